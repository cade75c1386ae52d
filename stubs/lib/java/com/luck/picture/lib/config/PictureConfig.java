/*
 * Stand-in for the PictureSelector library 2.x (com.luck.picture.lib, not served by any registry
 * in that version): small working replacement with only the members this app calls.
 */
package com.luck.picture.lib.config;

/**
 * Request code, selection modes and media types of the picker.
 */
public final class PictureConfig {

    /** The request code the app's screens pick with. */
    public static final int CHOOSE_REQUEST = 188;

    public static final int MULTIPLE = 2;

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
