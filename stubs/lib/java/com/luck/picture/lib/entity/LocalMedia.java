/*
 * Stand-in for the PictureSelector library 2.x (com.luck.picture.lib, not served by any registry
 * in that version): small working replacement with only the members this app calls.
 */
package com.luck.picture.lib.entity;

/**
 * A picked file: its path, its mime type, and the path to upload when it was compressed.
 */
public class LocalMedia {

    private String path;
    private String compressPath;
    private boolean compressed;
    private String pictureType;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /** The mime type, e.g. "image/jpeg"; null for a file the app added itself. */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
