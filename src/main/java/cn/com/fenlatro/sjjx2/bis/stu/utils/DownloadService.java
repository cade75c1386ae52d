package cn.com.fenlatro.sjjx2.bis.stu.utils;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class DownloadService {
}
