/*
 * Drives the check boxes and the first two tabs while the scan runs and after it ends. Until the
 * finish dialog shows, a click only brings up "Please wait" and checks nothing. Afterwards, clicks
 * and the Select all and Unselect all tabs fill or empty RecoveryActivity.checkedItems. A third
 * "Save to folder" tab is present only while something is checked.
 */
package com.lorrerio.app.photorecovery;

import android.support.design.widget.TabLayout;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListAdapterTest extends Device {
    private TabLayout tabs;

    private void scanTenFiles() throws Exception {
        startOnTenPictures();
        tabs = activity.findViewById(R.id.tab_layout);
        // Cells appear as the scan posts files, and box reads grid children by position, so at
        // least one cell must exist first.
        idleUntil(() -> activity.gallery.getChildCount() > 0);
    }

    private CheckBox box(int position) {
        return activity.gallery.getChildAt(position).findViewById(R.id.check);
    }

    private String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void checkingWaitsForTheScanThenTogglesTheSaveTab() throws Exception {
        scanTenFiles();
        box(0).performClick();
        // Runs the main looper so that the posted "Please wait" dialog is shown before its title
        // is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Please wait", latestDialogTitle());
        assertTrue(RecoveryActivity.checkedItems.isEmpty());

        finishScan();
        String path = (String) box(0).getTag();
        box(0).performClick();
        assertEquals(path, RecoveryActivity.checkedItems.get(0));
        // One checked path adds the save tab as the third tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Save to folder", tabs.getTabAt(2).getText().toString());

        // A second click on the same box unchecks it, and the save tab goes away once the list is
        // empty.
        box(0).performClick();
        assertTrue(RecoveryActivity.checkedItems.isEmpty());
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void selectAllWaitsForTheScanThenChecksEveryFile() throws Exception {
        scanTenFiles();
        tabs.getTabAt(0).select();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Please wait", latestDialogTitle());
        assertTrue(RecoveryActivity.checkedItems.isEmpty());

        finishScan();
        // One path is checked before Select all, so the equality at the next check shows Select
        // all adds no duplicate of it.
        box(0).performClick();
        tabs.getTabAt(0).select();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.imagesPathAll, RecoveryActivity.checkedItems);
        assertTrue(box(0).isChecked());
        assertEquals(3, tabs.getTabCount());

        // Unselect all also unchecks the boxes already on screen, not just the list.
        tabs.getTabAt(1).select();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(RecoveryActivity.checkedItems.isEmpty());
        assertFalse(box(0).isChecked());
        assertEquals(2, tabs.getTabCount());
    }
}
