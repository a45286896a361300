package com.velnorel.lemon.utils;

import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.UserInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the address of the messages page, baseUrl + "chat/index.html", for the signed-in user
 * and, when other is given, the user to chat with.
 */
public class ShareUrlBuilder {

    public static String getShareUrl(boolean share, UserInfoBean self, UserInfoBean other) {
        StringBuilder url = new StringBuilder(ApiUrls.baseUrl).append("chat/index.html?share=")
                .append(share ? 1 : 0);
        append(url, "userId", self.getUserId());
        append(url, "userName", self.getUserName());
        append(url, "header", self.getTouxiang());
        if (other != null) {
            append(url, "toUserId", other.getUserId());
            append(url, "toUserName", other.getUserName());
            append(url, "toHeader", other.getTouxiang());
        }
        return url.toString();
    }

    private static void append(StringBuilder url, String name, String value) {
        try {
            url.append('&').append(name).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
        }
    }
}
