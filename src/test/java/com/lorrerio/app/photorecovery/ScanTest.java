/*
 * Checks which files the scan picks from the storage root and the media store, and how settings
 * and odd volumes change that. With the default settings, a.jpeg at exactly 8192 bytes is kept and
 * g.jpg at 8191 is dropped. f.gif and imgcache1.jpg are left out even at 9000 bytes. The thumb
 * file and the ".0" file under cache are kept. The results come from imagesPath, imagesPathAll,
 * the title, the finish dialog and the progress bar.
 */
package com.lorrerio.app.photorecovery;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends Device {
    @Test
    public void startsAndScansStorage() throws Exception {
        String[] found = {
                picture("DCIM/a.jpeg", 8192).getPath(),
                picture("DCIM/trip/b.jpg", 60 * 8192).getPath(),
                picture("c.png", 9000).getPath(),
                picture("d.thumb", 9000).getPath(),
                picture("cache/e.0", 9000).getPath()};
        picture("f.gif", 9000);
        picture("imgcache1.jpg", 9000);
        picture("g.jpg", 8191);
        // Adds one entry to the media store only, so it can be found through imagesPath but not in
        // the storage folder.
        ContentValues known = new ContentValues();
        known.put(MediaStore.MediaColumns.DISPLAY_NAME, "known.jpg");
        known.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        known.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known);

        // A phone set to Arabic writes numbers in its own digits.
        Locale.setDefault(new Locale("ar", "EG"));
        // The title is read before the scan updates it, so the first assertion checks the start
        // title.
        start();
        assertEquals("Photo Recovery", startTitle);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Select all", tabs.getTabAt(0).getText().toString());
        assertEquals("Unselect all", tabs.getTabAt(1).getText().toString());

        // The UI thread lags behind the scan: the finish dialog must count every file all the same.
        for (int i = 0; RecoveryActivity.isSearch && i < 500; i++) {
            Thread.sleep(20);
        }
        // The count must appear in Western digits even under the Arabic locale set above.
        assertEquals("6 files found", finishScan());
        assertEquals("6 files found", activity.getTitle().toString());
        HashSet<String> all = new HashSet<>(Arrays.asList(found));
        // imagesPath holds just the media-store entry, and imagesPathAll is the five storage files
        // plus that one.
        assertEquals(1, activity.imagesPath.size());
        all.addAll(activity.imagesPath);
        assertEquals(all, new HashSet<>(activity.imagesPathAll));
        // The bar counts only the five files found on storage, not the media-store entry.
        assertEquals(5, activity.progress.getProgress());
    }

    @Test
    public void sizePreferencesChooseTheFiles() throws Exception {
        // Setting these turns off both thumbnail options and sets the byte option to 200.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("thumbsmall", false).putBoolean("thumblarge", false)
                .putString("thumbsizebyte", "200").commit();
        // Sizes are whole multiples of 8192. The test expects 50 and 201 of them kept, and 49 and
        // 200 dropped.
        picture("small.jpg", 49 * 8192);
        String medium = picture("medium.jpg", 50 * 8192).getPath();
        picture("large.jpg", 200 * 8192);
        String overThreshold = picture("huge.jpg", 201 * 8192).getPath();

        start();
        assertEquals("2 files found", finishScan());
        assertEquals(new HashSet<>(Arrays.asList(medium, overThreshold)), new HashSet<>(activity.imagesPathAll));
    }

    @Test
    public void aVolumeThatCannotBeListedIsPassedOverAndAScanOfNothingEnds() throws Exception {
        // A storage volume whose path is a plain file cannot be listed.
        File notAFolder = picture("volume", 9000);
        StorageManager storageManager = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder("volume", notAFolder, "volume",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());

        start();
        // The scan passes over that volume and still ends, reporting zero files.
        assertEquals("0 files found", finishScan());
    }
}
