package com.velnorel.lemon.callback;

import com.velnorel.lemon.bean.FriendsListBean;

/**
 * Reports one change of a contact's checked state, with the flag as the new state.
 */
public interface FriendCheckListener {
    /**
     * 联系人选中状态改变时调用替方法
     * @param bean 选中的联系人对象
     * @param isChecked 是否选中
     */
    void onFriendChecked(FriendsListBean.FriendsBean bean,boolean isChecked);
}
