/*
 * Classifies files into five kinds and maps a stored ordinal back to one.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

public enum FileType {
    image,
    audio,
    video,
    document,
    other;

    /**
     * Any ordinal outside 0 to 4, e.g. 7 or -1, falls back to image.
     */
    public static FileType getFileTypeByOrdinal(int ordinal){
        FileType ret = null;
        for(FileType e : values()){
            if(e.ordinal() == ordinal){
                ret = e;
                break;
            }
        }
        if(ret == null){
            ret = image;
        }
        return ret;
    }
}
