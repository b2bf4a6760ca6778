package com.lorrerio.app.photorecovery;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone the tests run RecoveryActivity on: its storage is a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Device {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    ActivityController<RecoveryActivity> controller;
    RecoveryActivity activity;
    String startTitle;

    /** Writes a real PNG padded with zeros to the given size. */
    File picture(String path, int bytes) throws IOException {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
            out.write(new byte[bytes - png.size()]);
        }
        return file;
    }

    RecoveryActivity start() {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecoveryActivity.checkedItems.clear();
        ShadowAlertDialog.reset();
        controller = Robolectric.buildActivity(RecoveryActivity.class).create();
        activity = controller.get();
        startTitle = activity.getTitle().toString();
        controller.start().postCreate(null).resume().visible();
        return activity;
    }

    /**
     * Starts the screen once on empty storage and closes it when its scan ends: the first start in
     * a test run is slow enough for a short scan to end inside it, the next one is as quick as a
     * phone's.
     */
    void warmUp() throws InterruptedException {
        start();
        finishScan();
        destroy();
    }

    /** Starts the screen, after a warm-up, on storage that holds ten pictures in DCIM. */
    void startOnTenPictures() throws Exception {
        warmUp();
        for (int i = 0; i < 10; i++) {
            picture("DCIM/" + i + ".jpg", 9000);
        }
        start();
    }

    void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the scan's finish dialog and returns its message. */
    String finishScan() throws InterruptedException {
        String title = activity.getString(R.string.searshFnishDialogTitle);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @After
    public void destroy() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
