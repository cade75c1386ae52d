/*
 * Builds the app's folder paths under external storage and offers small file helpers for sizing,
 * copying, recursive deletion, extension parsing and listing. The path getters only join strings
 * and never touch the disk, so a caller must call toDir on a folder before writing into it.
 * clearCache is the one operation that removes whole folders, and it reaches only the cache and
 * temp trees. All methods are static and share no state beyond the storage root.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 * <p>
 * Everything the app keeps lies under one folder on the external storage:
 * <pre>
 * sjjx/cache/                                    缓存（头像等）
 * sjjx/temp/{prgId}/image|thumb|doc              各画面的临时图片、缩略图、文档
 * sjjx/rpt/{schId}/{inSchId}/{prcKbn}/{detail}/  报告草稿的附件
 * sjjx/download/{schId}/{inSchId}/image|video|doc 下载的文件（我的下载）
 * </pre>
 * The path getters only build the paths; whoever writes into a folder creates it (toDir).
 */
public class FileUtil {

    /**
     * 本应用的根目录
     */
    private static String getAppRootPath() {
        // Every path getter below starts from this root, so changing it moves all of the app's
        // folders at once.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/sjjx";
    }

    /**
     * 缓存的根目录（末尾无分隔符）
     *
     * @return 缓存的根目录
     */
    public static String getCacheRootPath() {
        return getAppRootPath() + "/cache";
    }

    /**
     * 临时文件的根目录
     */
    private static String getTempRootPath() {
        return getAppRootPath() + "/temp";
    }

    /**
     * 画面的临时图片目录（末尾无分隔符）
     *
     * @param prgId 画面（功能）ID，如ws0040
     * @return 临时图片目录
     */
    public static String getTempImagePath(String prgId) {
        // With prgId "ws0040" this gives <root>/sjjx/temp/ws0040/image; thumb and doc sit beside
        // it under the same temp root, which clearCache wipes.
        return getTempRootPath() + "/" + prgId + "/image";
    }

    /**
     * 画面的临时缩略图目录（末尾无分隔符）
     *
     * @param prgId 画面（功能）ID，如ws0040
     * @return 临时缩略图目录
     */
    public static String getTempImageThumb(String prgId) {
        return getTempRootPath() + "/" + prgId + "/thumb";
    }

    /**
     * 画面的临时文档目录（末尾无分隔符）
     *
     * @param prgId 画面（功能）ID，如ws0040
     * @return 临时文档目录
     */
    public static String getTempDocPath(String prgId) {
        return getTempRootPath() + "/" + prgId + "/doc";
    }

    /**
     * 报告草稿附件的目录（末尾带分隔符，文件名可直接接在后面）
     *
     * @param schId     学校ID
     * @param inSchId   校内ID
     * @param prcKbn    报告区分（1日报 2周报 3月报）
     * @param dwmDetail 报告的日、周或月
     * @return 草稿附件目录
     */
    public static String getTempRptPath(String schId, String inSchId, String prcKbn,
            String dwmDetail) {
        // Unlike the other getters this ends with "/"; for example schId "S1", inSchId "001",
        // prcKbn "1", dwmDetail "3" give <root>/sjjx/rpt/S1/001/1/3/.
        return getAppRootPath() + "/rpt/" + schId + "/" + inSchId + "/" + prcKbn + "/"
                + dwmDetail + "/";
    }

    /**
     * 用户的下载根目录
     */
    private static String getDlRootPath(String schId, String inSchId) {
        return getAppRootPath() + "/download/" + schId + "/" + inSchId;
    }

    /**
     * 下载文档的目录（末尾无分隔符，文档直接放在其中）
     *
     * @param schId   学校ID
     * @param inSchId 校内ID
     * @return 下载文档的目录
     */
    public static String getDlDocRootPath(String schId, String inSchId) {
        return getDlRootPath(schId, inSchId) + "/doc";
    }

    /**
     * 下载图片的根目录（末尾无分隔符，每项一个子目录）
     *
     * @param schId   学校ID
     * @param inSchId 校内ID
     * @return 下载图片的根目录
     */
    public static String getDlImageRootPath(String schId, String inSchId) {
        return getDlRootPath(schId, inSchId) + "/image";
    }

    /**
     * 下载视频的根目录（末尾无分隔符，每项一个子目录）
     *
     * @param schId   学校ID
     * @param inSchId 校内ID
     * @return 下载视频的根目录
     */
    public static String getDlVideoRootPath(String schId, String inSchId) {
        return getDlRootPath(schId, inSchId) + "/video";
    }

    /**
     * 取得文件的大小
     *
     * @param path 文件路径
     * @return 文件大小（字节）
     * @throws IOException 文件不存在时
     */
    public static long getFileSize(String path) throws IOException {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, so both cases throw
        // FileNotFoundException, a subclass of IOException.
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file.length();
    }

    /**
     * 把字节数转为显示用的大小（如 512B、1.50KB、2.00MB、1.20GB）
     *
     * @param size 字节数
     * @return 显示用的大小
     */
    public static String byteToFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Worked values: 1023 gives "1023B"; 1536 gives 1536 / 1024.0 = 1.5, shown as "1.50KB";
        // anything from 1024 GB upward is still shown in GB, and a negative size falls into this
        // first branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 清理缓存：删除缓存目录和临时目录（报告草稿和下载的文件保留）
     */
    public static void clearCache() {
        // Only cache and temp are removed, so report drafts under rpt and files under download
        // survive.
        delete(new File(getCacheRootPath()));
        delete(new File(getTempRootPath()));
    }

    /**
     * 复制文件（目标文件已存在时覆盖）
     *
     * @param srcPath  源文件路径
     * @param destPath 目标文件路径
     * @return 成功时为true
     */
    public static boolean copyFile(String srcPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            // FileOutputStream truncates an existing destination; if the destination's folder does
            // not exist, this throws FileNotFoundException and the method returns false.
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even after a failure; a failure while closing is only
            // printed and does not change the value already returned.
            close(in);
            close(out);
        }
    }

    /**
     * 删除文件或目录（目录连同其中的全部内容）
     *
     * @param file 文件或目录
     */
    public static void delete(File file) {
        // Children are removed first because File.delete fails on a directory that is not empty; a
        // missing file has no children and its delete simply returns false, which is ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 取得路径的扩展名（带点，如 .jpg）
     *
     * @param path 文件路径
     * @return 扩展名，没有时为""
     */
    public static String getExtensionByPath(String path) {
        // Worked values: "photo.jpg" gives ".jpg"; "/a/b.c/file" has its dot at 5 before the slash
        // at 6, so it gives ""; a path with no dot also gives "".
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot == -1 || dot < slash) {
            return "";
        }
        return path.substring(dot);
    }

    /**
     * 取得目录中的文件（不含子目录）
     *
     * @param dirPath 目录路径
     * @return 文件一览，目录不存在时为空的一览
     */
    public static List<File> getFileListByPath(String dirPath) {
        List<File> fileList = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory, which yields the empty
        // list; the order of entries follows File.listFiles and is not sorted here.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }

    /**
     * 创建目录（含上级目录），已存在时什么也不做
     *
     * @param dirPath 目录路径
     */
    public static void toDir(String dirPath) {
        File dir = new File(dirPath);
        // The result of mkdirs is ignored, so a failure, or a plain file already at that path,
        // goes unnoticed here and surfaces only when the caller writes.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Null-safe close shared by copyFile, so a stream that never opened is skipped.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
