/*
 * Covers the picture viewer EditImageWallDetail and the editor ImageEditActivity, each started by
 * start() with a file path as a string extra. The viewer test walks through share, set as
 * wallpaper, the failing path of setToOtherWallpaper and hand-over to the editor, reading each
 * launched intent from the activity's shadow. The editor tests check the shown bitmap, saving with
 * a database record, and editImageOver, which replaces the picture only when its first argument is
 * true.
 */
package com.velmerix.mycamera.imageedit;

import static com.velmerix.mycamera.imageedit.EditorTestSupport.latestToastText;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.openEditor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.waitFor;
import static com.velmerix.mycamera.imageedit.EditorTestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.baseviews.iamgedit.ImageViewTouch;
import com.velmerix.mycamera.imageedit.databases.DataBase;
import com.velmerix.mycamera.imageedit.imageeditdo.ImageEditEntity;
import com.velmerix.mycamera.imageedit.shadows.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerEditorTest {

    /**
     * setup() runs create through resume, so the path extra is read while the activity is being
     * built.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> type, String key, String path) {
        Intent intent = new Intent(MyApplication.getInstance(), type).putExtra(key, path);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void viewerShowsSharesSetsWallpaperAndOpensEditor() throws Exception {
        String path = writePicture(60, 40);
        final EditImageWallDetail viewer = start(EditImageWallDetail.class, "index_file_path", path).get();
        final ImageViewTouch photo = viewer.findViewById(R.id.wd_img);
        // Waits for a drawable, since the picture need not be set yet when setup returns.
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(60, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        viewer.findViewById(R.id.wd_tv_fx).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, and the real ACTION_SEND intent sits under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the Uri's ending is checked: it must end with the file's name, whatever scheme or
        // prefix comes before it.
        assertTrue(stream.toString().endsWith(new File(path).getName()));

        // Registered before the wallpaper click, which must yield an ATTACH_DATA intent that
        // carries a data Uri.
        MediaStoreStandIn.register();
        viewer.findViewById(R.id.wd_tv_sz).performClick();
        Intent wallpaper = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertNotNull(wallpaper.getData());
        // A file that is no picture can't go to the media store: a toast, and no chooser.
        File text = File.createTempFile("note", ".jpg");
        viewer.setToOtherWallpaper(text.getPath());
        assertEquals(viewer.getString(R.string.is_abnormal), latestToastText());
        // After the failure no further activity may have been started.
        assertNull(shadowOf(viewer).getNextStartedActivity());

        viewer.findViewById(R.id.edit_images).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        // The viewer hands the same path to the editor under a different extra key.
        assertEquals(path, edit.getStringExtra("index_select_file_path"));
    }

    @Test
    public void viewerWithoutPathToastsAndCloses() {
        // An empty path makes the viewer finish during setup and show the load-failure toast.
        EditImageWallDetail viewer = start(EditImageWallDetail.class, "index_file_path", "").get();
        assertTrue(viewer.isFinishing());
        assertEquals(viewer.getString(R.string.getdata_fail), latestToastText());
    }

    @Test
    public void editorShowsPictureAndSavesItAsARecordedFile() throws Exception {
        // The DataBase singleton is cleared by reflection, so this test opens a fresh database and
        // the count of 1 below cannot include rows from earlier tests.
        Field instance = DataBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImageEditActivity editor = openEditor(writePicture(50, 30));
        assertEquals(editor.getMainBitmap(), ((BitmapDrawable) editor.getMainImageView().getDrawable()).getBitmap());

        editor.findViewById(R.id.edit_save).performClick();
        // Waits until the table returns a non-null list. selectAllEditImage gives null while the
        // table is empty, as StorageTest also asserts.
        waitFor(() -> DataBase.getInstance().getImageEditTable().selectAllEditImage() != null);
        List<ImageEditEntity> saved = DataBase.getInstance().getImageEditTable().selectAllEditImage();
        assertEquals(1, saved.size());
        // Decoding the recorded path shows a real picture was written, at the original 50 px
        // width.
        Bitmap written = BitmapFactory.decodeFile(saved.get(0).imageFileAbsPath);
        assertEquals(50, written.getWidth());
        assertEquals(editor.getString(R.string.save_success), latestToastText());
    }

    @Test
    public void editorPanelResultReplacesPictureOnlyOnOk() throws Exception {
        ImageEditActivity editor = openEditor(writePicture(50, 30));
        Bitmap original = editor.getMainBitmap();
        // false with a null bitmap must leave the picture as it was. true with a bitmap must put
        // that exact bitmap in place.
        editor.editImageOver(false, null);
        assertEquals(original, editor.getMainBitmap());
        Bitmap edited = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        editor.editImageOver(true, edited);
        assertEquals(edited, editor.getMainBitmap());
    }
}
