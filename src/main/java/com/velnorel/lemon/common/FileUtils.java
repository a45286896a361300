/*
 * Lays out the app's storage folders under the external storage root and deletes single files and
 * whole folder trees. All path constants are computed once, when the class loads. Most directory
 * constants end in '/', so a file name can be appended directly; notesDir and dbPath do not.
 * clearDirectory empties a folder, while deleteDirectory also removes the folder itself. Both walk
 * the tree with deleteFile and a recursive deleteDirectory and stop at the first entry that fails.
 */
package com.velnorel.lemon.common;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** SD卡根目录 */
    public final static String sdcardRoot = Environment
            .getExternalStorageDirectory().toString();

    /** 项目根目录 */
    public final static String appRootDir = sdcardRoot + "/examplecorp/homestay/";

    /** 用户头像存放目录 */
    public final static String iconDir = appRootDir + "icon/";

    /** HTML图片存放目录 */
    public final static String imageDir = appRootDir + "image/";

    /** 临时文件存放目录 */
    public final static String tempDir = appRootDir + "temp/";

    /** 缓存文件存放目录 */
    public final static String cacheDir = appRootDir + "cache/";

    /** 日志文件存放目录 */
    public final static String logDir = appRootDir + "log/";

    /** 笔记文件存放目录 */
    public final static String notesDir = appRootDir + "notes";

    /** 音频文件存放目录 */
    public final static String audioDir = appRootDir + "audios/";

    /** 视频文件存放目录 */
    public final static String videoDir = appRootDir + "videos/";

    /** 图片文件存放目录 */
    public final static String pictureDir = appRootDir + "pictures/";

    /** 视频缩略图(封面)存放目录 */
    public final static String thumbDir = appRootDir + "thumb/";

    /** 数据库文件路径 */
    public final static String dbPath = appRootDir + ".wawatong.db";

    /**
     * 删除单个文件
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        // The flag becomes true once delete() has been called; delete()'s own result is not read.
        // A null path, a missing path or a directory returns false.
        boolean flag = false;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                file.delete();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除目录及目录下的文件
     * @param deleteDirectory 要删除的目录的文件路径
     * @return
     */
    public static boolean deleteDirectory(String deleteDirectory) {

        if (!deleteDirectory.endsWith(File.separator))
            deleteDirectory = deleteDirectory + File.separator;
        File dirFile = new File(deleteDirectory);

        // A missing path, or one that names a plain file, returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory())
            return false;
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Works depth first, because File.delete() removes only empty folders. For example, a
        // folder holding file f and empty folder s deletes f, then s, then itself, and returns the
        // result of that last delete().
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // After a child fails, this folder is left in place with part of its contents already
        // removed.
        if (!flag) {
            System.out.println("delete dir fail");
            return false;
        }
        return dirFile.delete();
    }

    /**
     * 清空目录下的所有子文件和子目录
     * @param deleteDirectory 要删除的目录的文件路径
     */
    public static void clearDirectory(String deleteDirectory) {
        // Keeps the folder itself and removes only its contents. A failed entry ends the loop
        // silently, and any exception is printed and swallowed, so the caller never learns the
        // outcome.
        try {
            File dirFile = new File(deleteDirectory);
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    boolean flag = true;
                    if (files[i].isFile()) {
                        flag = deleteFile(files[i].getAbsolutePath());
                    } else {
                        flag = deleteDirectory(files[i].getAbsolutePath());
                    }
                    if (!flag)
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
