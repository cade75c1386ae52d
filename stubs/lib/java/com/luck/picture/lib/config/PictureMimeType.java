/*
 * Stand-in for the PictureSelector library 2.x (com.luck.picture.lib, not served by any registry
 * in that version): small working replacement with only the members this app calls.
 */
package com.luck.picture.lib.config;

/**
 * What the picker offers, and the media type of a picked file's mime type.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Pictures and videos. */
    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    /** Pictures only. */
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /**
     * The media type of a mime type such as "video/mp4": {@link PictureConfig#TYPE_VIDEO},
     * {@link PictureConfig#TYPE_AUDIO}, otherwise (also when unknown) {@link PictureConfig#TYPE_IMAGE}.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return PictureConfig.TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return PictureConfig.TYPE_AUDIO;
            }
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
