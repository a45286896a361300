/*
 * Process-wide singleton that keeps a static in-memory list of UserAttentionPerson entries and
 * writes each new entry to the database through xUtils DbUtils. Because the constructor is
 * private, addContacts can only run after getInstance, which has already created the list.
 * clearList empties the list without touching stored rows.
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ConcernRelationListBean {
    private   static   ConcernRelationListBean concernRelationListBean;
    private  static List<UserAttentionPerson> contactsList;

    public static void clearList(){
        // Creates the list when it is missing, so clearList is also how the list first comes into
        // being.
        if (contactsList==null){
            contactsList=new ArrayList<>();
        }
        contactsList.clear();
    }
    private DbUtils dbUtils=DbUtils.create(MyApplication.getApp());

    public static   ConcernRelationListBean getInstance(){
        if (concernRelationListBean==null){
            concernRelationListBean=new ConcernRelationListBean();
            clearList();
        }
        return concernRelationListBean;
    }

    public void addContacts(UserAttentionPerson userAttentionPerson){
        // Scans for an entry whose id, turned into text, equals the new entry's getUserId; a match
        // skips both the list add and the database save.
        boolean identical=false;
        for (int i = 0; i <contactsList.size() ; i++) {
            String personId=contactsList.get(i).getUserId()+"";
            if (  !CommonUtils.isEmpty(personId)&& personId.equals(userAttentionPerson.getUserId())){
                identical=true;
                break;
            }
        }
        if (!identical){
            LogUtils.logInfo("",userAttentionPerson.getTrueName()+"");
            contactsList.add(userAttentionPerson);
            try {
                dbUtils.saveOrUpdate(userAttentionPerson);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }
    private ConcernRelationListBean(){}



}
