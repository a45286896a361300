package com.velnorel.lemon.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera for the activity given; the result comes back to its onActivityResult with
 * request code 4.
 */
public class PhotoHelper {

    private static final int REQUEST_TAKE_PHOTO = 4;
    private Activity activity;

    public PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The camera writes the picture to CommonUtils.getLemonImagePath(name).
     */
    public void takePhoto(String name) {
        File file = new File(CommonUtils.getLemonImagePath(name));
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
}
