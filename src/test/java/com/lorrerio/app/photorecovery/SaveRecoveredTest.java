/*
 * Saves from end to end. Three pictures are scanned and all selected. Then the save tab's folder
 * picker chooses storage/backup. The tests check the toast, the progress bar, and the bytes that
 * reach the folder, including when one source cannot be read.
 */
package com.lorrerio.app.photorecovery;

import android.Manifest;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveRecoveredTest extends Device {
    private File[] pictures;

    private File scanAndSelectAll() throws Exception {
        // Two files share the name a.jpg, so one copy must be renamed. The sizes 9000, 10000 and
        // 11000 keep the contents apart for the comparison.
        pictures = new File[]{picture("DCIM/a.jpg", 9000), picture("Pictures/a.jpg", 10000), picture("b.png", 11000)};
        File backup = storage.newFolder("backup");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        finishScan();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        return backup;
    }

    /** Clicks the save tab and picks the folder in the picker, which opens at the storage root. */
    private void saveTo(File folder) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The latest dialog is the picker the save tab opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(com.github.angads25.filepicker.R.id.fileList);
        // The picker fills its list after it shows, so rows are awaited before they are searched.
        idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(com.github.angads25.filepicker.R.id.fname);
            if (name.getText().toString().equals(folder.getName())) {
                // Marks the folder by its row's check box; a click on the row itself is not used.
                row.findViewById(com.github.angads25.filepicker.R.id.file_mark).performClick();
            }
        }
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        // endSave is raised before the toast is posted, so both are needed before the results are
        // read.
        idleUntil(() -> RecoveryActivity.endSave && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
    }

    private Set<String> contents(File... files) throws Exception {
        Set<String> contents = new HashSet<>();
        for (File file : files) {
            // ISO-8859-1 maps each byte to one char, so equal strings mean equal bytes, zero
            // padding included.
            contents.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        }
        return contents;
    }

    @Test
    public void savesEveryCheckedFileIntoThePickedFolder() throws Exception {
        File backup = scanAndSelectAll();
        saveTo(backup);

        assertEquals("3 files saved to " + backup.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.progress.getProgress());
        File[] saved = backup.listFiles();
        assertEquals(3, saved.length);
        // Sets ignore the order and the renamed a_1.jpg, and compare only the contents.
        assertEquals(contents(pictures), contents(saved));
    }

    @Test
    public void aFileThatCannotBeCopiedIsLeftOut() throws Exception {
        File backup = scanAndSelectAll();
        // A folder where a checked file was can't be read as a file.
        assertTrue(pictures[2].delete() && pictures[2].mkdir());
        // Opening a folder as a file throws, so copy returns false for it.
        saveTo(backup);

        assertEquals("2 files saved to " + backup.getPath(), ShadowToast.getTextOfLatestToast());
        // The failed file leaves no partial or empty copy in the folder.
        assertEquals(2, backup.listFiles().length);
    }
}
