/*
 * Checks the two tables reached through DataBase.getInstance(), DownLoadTable and ImageEditTable,
 * and the sticker history kept by SharedPrefsConfig. The table tests cover upsert keyed by path,
 * lookups by each key, deleting a row together with its file, use after close, and the order of
 * listed rows. writeFile and download build a real file and a fully filled entity for the download
 * table. The last test covers the history list: fixed length 20, -1 padding, move to front on
 * repeat, and the cap on entries.
 */
package com.velmerix.mycamera.imageedit.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velmerix.mycamera.imageedit.applications.MyApplication;
import com.velmerix.mycamera.imageedit.databases.tables.DownLoadTable;
import com.velmerix.mycamera.imageedit.databases.tables.ImageEditTable;
import com.velmerix.mycamera.imageedit.imageeditdo.DownLoadFileEntity;
import com.velmerix.mycamera.imageedit.imageeditdo.ImageEditEntity;
import com.velmerix.mycamera.imageedit.utils.SharedPrefsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private Context context;

    @Before
    public void openFreshDatabase() throws Exception {
        // DataBase is a process-wide singleton; each test's application gets its own database.
        Field instance = DataBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Each test's application context supplies both the files directory and the preferences.
        context = MyApplication.getInstance();
    }

    private File writeFile(String name) throws Exception {
        // The file goes in the app's files directory, which exists, and three bytes make it
        // non-empty. fileSize 3 in download() matches those bytes.
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    private DownLoadFileEntity download(String url, String localPath, int fileId) {
        DownLoadFileEntity entity = new DownLoadFileEntity();
        entity.fileId = fileId;
        entity.fileDownLoadPath = url;
        entity.fileLocalSaveAddress = localPath;
        entity.fileSize = 3;
        entity.fileName = "a.jpg";
        entity.categoryId = "c1";
        entity.fileDownLoadStauts = "done";
        return entity;
    }

    @Test
    public void downloadTableUpsertsByPathAndReadsBack() throws Exception {
        DownLoadTable table = DataBase.getInstance().getDownLoadFileTable();
        File file = writeFile("a.jpg");
        // A first insert returns the new row id, which is above 0.
        long rowId = table.addOrUpdateFileForDownLoadPath(download("http://host/a.jpg", file.getPath(), 7));
        assertTrue(rowId > 0);

        DownLoadFileEntity changed = download("http://host/a.jpg", file.getPath(), 8);
        changed.fileDownLoadStauts = "again";
        // The same download path with another fileId updates the row instead of adding one. The
        // call then returns the affected row count 1, and the table still has a single row.
        assertEquals(1, table.addOrUpdateFileForDownLoadPath(changed));
        assertEquals(1, table.getAllFiles().size());

        DownLoadFileEntity read = table.getOneDownLoadFileEntityForDownLoadAddress("http://host/a.jpg");
        // Read back by path, fileId is now 8, not 7, so the path, not fileId, decides which row is
        // updated.
        assertEquals(8, read.fileId);
        assertEquals("again", read.fileDownLoadStauts);
        assertEquals(file.getPath(), table.getOneDownLoadFileEntityForId(8).fileLocalSaveAddress);
        assertEquals(1, table.getAllFilesForCategoryId("c1").size());
        // An unknown URL given to getOneDownLoadFileEntityForFileId yields null.
        assertNull(table.getOneDownLoadFileEntityForFileId("http://host/none.jpg"));
    }

    @Test
    public void missingLocalFileClearsTheAddress() {
        DownLoadTable table = DataBase.getInstance().getDownLoadFileTable();
        // The local path points at no file. When read back, the address comes back emptied and the
        // size as 0, though the entity was stored with 3.
        table.addOrUpdateFileForDownLoadPath(download("http://host/gone.jpg", "/no/such/file.jpg", 3));
        DownLoadFileEntity read = table.getOneDownLoadFileEntityForId(3);
        assertEquals("", read.fileLocalSaveAddress);
        assertEquals(0, read.fileSize);
    }

    @Test
    public void deleteByAddressRemovesRowAndFile() throws Exception {
        DownLoadTable table = DataBase.getInstance().getDownLoadFileTable();
        File file = writeFile("b.jpg");
        table.addOrUpdateFileForDownLoadPath(download("http://host/b.jpg", file.getPath(), 4));
        assertTrue(table.isExistsRecord("fileId = ?", new String[] {"4"}));
        // Deleting by local path returns 1 row, and also removes the file from disk.
        assertEquals(1, table.deleteDownLoadData(file.getPath()));
        assertFalse(file.exists());
        assertFalse(table.isExistsRecord("fileId = ?", new String[] {"4"}));
    }

    @Test
    public void closedDatabaseClosesTwiceAndReopensOnNextUse() {
        DataBase closed = DataBase.getInstance();
        // A second close must not throw, and the next getInstance() use must still insert a row.
        closed.closeDatabase();
        closed.closeDatabase();
        ImageEditEntity entity = new ImageEditEntity();
        entity.imageFileAbsPath = "/pics/after-close.jpg";
        assertTrue(DataBase.getInstance().getImageEditTable().addOrUpdateImageListData(entity) > 0);
    }

    @Test
    public void imageEditTableUpsertsByPathNewestFirst() {
        ImageEditTable table = DataBase.getInstance().getImageEditTable();
        ImageEditEntity first = new ImageEditEntity();
        first.imageFileAbsPath = "/pics/1.jpg";
        first.saveImageTime = 100;
        // The returned id is kept so the row can be deleted by id later.
        long id = table.addOrUpdateImageListData(first);
        ImageEditEntity second = new ImageEditEntity();
        second.imageFileAbsPath = "/pics/2.jpg";
        second.saveImageTime = 200;
        table.addOrUpdateImageListData(second);
        first.saveImageTime = 300;
        // Re-adding the same path with a new time updates the existing row and returns 1.
        assertEquals(1, table.addOrUpdateImageListData(first));

        List<ImageEditEntity> all = table.selectAllEditImage();
        assertEquals(2, all.size());
        // 2.jpg comes first even though 1.jpg's time was raised to 300, so the list is not sorted
        // by saveImageTime descending. The update changed 1.jpg's time in place.
        assertEquals("/pics/2.jpg", all.get(0).imageFileAbsPath);
        assertEquals(300, all.get(1).saveImageTime);

        // delete by id returns a boolean and deleteEditImage by path returns a count. Once both
        // rows are gone, selectAllEditImage returns null rather than an empty list, and deleteAll
        // on an empty table returns false.
        assertTrue(table.delete((int) id));
        assertEquals(1, table.deleteEditImage("/pics/2.jpg"));
        assertNull(table.selectAllEditImage());
        assertFalse(table.deleteAll());
    }

    @Test
    public void stickerHistoryNewestFirstPaddedAndCapped() {
        SharedPrefsConfig config = SharedPrefsConfig.getInstance();
        // With no history saved, the list still has 20 entries, padded with -1.
        List<Integer> empty = config.getHistoryList(context);
        assertEquals(20, empty.size());
        assertEquals(Integer.valueOf(-1), empty.get(0));

        config.saveHistory(context, 5);
        config.saveHistory(context, 12);
        // Saving 5, 12 and 0 gives 12, 5, -1, so id 0 is not stored.
        config.saveHistory(context, 0);
        assertEquals(Arrays.asList(12, 5, -1), config.getHistoryList(context).subList(0, 3));

        // A repeat moves to the front; 2 must not match inside 12.
        config.saveHistory(context, 2);
        // Saving 5 again moves it from behind 2 and 12 to the front. The list is 5, 2, 12 rather
        // than holding 5 twice.
        config.saveHistory(context, 5);
        assertEquals(Arrays.asList(5, 2, 12, -1), config.getHistoryList(context).subList(0, 4));

        // 25 ids, 100 to 124, after the 3 stored ones. Only the 20 newest remain, 124 down to 105,
        // so 5, 2, 12 and 100 to 104 drop out.
        for (int id = 100; id < 125; id++) {
            config.saveHistory(context, id);
        }
        List<Integer> full = config.getHistoryList(context);
        assertEquals(20, full.size());
        assertEquals(Integer.valueOf(124), full.get(0));
        assertEquals(Integer.valueOf(105), full.get(19));
    }
}
