package com.velmerix.mycamera.imageedit.applications;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppUtil {

    /**
     * A share intent for the image file at path, readable by the app that receives it.
     */
    public static Intent shareImageIntent(String path) {
        MyApplication context = MyApplication.getInstance();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
