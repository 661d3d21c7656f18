/*
 * Runs a two-step flow for one picture: a start method checks runtime permissions, then launches
 * the camera (writing to a new MediaStore entry) or the gallery through a headless ResultFragment.
 * The fragment's callbacks return to onPermissions, which reruns the same step once everything is
 * granted, and to onResult, which copies the chosen image into the app cache and reports the file
 * through the listener, or reports an error code. cameraUri carries the capture target from
 * openCamera to onResult. The static bitmap helpers stand apart: scaled decoding, EXIF rotation
 * lookup and rotation.
 */
package com.calletia.Bt.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo with the camera or picks one from the gallery and reports the picture as a file.
 * The caller does not forward onActivityResult or onRequestPermissionsResult, so a headless
 * fragment added to the activity receives them.
 */
public class TakePictureManager {

    /** Error codes of failed(..). */
    private static final int ERROR_PERMISSION = 1;
    /**
     * Sent for any result code other than RESULT_OK, so a user backing out of the camera or
     * gallery ends up here.
     */
    private static final int ERROR_CANCELLED = 2;
    /**
     * Sent when no picture could be obtained: the picker could not start, no Uri came back or the
     * copy failed.
     */
    private static final int ERROR_NO_PICTURE = 3;

    /**
     * Tag under which fragment() finds the fragment already added; it doubles as the log tag.
     */
    private static final String FRAGMENT_TAG = "TakePictureManager";
    /**
     * ResultFragment checks these codes, so results for any other code reach neither onResult nor
     * onPermissions.
     */
    private static final int REQUEST_CAMERA = 0x6001;
    private static final int REQUEST_ALBUM = 0x6002;
    private static final int REQUEST_PERMISSION_CAMERA = 0x6003;
    private static final int REQUEST_PERMISSION_ALBUM = 0x6004;

    private final Activity activity;
    /**
     * May stay null; then success and failures are simply not reported.
     */
    private takePictureCallBackListener listener;
    /**
     * Set by openCamera and read by onResult, because with EXTRA_OUTPUT the camera writes the
     * picture to this Uri instead of returning it in the result Intent; it stays null when the
     * MediaStore insert fails, and that case ends in ERROR_NO_PICTURE.
     */
    private Uri cameraUri;

    public interface takePictureCallBackListener {
        /**
         * isCompressor is always false from this class; outFile is the cache copy and outPutUri
         * the camera or gallery Uri it was copied from.
         */
        void successful(boolean isCompressor, File outFile, Uri outPutUri);

        /**
         * deniedPermissions is an empty list for every code except ERROR_PERMISSION, and it is
         * never null.
         */
        void failed(int errorCode, List<String> deniedPermissions);
    }

    public TakePictureManager(Activity activity) {
        this.activity = activity;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    /** Takes a photo with the camera (asks for the camera permission first when needed). */
    public void startTakeWayByCarema() {
        // From Android 10 (Q) the MediaStore insert needs no storage permission, so only CAMERA is
        // asked for there.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.CAMERA};
        if (request(permissions, REQUEST_PERMISSION_CAMERA)) {
            openCamera();
        }
    }

    /** Picks a picture from the gallery (asks for the storage permission first when needed). */
    public void startTakeWayByAlbum() {
        // On Android 10 and later the array is empty, so request returns true and the gallery
        // opens at once.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                : new String[0];
        if (request(permissions, REQUEST_PERMISSION_ALBUM)) {
            openAlbum();
        }
    }

    /** true when every permission is granted already; otherwise asks for the missing ones. */
    private boolean request(String[] permissions, int requestCode) {
        // Before Android 6 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Asked through the fragment so the answer arrives in
        // ResultFragment.onRequestPermissionsResult; returning false tells the caller to wait, and
        // onPermissions resumes the flow.
        fragment().requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    private void openCamera() {
        try {
            ContentValues values = new ContentValues();
            // The millisecond stamp gives each capture its own display name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "take_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            }
            // Launched from the fragment, not the activity, so onActivityResult is delivered to
            // ResultFragment.
            fragment().startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // Reached, for example, on a device with no camera app (ActivityNotFoundException);
            // the listener then gets ERROR_NO_PICTURE instead of no answer at all.
            LogUtil.showWLog(FRAGMENT_TAG, "camera not started", e);
            fail(ERROR_NO_PICTURE, new ArrayList<String>());
        }
    }

    private void openAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            fragment().startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            LogUtil.showWLog(FRAGMENT_TAG, "gallery not opened", e);
            fail(ERROR_NO_PICTURE, new ArrayList<String>());
        }
    }

