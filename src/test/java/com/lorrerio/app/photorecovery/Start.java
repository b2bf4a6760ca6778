/*
 * Looks up the launcher activity from the package's launch intent and drives it through the full
 * start sequence. It idles the main looper until the finish dialog is showing, then prints the
 * title and the dialog's text. Last, it draws the window into a PNG.
 */
package com.lorrerio.app.photorecovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, on the folder named by -Dpictures as the device's storage:
 * mvn test -Dtest=Start -Dpictures=DIR. Runs until the scan's finish dialog shows, prints the title
 * and the dialog's text, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // A relative folder is resolved against the working directory. Without -Dpictures,
        // Paths.get receives null and throws.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("pictures")).toAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        // The activity comes from the manifest's launcher entry, so no class is fixed here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the window is laid out and
        // has a size.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        String finished = activity.getString(R.string.searshFnishDialogTitle);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Unlike Device.idleUntil there is no timeout. Each pass idles the main looper so the
        // scan's posted dialog can appear.
        while (dialog == null || !finished.equals(shadowOf(dialog).getTitle().toString())) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        System.out.println(activity.getTitle());
        System.out.println(finished + ": " + shadowOf(dialog).getMessage());
        View screen = activity.getWindow().getDecorView();
        // The decor view holds the whole window, action bar included.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path lands under target in the working directory, which Maven sets to the
        // module folder.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
