/*
 * Public-field result holding a success flag and message; GetAllAppResult adds the full AppBean
 * list and keeps the used and the unused apps each as a single String.
 */
package com.velnorel.lemon.bean;

import java.util.List;

public class BaseResult {
    
    /**
     * 服务端操作是否成功
     */
    public boolean sign;
    
    /**
     * 服务端返回操作的结果的信息
     */
    public String msg;
    
    /**
     * 获取所有的应用结果
     */
    public static class GetAllAppResult extends BaseResult {
        
        /**
         * 所有应用
         */
        public List<AppBean> allClients;
        
        /**
         * 用户使用的应用
         */
        public String usedClients;
        
        /**
         * 用户没使用的应用
         */
        public String unUsedClients;
        
    }
    
}
