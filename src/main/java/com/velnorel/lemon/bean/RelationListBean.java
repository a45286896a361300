/*
 * Keeps one shared in-memory contact list and a uid-to-remark map in static fields, and copies
 * contact additions and removals into the local database through xUtils DbUtils. getInstance
 * creates the single instance on first use, builds the remark map and makes sure the list exists.
 * addContacts and removeContacts then match contacts by friend id and skip entries whose id is
 * empty. clearRelationList and initList empty the shared state in memory only; they leave stored
 * rows alone.
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.utils.CommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人列表实体类
 */

public class RelationListBean {
    private static RelationListBean instance;
    private DbUtils dbUtils;
    public static int ZERO_HEAD_ITEMS = 0;
    public static int TWO_HEAD_ITEMS = 2;

    /**
     * The field is static, so every caller of getContactsList sees and changes this same list; the
     * getter hands out the list itself.
     */
    private static List<FriendsListBean.FriendsBean> contactsList;
    /**
     * This map is created only in getInstance, so the clear calls in clearRelationList and
     * initList do nothing until that first call.
     */
    private static HashMap<String, String> remarkMap;


    /**
     * The constructor is private, so instances come only from getInstance, and the DbUtils is
     * bound to the application context.
     */
    private RelationListBean() {
        dbUtils = DbUtils.create(MyApplication.getApp());
    }

    /**
     * Makes sure the list exists, then empties it and any remark map; database rows stay in place.
     */
    public static void clearRelationList(){
        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }
        if (contactsList != null) {
            contactsList.clear();
        }
        if ((remarkMap != null)) {
            remarkMap.clear();
        }
    }
    /**
     * On the first call, remarkMap is created before initList runs, so initList clears a new empty
     * map. Later calls return the existing instance unchanged.
     */
    public static RelationListBean getInstance() {
        if (instance == null) {
            instance = new RelationListBean();
            remarkMap = new HashMap<>();
            initList();
        }
        return instance;
    }

    public static void initList() {
        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }
        if ((remarkMap != null)) {
            remarkMap.clear();
        }
    }

    /**
     * Scans the list for an entry with the same non-empty friend id; a duplicate returns early,
     * changing neither list nor database. Otherwise the bean is appended, then saved with
     * saveOrUpdate. A DbException is only printed, so the bean stays in the list even if the save
     * failed.
     */
    public void addContacts(FriendsListBean.FriendsBean contactsBean) {
        int contactSize = contactsList.size();
        for (int i = 0; i < contactSize; i++) {
            FriendsListBean.FriendsBean contactBean = contactsList.get(i);
            String friendId = contactBean.getFriendId();
            if (!CommonUtils.isEmpty(friendId)) {
                if (friendId.equals(contactsBean.getFriendId())) {
                    return;
                }
            }
        }
        contactsList.add(contactsBean);
        try {
            dbUtils.saveOrUpdate(contactsBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<FriendsListBean.FriendsBean> getContactsList() {
        return contactsList;
    }

    /**
     * Returns null for a uid that was never put.
     */
    public String getRemark(String uid) {
        return remarkMap.get(uid);
    }

    public void put(String uid, String remark) {
        remarkMap.put(uid, remark);
    }

    /**
     * Removes the first entry whose non-empty friend id equals the given bean's, deletes that
     * stored entry and returns. Returning right after remove(i) keeps the cached contactSize from
     * indexing past the shortened list. With no match, nothing changes.
     */
    public void removeContacts(FriendsListBean.FriendsBean contactsBean) {
        int contactSize = contactsList.size();
        for (int i = 0; i < contactSize; i++) {
            FriendsListBean.FriendsBean contactBean = contactsList.get(i);
            String friendId = contactBean.getFriendId();
            if (!CommonUtils.isEmpty(friendId)) {
                if (friendId.equals(contactsBean.getFriendId())) {
                    FriendsListBean.FriendsBean bean = contactsList.remove(i);
                    try {
                        dbUtils.delete(bean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }


}
