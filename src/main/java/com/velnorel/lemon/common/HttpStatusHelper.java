/*
 * Treats exactly status 200 as success; codes such as 201 or 204 count as failure.
 */
package com.velnorel.lemon.common;

public class HttpStatusHelper {
    
    public static boolean isSuccessCode(int errCode){
        return errCode == 200;
    }
}
