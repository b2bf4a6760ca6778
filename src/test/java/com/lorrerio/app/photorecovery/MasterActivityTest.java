/*
 * Tests the picture viewer and permission request of the base activity. It also checks how
 * RecoveryActivity handles the back key before and after the scan ends, and how a screen opened
 * after a closed scan counts. Each test waits for the finish dialog so that no scan thread
 * outlives it.
 */
package com.lorrerio.app.photorecovery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MasterActivityTest extends Device {
    @Test
    public void tapOnCellOpensThePicture() throws Exception {
        String path = picture("DCIM/a.png", 9000).getPath();
        start();
        finishScan();
        // Tapping a cell opens the viewer, titled with the file's path.
        activity.gallery.performItemClick(activity.gallery.getChildAt(0), 0, 0);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(path, shadowOf(dialog).getTitle().toString());
        ImageView image = (ImageView) shadowOf(dialog).getView();
        // The viewer decodes without sampling, so the 16-pixel test PNG keeps width 16, where the
        // grid's inSampleSize of 8 gives 2.
        assertEquals(16, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void storagePermissionIsAskedAndADenialToasts() throws Exception {
        picture("a.jpg", 9000);
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // A grant shows no toast.
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial toasts this exact text, whatever permission was asked for.
        assertEquals("GET_ACCOUNTS Denied", ShadowToast.getTextOfLatestToast());
        finishScan();
    }

    @Test
    public void backCancelsDuringTheScanAndResetsAfterIt() throws Exception {
        startOnTenPictures();
        activity.onBackPressed();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel the recovery?", shadowOf(cancel).getMessage().toString());
        // The negative button keeps the scan and the screen open.
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !cancel.isShowing());
        assertFalse(activity.isFinishing());

        finishScan();
        // Once something is checked after the scan, back asks to reset instead of cancel.
        activity.gallery.getChildAt(0).findViewById(R.id.check).performClick();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset the recovery?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the reset finishes the screen, and once it is destroyed every static scan and
        // selection field is back at its start value.
        idleUntil(activity::isFinishing);
        destroy();
        assertEquals(0, RecoveryActivity.scannedFiles);
        assertTrue(RecoveryActivity.storageFiles.isEmpty());
        assertFalse(RecoveryActivity.isSearch);
        assertTrue(RecoveryActivity.checkedItems.isEmpty());
    }

    @Test
    public void aRecoveryOpenedAfterAClosedScanCountsOnlyItsOwnFiles() throws Exception {
        startOnTenPictures();
        // Closed as a scan thread goes to sleep after posting a file.
        for (int posted = RecoveryActivity.scannedFiles, i = 0; RecoveryActivity.scannedFiles == posted && i < 10000; i++) {
            Thread.sleep(1);
        }
        // The wait above gives up after 10000 tries of at least 1 ms each, so the screen is closed
        // even if no new file was posted.
        destroy();
        start();
        // The new screen must count only its own ten files, not add what the closed scan had
        // posted.
        assertEquals("10 files found", finishScan());
        assertEquals(10, activity.imagesPathAll.size());
        assertEquals(10, activity.progress.getProgress());
    }
}
