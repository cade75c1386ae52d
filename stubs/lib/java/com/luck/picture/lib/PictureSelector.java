/*
 * Stand-in for the PictureSelector library 2.x (com.luck.picture.lib, not served by any registry
 * in that version): small working replacement with only the members this app calls. The picking
 * is handed on to the system's picker (ACTION_GET_CONTENT), the previews to the system's viewers
 * (ACTION_VIEW).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picker for an activity, reads its result back, and shows picked files.
 */
public final class PictureSelector {

    private static final String TAG = "PictureSelector";

    /** The application of the last picking, to read the picked content with. */
    private static Context sAppContext;
    /** The request of the last picking: the files already chosen come first in its result. */
    private static List<LocalMedia> sSelectedMedia = new ArrayList<LocalMedia>();
    private static int sMaxSelectNum;
    private static boolean sCompress;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts a picking of the given kind ({@code PictureMimeType.ofAll()} or {@code ofImage()}). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return mActivity;
    }

    /** Remembers what a picking asked for, so that its result can be read back. */
    static void startPicking(Context context, List<LocalMedia> selectedMedia, int maxSelectNum, boolean compress) {
        sAppContext = context.getApplicationContext();
        sSelectedMedia = selectedMedia == null ? new ArrayList<LocalMedia>() : new ArrayList<LocalMedia>(selectedMedia);
        sMaxSelectNum = maxSelectNum;
        sCompress = compress;
    }

    /**
     * The files of a picking: those chosen before it, then the picked ones up to the maximum.
     * Picked content that is not a plain file is copied into the picker's cache folder.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The result is rebuilt from the static fields saved by the last forResult call, not from
        // extras of the intent as in the library, so the files chosen before and the maximum are
        // always those of the latest picking.
        List<LocalMedia> result = new ArrayList<LocalMedia>(sSelectedMedia);
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= sMaxSelectNum) {
                break;
            }
            // Content Uris are copied into the cache folder, and their copy's path is the one
            // handed back, while the library hands back the path of the file on the device.
            String path = toPath(uri);
            if (path == null || contains(result, path)) {
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setPictureType(mimeTypeOf(uri, path));
            // nothing is compressed here: the compressed file is the picked one
            media.setCompressed(sCompress);
            media.setCompressPath(sCompress ? path : null);
            result.add(media);
        }
        return result;
    }

    private static boolean contains(List<LocalMedia> medias, String path) {
        for (LocalMedia media : medias) {
            if (path.equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    private static String mimeTypeOf(Uri uri, String path) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = sAppContext.getContentResolver().getType(uri);
        }
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString()));
        }
        return type;
    }

    /** The file of a picked Uri; content is copied into the cache folder under its display name. */
    private static String toPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = sAppContext.getContentResolver();
        String name = null;
        Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            if (extension != null && !name.endsWith("." + extension)) {
                name = name + "." + extension;
            }
        }
        File file = new File(PictureFileUtils.getDiskCacheDir(sAppContext), new File(name).getName());
        try {
            InputStream in = resolver.openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + uri, e);
            return null;
        }
        return file.getPath();
    }

    /** Shows the file at the position with the system's viewer for its type. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        LocalMedia media = medias.get(position);
        view(media.getPath(), media.getPictureType() != null ? media.getPictureType() : "image/*");
    }

    /** Plays the video with the system's player. */
    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    /** Plays the audio with the system's player. */
    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String mimeType) {
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(intent, null));
    }
}
