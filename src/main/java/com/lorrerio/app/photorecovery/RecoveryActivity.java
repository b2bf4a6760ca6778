/*
 * Scans for image files and lets the user pick some to save elsewhere. startRecovery seeds the
 * shared lists with MediaStore image paths, then starts one thread per storage root. Each thread
 * lists its root breadth-first in getListFiles, appends the matches to storageFiles, and posts
 * them one at a time, 200 ms apart, to the UI thread, which grows imagesPathAll, rebuilds the grid
 * and moves the progress views. finishIfScanned runs after each post and after each root is
 * listed; once the counts match it ends the search and shows a dialog through the main-thread
 * handler. After that, addItems and the tabs fill checkedItems, and the save tab opens a directory
 * chooser that hands the checked paths to SaveRecovered; destroyData resets the static state
 * shared by all threads.
 */
package com.lorrerio.app.photorecovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class RecoveryActivity extends MasterActivity {
    GridView gallery;
    ProgressBar progress;
    /**
     * MediaStore image paths from getImagesPath; its size is subtracted from storageFiles to get
     * the disk-only counts.
     */
    ArrayList<String> imagesPath = new ArrayList<>();
    /**
     * Backing list of the grid: the MediaStore paths first, then each disk file as its post runs
     * on the UI thread.
     */
    ArrayList<String> imagesPathAll = new ArrayList<>();
    /**
     * Storage roots to scan, one thread each: the volume paths, plus the two directories
     * getDiskDir may add.
     */
    public ArrayList<Object> storagePaths = new ArrayList<>();
    /**
     * Paths the user has checked; static, so destroyData must clear it. The save dialog passes
     * this list to SaveRecovered.
     */
    public static ArrayList<String> checkedItems = new ArrayList<>();
    private Handler handler;
    private Thread searchThread;
    /**
     * Number of roots not yet fully listed; each getListFiles call lowers it by one under the
     * storageFiles lock, and the scan can finish only at zero.
     */
    private int listing;
    /**
     * Disk files posted to the UI so far, across all scan threads; incremented under the
     * storageFiles lock.
     */
    public static int scannedFiles;
    private int scannedFilesSave = 0;
    /**
     * index and ratio choose which entry of storageFolders the progress text shows.
     */
    private int index = 0;
    private float ratio = 0;
    /**
     * First grid position seen by onScroll, restored after each adapter rebuild during the scan.
     */
    int firstVisiblePosition = 0;
    LinearLayout progressContainer;
    FileListerDialog fileListerDialog;
    static int savedFiles;
    static boolean endSave;
    TabLayout tabLayout;
    /**
     * Every directory getListFiles descends into, in visit order; only read for the progress text
     * and the ratio.
     */
    public static List<String> storageFolders = Collections.synchronizedList(new ArrayList<String>());
    /**
     * MediaStore paths followed by every disk match; also the lock for scannedFiles, the listing
     * decrement and the finish check.
     */
    public static List<String> storageFiles = Collections.synchronizedList(new ArrayList<String>());
    /**
     * True while a scan may still post files; set false by finishIfScanned or destroyData, and
     * read by addItems, tabActions and onBackPressed. It is volatile so the scan threads see that
     * change.
     */
    static volatile Boolean isSearch = true;
    TextView progressFolder;
    int adsTime = 1;
    Boolean runningThread = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        MasterActivity();
        // Created on the main thread here, so the runnables that showFinishDialog posts from scan
        // threads run on that thread.
        handler = new Handler();
        setTitle(getString(R.string.recoverActivityDefaultTitle));
        progressContainer = findViewById(R.id.progressContainer);
        progress = findViewById(R.id.progress);
        progressFolder = findViewById(R.id.progressFolder);
        gallery = findViewById(R.id.gallery);
        // The progress views and grid are looked up before this call because the scan threads
        // start touching them at once; the tabs and the save dialog are only used on user action.
        startRecovery();
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.selectAll)).setTag("selectAll"));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.unselectAll)).setTag("unselectAll"));
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelected(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabActions(String.valueOf(tab.getTag()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselect repeats the action, so tapping the tab that is already selected still
                // works.
                tabActions(String.valueOf(tab.getTag()));
            }
        });
        fileListerDialog = FileListerDialog.createFileListerDialog(this);
        // The chooser opens at the first storage path, from the same lookup the scan uses.
        fileListerDialog.setDefaultDir(new File(String.valueOf(getStoragePaths(this).get(0))));
        fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
        fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file, String path) {
                // The bar is reset and sized to the number of checked paths before SaveRecovered
                // gets the chosen directory, the checked list and the progress views.
                progress.setProgress(0);
                progress.setMax(checkedItems.size());
                new SaveRecovered(RecoveryActivity.this, path, checkedItems, progress, progressFolder, progressContainer).useNative();
            }
        });
        gallery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisiblePosition = firstVisibleItem;
            }
        });
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // isSearch false means the scan ended, so leaving discards its results; otherwise leaving
        // stops a running scan.
        if (isSearch.equals(false)) {
            builder.setMessage(getString(R.string.reset_recovery));
        } else {
            builder.setMessage(getString(R.string.cancel_recovery));
        }
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                admobLoader.rewardVideoAd();
                // finish leads to onDestroy, whose destroyData clears the static state and sets
                // isSearch false so the scan threads stop posting.
                finish();
            }
        });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        destroyData();
        super.onDestroy();
    }

    /**
     * These lists and counters are static, so they outlive this activity. They are cleared here so
     * the next recovery starts from zero, with no file checked. Scan threads stop once the
     * activity is destroyed, even when a new recovery sets isSearch again.
     */
    public void destroyData() {
        checkedItems.clear();
        this.imagesPathAll.clear();
        storageFiles.clear();
        storageFolders.clear();
        this.imagesPath.clear();
        isSearch = false;
        this.index = 0;
        this.ratio = 0;
        scannedFiles = 0;
        this.adsTime = 0;
        progress.setProgress(0);
        progress.setMax(0);
        runningThread = false;
    }

    public void startRecovery() {
        // scannedFiles is static. Zero means no scan has counted files yet, which is also the state
        // destroyData leaves, so a new search is allowed.
        if (scannedFiles == 0) {
            isSearch = true;
        }
        // If files were already counted and the search has ended, nothing is rescanned and the
        // existing lists stay as they are.
        if (isSearch.equals(false)) {
            return;
        }

        // imagesPathAll and storageFiles are both seeded with these MediaStore paths, in the same
        // order, before any disk file is added.
        this.imagesPath = getImagesPath(this);
        this.storagePaths = getStoragePaths(this);
        // getDiskDir appends to this.storagePaths, so it must run after the assignment above or
        // the roots it adds would be lost.
        getDiskDir();
        progress.setProgress(0);
        this.imagesPathAll.addAll(this.imagesPath);
        storageFiles.addAll(this.imagesPath);
        // Each storage root gets its own thread. All of them share scannedFiles, storageFiles and
        // storageFolders; scannedFiles and the finish check are guarded by storageFiles.
        listing = storagePaths.size();
        // listing is set before the first thread starts, so a root that finishes quickly cannot
        // bring it to zero while others are still listing.
        for (final Object storagePath : storagePaths) {
            this.searchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // getListFiles runs once, listing the whole root and appending to storageFiles
                    // before the first file of that root is posted.
                    for (final File file : getListFiles(new File(String.valueOf(storagePath)))) {
                        // After the search ends or the activity is destroyed, the remaining files
                        // are passed over without posting.
                        if (isSearch && !isDestroyed()) {
                            synchronized (storageFiles) {
                                scannedFiles++;
                            }
                            // The scan total is the number of disk files found so far, because
                            // storageFiles begins with the MediaStore paths and getListFiles
                            // appends each disk hit after them.
                            progress.setMax(storageFiles.size() - imagesPath.size());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setProgress(scannedFiles);
                                    imagesPathAll.add(file.toString());
                                    DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
                                    // The ratio is folders per file, rounded to one decimal. The
                                    // root locale's symbols give the Latin digits and the dot that
                                    // Float.parseFloat accepts. Example: 30 folders
                                    // and 150 files give 0.2, so the shown folder moves on about
                                    // every fifth file.
                                    ratio = Float.parseFloat(df.format((float) storageFolders.size() / storageFiles.size()));
                                    // With ratio 0.2, index 0 to 4 gives folder 0, 0, 0, 0 and
                                    // then 1. With no folders the ratio is 0 and folder 0 is out
                                    // of range, so the text stays as it was.
                                    int shownFolder = (int) (ratio * (index + 1));
                                    if (shownFolder < storageFolders.size()) {
                                        progressFolder.setText(getString(R.string.progressText, storageFolders.get(shownFolder)));
                                        index++;
                                    }
                                    // Every 500th posted file, counted by scannedFiles at the time
                                    // this runs, calls rewardVideoAd.
                                    if (scannedFiles % 500 == 0) {
                                        admobLoader.rewardVideoAd();
                                    }
                                    if (progressContainer.getVisibility() == View.GONE) {
                                        progressContainer.setVisibility(View.VISIBLE);
                                    }
                                    setTitle(getString(R.string.filesFound, imagesPathAll.size()));
                                    // A new adapter is built over the whole imagesPathAll list for
                                    // each posted file.
                                    ListAdapter adapter = new ListAdapter(RecoveryActivity.this, imagesPathAll);
                                    // onScroll keeps firstVisiblePosition. Restoring it keeps the
                                    // grid from jumping back to the top each time the adapter is
                                    // rebuilt.
                                    gallery.setSmoothScrollbarEnabled(true);
                                    gallery.setAdapter(adapter);
                                    gallery.setSelection(firstVisiblePosition);
                                    adapter.notifyDataSetChanged();
                                    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View v, int pos, long viewId) {
                                            // pos indexes imagesPathAll, the list this adapter was
                                            // built from.
                                            loadPhoto(imagesPathAll.get(pos), imagesPathAll.get(pos));
                                        }
                                    });
                                }
                            });
                            try {
                                // The pause paces posts to about five per second per root: a root
                                // with 1,000 matches takes about 200 seconds, while the roots run
                                // side by side.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // This runs in finally, so an interrupted sleep still reaches the
                                // check.
                                finishIfScanned();
                            }
                        }
                    }
                }
            });
            this.searchThread.start();
        }
    }

    /**
     * Adds two roots to storagePaths when external storage is mounted or not removable: the app's
     * external cache directory and the system root directory.
     */
    public void getDiskDir() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = getExternalCacheDir().getPath();
        } else {
            cachePath = getCacheDir().getPath();
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            storagePaths.add(getExternalCacheDir().getPath());
            storagePaths.add(Environment.getRootDirectory().getPath());
        }
    }

    /**
     * Reads the file path column of every external image row in MediaStore, in cursor order; the
     * cursor is closed before the list is returned.
     */
    public static ArrayList<String> getImagesPath(Activity activity) {
        Uri uri;
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        Cursor cursor;
        int column_index_data;
        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DATA};
        cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            listOfAllImages.add(cursor.getString(column_index_data));
        }
        cursor.close();
        return listOfAllImages;
    }

    /**
     * Volume paths come from StorageManager; when that call fails or returns none, the external
     * storage directory, if not null, is the single fallback.
     */
    public static ArrayList<Object> getStoragePaths(Context context) {
        ArrayList<Object> storagePaths = new ArrayList<>();
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths is hidden, so it is called through reflection
            final String[] retval = (String[]) mStorageManager.getClass().getMethod("getVolumePaths").invoke(mStorageManager);
            if (retval != null && retval.length > 0) {
                storagePaths.addAll(Arrays.asList(retval));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storagePaths.size() == 0) {
            if (Environment.getExternalStorageDirectory() != null)
                storagePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return storagePaths;
    }

    /**
     * Runs on a scan thread. Returns the image files under parentDir that pass the name and size
     * rules, and records every directory it enters in storageFolders.
     */
    private List<File> getListFiles(File parentDir) {
        List<File> inFiles = new ArrayList<>();
        Queue<File> files = new LinkedList<>();

        // Traversal is breadth-first through a queue. A root whose length reports zero, or that
        // cannot be listed, yields no files.
        if (parentDir.length() > 0 && parentDir.listFiles() != null) {
            files.addAll(Arrays.asList(parentDir.listFiles()));

            while (!files.isEmpty() && !isDestroyed()) {
                File file = files.remove();
                // A directory is entered only if its length is above zero and it can be listed;
                // one that cannot be listed is not recorded.
                if (file.isDirectory() && file.length() > 0) {
                    if (file.listFiles() != null) {
                        storageFolders.add(file.getAbsolutePath());
                        files.addAll(Arrays.asList(file.listFiles()));
                    }
                } else if ((file.getName().endsWith(".jpeg")
                        || file.getName().endsWith(".jpg")
                        || file.getName().endsWith(".png")
                        || file.getName().endsWith(".thumb")
                        || file.getName().endsWith(".0"))
                        && !file.getName().startsWith("imgcache")) {
                    // The name ending is matched case-sensitively, and names starting with
                    // imgcache are skipped. Size is counted in 8192-byte units: a 100,000-byte
                    // file gives 12, and a file under 8192 bytes gives 0.
                    long filesize = file.length() / 8192;
                    // Each enabled rule can add the file, and contains keeps it from being added
                    // twice when several match. Small is 1 to 49 units, medium 50 to 149, large
                    // 150 and up, each enabled when its preference is absent. A file under 8192
                    // bytes can pass only the threshold rule, and only if that threshold is below
                    // zero.
                    if (prefs.getBoolean("thumbsmall", true) && (filesize > 0) && (filesize < 50) && !inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                    if (prefs.getBoolean("thumbmedium", true) && (filesize >= 50) && (filesize < 150) && !inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                    if (prefs.getBoolean("thumblarge", true) && (filesize >= 150) && !inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                    // The threshold preference is parsed as an int and compared in the same
                    // 8192-byte units, with a string resource as its default.
                    if (prefs.getBoolean("thumbsize", true) && (filesize > Integer.parseInt(prefs.getString("thumbsizebyte", getString(R.string.pref_default_thumbsize)))) && !inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                }
            }
        }
        // Appending here is what raises the scan total that startRecovery compares scannedFiles
        // against. The last root to be listed ends the scan when every file is already posted, as
        // when no root found any.
        synchronized (storageFiles) {
            // Appending under the lock keeps finishIfScanned from seeing a root's matches half
            // added; once the activity is destroyed the loop stops and only part of the list is
            // appended.
            for (int i = 0; i < inFiles.size() && !isDestroyed(); i++) {
                storageFiles.add(inFiles.get(i).getPath());
            }
            // Each root lowers listing once, after its matches are counted in storageFiles.
            listing--;
        }
        finishIfScanned();
        return inFiles;
    }

    /**
     * The scan counts as finished only when every root is listed and every disk file has been
     * posted: scannedFiles plus the MediaStore count equals storageFiles. The check runs under the
     * storageFiles lock, so it fires once.
     */
    private void finishIfScanned() {
        synchronized (storageFiles) {
            // Example: 40 MediaStore paths and 100 disk matches make storageFiles 140, so the
            // search ends when listing is 0 and scannedFiles reaches 100.
            if (isSearch && listing == 0 && !isDestroyed() && scannedFiles + imagesPath.size() == storageFiles.size()) {
                // The count comes from storageFiles, since the UI thread may not have added every
                // file to imagesPathAll yet.
                isSearch = false;
                // The reported count includes the MediaStore paths, 140 in that example.
                showFinishDialog(getString(R.string.searshFnishDialogTitle), getString(R.string.searshFnishDialogMsg, storageFiles.size()), RecoveryActivity.this);
            }
        }
    }

    public void showFinishDialog(final String title, final String msg, final Context context) {

        // Posted to the main-thread handler, so scan threads can call this; the dialog is built
        // and shown there.
        this.handler.post(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setCancelable(true);
                dialog.setTitle(title);
                dialog.setMessage(msg);
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = dialog.create();
                // No dialog is shown once the activity is finishing.
                if (!isFinishing() && alert != null) {
                    alert.show();
                }
                // The progress panel is hidden only when the folder text is not empty.
                if (progressFolder.length() > 0) {
                    progressContainer.setVisibility(LinearLayout.GONE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled here; other codes go to the superclass. The toast
            // appears only when a result came back and its first permission was refused.
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "GET_ACCOUNTS Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Toggles the path held in the view's tag. Unchecking works at any time; checking is refused
     * with a wait dialog while isSearch is true. The save tab is removed when the list becomes
     * empty and added when a path is checked.
     */
    public void addItems(View v) {
        if (v.getTag() != null) {
            if (checkedItems.contains(v.getTag().toString())) {
                checkedItems.remove(v.getTag().toString());
                if (checkedItems.size() == 0) {
                    removeSaveTab();
                }
            } else {
                if (isSearch.equals(true)) {
                    showFinishDialog(getString(R.string.saveWaitTitle), getString(R.string.saveWaitMsg), this);
                    // The dialog runnable is queued and runs after this line, so it may hide the
                    // panel again when the folder text is not empty.
                    progressContainer.setVisibility(View.VISIBLE);
                } else {
                    checkedItems.add(v.getTag().toString());
                    addSaveTab();
                }
            }
        }
    }

    /**
     * Tags come from the tabs: selectAll and unselectAll from onCreate, saveToFolder from
     * addSaveTab. Any other tag does nothing.
     */
    public void tabActions(String tag) {
        switch (tag) {
            case "saveToFolder":
                fileListerDialog.show();
                break;
            case "unselectAll":
                // Clearing the static list drops every checked path; the save tab is then removed
                // and the grid redrawn.
                checkedItems.clear();
                removeSaveTab();
                reloadAdapter();
                break;
            case "selectAll":
                if (isSearch.equals(true)) {
                    showFinishDialog(getString(R.string.waitToFinishScanTitle), getString(R.string.waitToFinishScanMsg), this);
                    progressContainer.setVisibility(View.VISIBLE);
                } else {
                    // Select all adds the paths only when some are still unchecked, and drops those
                    // already checked first so that none is listed twice.
                    if (imagesPathAll.size() > 0 && checkedItems.size() < imagesPathAll.size()) {
                        // Example: with 10 paths and 3 checked, the 3 are removed, then all 10 are
                        // added, leaving 10.
                        checkedItems.removeAll(imagesPathAll);
                        checkedItems.addAll(imagesPathAll);
                        addSaveTab();
                    }
                    reloadAdapter();
                }
                break;
        }
    }

    /**
     * Rebuilds the grid over imagesPathAll after checkedItems changes; unlike the scan update, it
     * does not restore firstVisiblePosition.
     */
    public void reloadAdapter() {
        ListAdapter adapter = new ListAdapter(RecoveryActivity.this, imagesPathAll);
        gallery.setAdapter(adapter);
        gallery.setSmoothScrollbarEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void removeSaveTab() {
        // Index 2 is the third tab, which only addSaveTab adds, since onCreate adds two.
        if (tabLayout.getTabAt(2) != null) {
            tabLayout.removeTab(tabLayout.getTabAt(2));
        }
    }

    private void addSaveTab() {
        // Added only while paths are checked and no third tab exists, so the save tab is never
        // duplicated. The next line treats the first child of the TabLayout as a LinearLayout and
        // colors its child at index tab count minus one.
        if (checkedItems.size() > 0 && tabLayout.getTabCount() < 3) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.savetofolder)).setTag("saveToFolder"));
        }
        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1).setBackgroundColor(getResources().getColor(R.color.tabSaveColor));
    }
}