    private void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            fail(ERROR_CANCELLED, new ArrayList<String>());
            return;
        }
        // Camera results come from cameraUri; gallery results come from the Intent's data, which
        // is null when the picker returns none.
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : (data == null ? null : data.getData());
        if (uri == null) {
            fail(ERROR_NO_PICTURE, new ArrayList<String>());
            return;
        }
        // Copied so that the listener gets a plain File even when the source is a content Uri.
        File outFile = copyToCache(activity, uri);
        if (outFile == null) {
            fail(ERROR_NO_PICTURE, new ArrayList<String>());
        } else if (listener != null) {
            listener.successful(false, outFile, uri);
        }
    }

    private void onPermissions(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A grant array shorter than the permission array counts the unmatched permissions as
            // denied; e.g. [CAMERA, WRITE_EXTERNAL_STORAGE] with results [GRANTED] reports only
            // WRITE_EXTERNAL_STORAGE.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (!denied.isEmpty()) {
            fail(ERROR_PERMISSION, denied);
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            openCamera();
        } else {
            openAlbum();
        }
    }

    private void fail(int code, List<String> denied) {
        if (listener != null) {
            listener.failed(code, denied);
        }
    }

    /**
     * Copies the Uri's bytes into a new cache file named picture_<millis>.jpg whatever the source
     * format; returns null when the stream cannot be opened or the copy throws an IOException.
     */
    private static File copyToCache(Context context, Uri uri) {
        // External cache first; the internal cache is used when external storage is unavailable
        // and getExternalCacheDir returns null.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            LogUtil.showWLog(FRAGMENT_TAG, "cannot copy " + uri, e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reuses the fragment already added under FRAGMENT_TAG, or adds one;
     * executePendingTransactions attaches it at once, because requestPermissions and
     * startActivityForResult need an attached fragment.
     */
    private ResultFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // Rebinding on every call lets the latest manager receive the results; a fragment the
        // system re-creates keeps manager null until fragment() runs again, and its results are
        // ignored until then.
        fragment.manager = this;
        return fragment;
    }

    /** Headless fragment that hands results and permission answers back to the manager. */
    public static class ResultFragment extends Fragment {
        TakePictureManager manager;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (manager != null && (requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM)) {
                manager.onResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (manager != null && (requestCode == REQUEST_PERMISSION_CAMERA || requestCode == REQUEST_PERMISSION_ALBUM)) {
                manager.onPermissions(requestCode, permissions, grantResults);
            }
        }
    }

    /** Decodes the picture, scaled down so that its longer side is at most 1280 px. */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        // The first pass reads only the size (inJustDecodeBounds) and allocates no pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // The sample doubles until the longer side fits; e.g. 4000x3000 tests 4000, 2000 and 1000,
        // so the sample is 4 and the bitmap 1000x750. An unreadable image leaves the bounds at -1
        // and the sample at 1.
        while (longer / sample > 1280) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            // Returns null when the data cannot be decoded as an image.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Rotation of a JPEG file from its EXIF orientation: 0, 90, 180 or 270. */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; mirrored and transposed orientations, and
            // a file without EXIF data, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned by degree (the same bitmap when there is nothing to turn). */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // Multiples of 360 return the same object; negative degrees turn the other way, e.g. -90
        // rotates counter-clockwise.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Creates a new bitmap and leaves the source unchanged; filter true smooths the rotated
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
