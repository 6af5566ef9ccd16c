package com.velmerix.mycamera.imageedit;

/**
 * Holds the app's custom permission name as a string constant for code to reference.
 */
public  final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velmerix.mycameras.imageedit.permission.C2D_MESSAGE";
    }
}
