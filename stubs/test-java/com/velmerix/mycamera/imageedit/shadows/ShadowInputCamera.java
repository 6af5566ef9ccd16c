// Stand-in for the camera device (android.hardware.Camera) in Robolectric runs: a small replacement,
// not a camera. Robolectric's own ShadowCamera hands takePicture's callbacks an empty byte array;
// this one hands the JPEG callback the bytes of the image file named by the system property
// "camera.input" (empty when the property is unset or the file cannot be read).
// Use it with @Config(shadows = ShadowInputCamera.class).
package com.velmerix.mycamera.imageedit.shadows;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(Camera.class)
public class ShadowInputCamera extends ShadowCamera {
    public static final String INPUT_PROPERTY = "camera.input";

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        if (raw != null) raw.onPictureTaken(null, camera);
        if (jpeg != null) jpeg.onPictureTaken(readInput(), camera);
    }

    private static byte[] readInput() {
        String path = System.getProperty(INPUT_PROPERTY);
        if (path == null) return new byte[0];
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
