/*
 * Copies a fixed list of files into one folder on a background thread while the UI names the file
 * in progress. useNative resets RecoveryActivity's shared save counters and shows the progress
 * panel. Its worker then runs copy on each file in turn, counts the successes, raises endSave,
 * hides the panel and toasts the count. useNative changes the panel's visibility directly before
 * the thread starts, so it belongs on the UI thread.
 */
package com.lorrerio.app.photorecovery;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import yogesh.firzen.mukkiasevaigal.M;

/**
 * Copies the checked files into the folder the user picked, counting them in
 * RecoveryActivity.savedFiles and setting RecoveryActivity.endSave when all are done.
 */
public class SaveRecovered {
    private final Activity activity;
    private final String folder;
    private final ArrayList<String> files;
    private final ProgressBar progress;
    private final TextView progressFolder;
    private final LinearLayout progressContainer;

    public SaveRecovered(Activity activity, String folder, ArrayList<String> files, ProgressBar progress,
                         TextView progressFolder, LinearLayout progressContainer) {
        this.activity = activity;
        this.folder = folder;
        // A copy, so that checking or unchecking during the save changes nothing here.
        this.files = new ArrayList<>(files);
        this.progress = progress;
        this.progressFolder = progressFolder;
        this.progressContainer = progressContainer;
    }

    public void useNative() {
        RecoveryActivity.savedFiles = 0;
        RecoveryActivity.endSave = false;
        progressContainer.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String path : files) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressFolder.setText(path);
                        }
                    });
                    // Only a copy that succeeded is counted and moves the bar, so a failed file
                    // lowers the number in the final toast rather than stopping the loop.
                    if (copy(new File(path))) {
                        RecoveryActivity.savedFiles++;
                        progress.incrementProgressBy(1);
                    }
                }
                // Raised before the panel is hidden and before the toast, so anyone waiting on
                // endSave alone may still see the panel or miss the toast.
                RecoveryActivity.endSave = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressContainer.setVisibility(View.GONE);
                    }
                });
                // Toasts from this worker thread; M.T works off the UI thread, as MTest shows.
                M.T(activity, activity.getString(R.string.filesSaved, RecoveryActivity.savedFiles, folder));
            }
        }).start();
    }

    /**
     * Copies the file under its own name, or with _1, _2 ... before the extension when the folder
     * already holds that name. A partial copy is deleted.
     */
    private boolean copy(File source) {
        String name = source.getName();
        // A dot at index 0 counts as no extension: "a.jpg" gives dot 1 and the name "a_1.jpg",
        // while ".hidden" gives dot 7 and ".hidden_1".
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        File target = new File(folder, name);
        // Tries suffixes until a name is free: with a.jpg and a_1.jpg already in the folder the
        // copy becomes a_2.jpg.
        for (int i = 1; target.exists(); i++) {
            target = new File(folder, name.substring(0, dot) + "_" + i + name.substring(dot));
        }
        // If the source cannot be opened, the output stream is never created, so no empty target
        // is left behind.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end and never 0 for a non-empty buffer, so the loop stops
            // exactly at end of file.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            M.L("SaveRecovered", e);
            // Removes what was written before the failure, so the folder holds only whole copies.
            target.delete();
            return false;
        }
    }
}
