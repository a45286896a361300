/*
 * Static helpers used across the app. They choose a storage root and build file and image paths
 * under it, turn relative paths into full URLs against the ApiUrls roots, check email and phone
 * text with regexes, hash text to uppercase hex MD5, and order friend lists by index letter. For
 * the root, each path builder prefers external storage when it is mounted and its directory
 * exists, and otherwise uses the app's internal files dir, the same choice getAppRootDir makes.
 * The only state held here is serverHost, which toServerUrl reads on every call.
 */
package com.velnorel.lemon.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.FriendsListBean;

import java.io.File;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Desc 通用工具类
 */

public class CommonUtils {

    /**
     * 邮箱验证正则表达式
     */
    private static final String REG_EMAIL_ADDRESS = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    /**
     * 手机验证正则表达式
     */
    private static final String REG_PHONE_NUMBER = "^(1[1-9][0-9])\\d{8}$";

    /**
     * 获取设备型号
     */
    public static final String DEVICE_MODEL = android.os.Build.MODEL;
    /**
     * 获取手机操作系统版本
     */
    public static final String SYSTEM_VERSION = Build.VERSION.RELEASE;

    /**
     * Public and mutable: toServerUrl reads it on each call, so reassigning it changes every
     * server URL built afterwards. It starts from ApiUrls.serverRootUrl when the class loads.
     */
    public static String serverHost = ApiUrls.serverRootUrl;

