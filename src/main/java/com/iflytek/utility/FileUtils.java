/*
 * Deletes a file or a directory tree depth first, children before their parent, because a
 * directory must be empty before it can be deleted.
 */
package com.iflytek.utility;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtils {

    /**
     * 删除文件或整个目录，返回是否删除成功
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so a file skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only this entry's own delete decides the result; a child that could not be removed makes
        // its parent's delete fail.
        return file.delete();
    }
}
