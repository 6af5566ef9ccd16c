package com.velmerix.mycamera.imageedit.applications;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.velmerix.mycamera.imageedit.databases.DataBase;

/**
 * The manifest's Application: gives the app-wide context and a Handler on the main thread, and
 * opens the database at start.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private Handler mainHandler;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        DataBase.getInstance();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
