package com.calletia.Bt.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.calletia.Bt.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Avatar photo helpers: start the camera or the gallery, save a bitmap to a file.
 */
public class PhotoUtils {

    /** Request codes of the two pickers (they come back to the caller's onActivityResult). */
    private static final int REQUEST_CAMERA = 0x5001;
    private static final int REQUEST_ALBUM = 0x5002;

    /**
     * Starts the camera; the photo is written to a new gallery entry named fileName (a content
     * Uri, so no file:// Uri leaves the app).
     */
    public static void getSheraPack(Activity activity, String fileName) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (output != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            }
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            LogUtil.showWLog("PhotoUtils", "camera not started", e);
        }
    }

    /** Opens the gallery to pick one picture. */
    public static void getSheraMyPhone(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            LogUtil.showWLog("PhotoUtils", "gallery not opened", e);
        }
    }

    /**
     * Saves the bitmap as fileName in the app's external cache folder (internal cache when there
     * is none) and returns the absolute path, or "" when nothing was saved. A ".png" name is
     * saved as PNG (quality ignored), any other as JPEG with quality 1-100 (else 100).
     */
    public static String saveBitmapFile(Bitmap bitmap, String fileName, int quality) {
        Context context = MyApplication.getInstance();
        if (bitmap == null || context == null) {
            return "";
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, fileName);
        boolean png = fileName.toLowerCase().endsWith(".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    quality > 0 && quality <= 100 ? quality : 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.showWLog("PhotoUtils", "cannot save " + file, e);
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
