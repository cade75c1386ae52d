/*
 * Deletes a file or a whole directory tree, children first.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import java.io.File;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {

    /**
     * 删除文件或文件夹（文件夹连同其中的全部内容）。不存在时什么也不做。
     *
     * @param file 要删除的文件或文件夹
     */
    public static void DeleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File child : childFiles) {
                    DeleteFile(child);
                }
            }
        }
        // This runs after the loop because File.delete only removes a directory once it is empty.
        file.delete();
    }
}