    /**
     * 获取应用程序根目录路径
     *
     * @return
     */
    public static String getAppRootDir() {
        // External storage is chosen only if it reports MEDIA_MOUNTED and its directory exists;
        // otherwise the internal files dir is used. Only a path string is built; no directory is
        // created.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists()) {
            return Environment.getExternalStorageDirectory() + File.separator + "校檬";
        } else {
            return MyApplication.getApp().getFilesDir().getAbsolutePath() + File.separator + "校檬";
        }
    }

    /**
     * 获取应用程序版本名称
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Stays null when the package lookup throws, so callers get null instead of an exception.
        String versionName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 生成文件保存路径（根据存储卡状态，生成为sd卡目录或应用内部目录）
     *
     * @param type     目录类型
     * @param fileName 文件名
     * @return
     */
    public static String buildFilePath(String type, String fileName) {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists()) {
            String dir = Environment.getExternalStorageDirectory() + File.separator + "校檬" + File.separator;
            // The result is root + type + fileName; an empty type leaves two separators in a row
            // before fileName.
            path = dir + type + File.separator + fileName;
        } else {
            String dir = MyApplication.getApp().getFilesDir().getAbsolutePath() + File.separator + "校檬" + File.separator;
            path = dir + type + File.separator + fileName;
        }
        Log.i("", "-----" + path);
        return path;
    }

    /**
     * 好友列表排序
     *
     * @param friendsBeans
     */
    public static void sortFriendsByLetter(List<FriendsListBean.FriendsBean> friendsBeans) {
        // Sorts the list in place with a raw Comparator, so every element must be a FriendsBean or
        // the casts below throw. The comparator also stores each compared bean's first letter as a
        // side effect, so afterwards those beans carry their index letter.
        Collections.sort(friendsBeans, new Comparator() {

            @Override
            public int compare(Object oIn1, Object oIn2) {
                FriendsListBean.FriendsBean p1 = (FriendsListBean.FriendsBean) oIn1;
                FriendsListBean.FriendsBean p2 = (FriendsListBean.FriendsBean) oIn2;

                String letter1 = ClipboardUtils.getSortLetter(p1);
                String letter2 = ClipboardUtils.getSortLetter(p2);

                // A null or empty sort letter is stored as "#", so such beans group together.
                if (isEmpty(letter1)) {
                    p1.setFirstLetter("#");
                } else {
                    p1.setFirstLetter(letter1);
                }

                if (isEmpty(letter2)) {
                    p2.setFirstLetter("#");
                } else {
                    p2.setFirstLetter(letter2);
                }

                if (p1.getFirstLetter().equals(p2.getFirstLetter())) {
                    return 0;
                } else {
                    // Order is "系统" first, then "特", then plain String order, in which "#" (0x23)
                    // sorts before uppercase A–Z. Equal letters return 0, and Collections.sort is
                    // stable, so friends under one letter keep their original order.
                    if (p1.getFirstLetter().equals("系统")) {
                        return -1;
                    } else if (p2.getFirstLetter().equals("系统")) {
                        return 1;
                    } else if (p1.getFirstLetter().equals("特")) {
                        return -1;
                    } else if (p2.getFirstLetter().equals("特")) {
                        return 1;
                    } else {
                        return p1.getFirstLetter().compareTo(p2.getFirstLetter());
                    }
                }
            }
        });
    }

    /**
     * 获取字符串是否为空或为""
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * Appends "lemon_" + filename + ".jpg" only for a non-empty filename; for example "x" gives
     * .../lemon_x.jpg, while "" returns the folder path itself, ending in a separator.
     */
    private static String buildLemonImagePath(String filename, String filePath) {
        if (!isEmpty(filename)) {
            filePath += "lemon_" + filename + ".jpg";
        }
        return filePath;
    }

    /**
     * 验证邮箱地址是否正确
     *
     * @param addr
     * @return
     */
    public static boolean isValidEmail(String addr) {
        // The pattern is compiled on each call, and the whole address must match, not just part of
        // it.
        Pattern pattern = Pattern.compile(REG_EMAIL_ADDRESS);
        Matcher matcher = pattern.matcher(addr);
        return matcher.matches();
    }

    /**
     * 验证手机号码是否正确
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isValidPhone(String phoneNumber) {
        // Null or empty input returns false before the regex runs. The pattern needs exactly 11
        // digits, starting with 1 and with a non-zero second digit: 13812345678 matches,
        // 10812345678 does not.
        if (!isEmpty(phoneNumber)) {
            Pattern pattern = Pattern.compile(REG_PHONE_NUMBER);
            Matcher matcher = pattern.matcher(phoneNumber);
            return matcher.matches();
        }

        return false;
    }

    /**
     * 字符串md5加密
     *
     * @param plaintext
     * @return
     */
    public static String md5(String plaintext) {
        String ret = null;
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on it. Any exception, including one from a null plaintext, is caught, and
            // null is returned.
            byte[] strTemp = plaintext.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each digest byte becomes two uppercase hex chars, high nibble first. The byte is
                // sign-extended to int, and >>> 4 with & 0xf keeps bits 4–7, so byte 0xA7 gives
                // 'A' then '7'. A 16-byte MD5 digest yields 32 chars.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            ret = new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取索引字母
     *
     * @param str
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String getIndexLetter(String str) {
        // Returns "" for null and keeps exactly "系统" and "特" unchanged. Blank text gives "#".
        // Otherwise the result is the first non-blank char, uppercased, if it is an ASCII letter,
        // and "#" if not: "  bob" gives "B" and "7up" gives "#".
        String letter = "";
        if (str == null) {
            letter = "";
        } else if (str.equals("系统")) {
            letter = "系统";
        } else if (str.equals("特")) {
            letter = "特";
        } else if (str.trim().length() == 0) {
            letter = "#";
        } else {
            char c = str.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                letter = (c + "").toUpperCase();
            } else {
                letter = "#";
            }
        }
        return letter;
    }

    /**
     * 切换到API服务器全路径
     *
     * @param url
     * @return
     */
    public static String toFullUrl(String url) {
        // Null, empty and any text starting with "http" (which covers https too) come back
        // unchanged. A "/" is inserted only when url lacks a leading one, so "user/1" and
        // "/user/1" both give apiRootUrl + "/user/1".
        if (!isEmpty(url) && !url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = ApiUrls.apiRootUrl + url;
            } else {
                url = ApiUrls.apiRootUrl + "/" + url;
            }
        }
        return url;
    }

    /**
     * 切换到服务器全路径
     *
     * @param url
     * @return
     */
    public static String toServerUrl(String url) {
        // Same rules as toFullUrl, but joined to serverHost as it is at call time.
        if (!isEmpty(url) && !url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = serverHost + url;
            } else {
                url = serverHost + "/" + url;
            }
        }

        return url;
    }

    /**
     * 获取图片
     *
     * @param filename
     * @return
     */
    public static String getLemonImagePath(String filename) {
        // Uses a "Lemon" folder rather than the one under getAppRootDir, with the same storage
        // choice.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists()) {
            return buildLemonImagePath(filename, Environment.getExternalStorageDirectory()
                    + File.separator + "Lemon" + File.separator);
        } else {
            return buildLemonImagePath(filename, MyApplication.getApp().getFilesDir().getAbsolutePath()
                    + File.separator + "Lemon" + File.separator);
        }
    }

    /**
     * 获取图片文件路径
     *
     * @param filename
     * @return
     */
    public static String getImageFilePath(String filename) {
        String type = "image";
        // A filename of "advert_image" in any letter case drops the "image" subfolder, so
        // "Advert_Image" resolves to .../校檬/lemon_Advert_Image.jpg, while "cover" resolves to
        // .../校檬/image/lemon_cover.jpg.
        if (!isEmpty(filename) && "advert_image".equalsIgnoreCase(filename)) {
            type = "";
        }

        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists()) {
            path = buildLemonImagePath(filename, isEmpty(type)
                    ? (Environment.getExternalStorageDirectory() + File.separator + "校檬" + File.separator)
                    : (Environment.getExternalStorageDirectory() + File.separator + "校檬" + File.separator
                    + type + File.separator));
        } else {
            path = buildLemonImagePath(filename, isEmpty(type)
                    ? (MyApplication.getApp().getFilesDir().getAbsolutePath() + File.separator + "校檬" + File.separator)
                    : (MyApplication.getApp().getFilesDir().getAbsolutePath() + File.separator + "校檬" + File.separator
                    + type + File.separator));
        }
        Log.i("", "-----" + path);
        return path;
    }

    /**
     * 格式化角标数字，三位及以上显示为99+
     *
     * @param badgeStr
     * @return
     */
    public static String formatBadgeCount(String badgeStr) {
        // Only the string length is checked, not its numeric value: "100" becomes "99+" and "99"
        // is kept. badgeStr must be non-null, since length() is called on it directly.
        if (badgeStr.length() >= 3) {
            badgeStr = "99+";
        }

        return badgeStr;
    }

    /**
     * 判断字串是否纯汉字（不含数字和字母等其它特殊字符）
     *
     * @param value
     * @return
     */
    public static boolean isChineseOnly(String value) {
        if (value != null) {
            for (char c : value.toCharArray()) {
                // Any char outside 0x4E00..0x9FBF fails the check, so "你a" fails on 'a'. An empty
                // string skips the loop and returns true; null returns false.
                if ((c < 0x4E00) || (c > 0x9FBF)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
