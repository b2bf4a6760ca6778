package com.lorrerio.app.photorecovery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * The app's base activity: the settings the scan reads, the ad loader and the picture viewer.
 */
public class MasterActivity extends AppCompatActivity {
    SharedPreferences prefs;
    AdmobLoader admobLoader;

    /**
     * Called by the screens right after setContentView. Asks for the storage permissions with
     * request code 123, which RecoveryActivity.onRequestPermissionsResult answers.
     */
    public void MasterActivity() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        admobLoader = new AdmobLoader(this);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }

    public void loadPhoto(String path, String title) {
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        new AlertDialog.Builder(this).setTitle(title).setView(image).setPositiveButton(android.R.string.ok, null).show();
    }
}
