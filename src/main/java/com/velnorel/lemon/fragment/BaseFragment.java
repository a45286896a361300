/*
 * Base fragment whose getUserId reads the current user id from the UserInfoBean instance for the
 * host activity; onCreateView just defers to Fragment, which returns no view unless a subclass
 * overrides it.
 */
package com.velnorel.lemon.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnorel.lemon.bean.UserInfoBean;

public class BaseFragment extends Fragment{

    private boolean fastClick() {
        long lastClickTime = 0;
        long cur = System.currentTimeMillis();
        if (cur - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs an attached activity, since getActivity is passed to getInstance.
     */
    public String getUserId() {
        return UserInfoBean.getInstance(this.getActivity()).getUserId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
