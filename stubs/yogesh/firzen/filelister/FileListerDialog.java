/*
 * Hands the settings to angads25's FilePickerDialog, which opens at the default folder, falls back
 * to it, selects folders and gives the listener only the first path.
 */
package yogesh.firzen.filelister;

import android.content.Context;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;

/**
 * Replacement for the published file-lister library's dialog, which no registry here serves. It
 * hands on to angads25's FilePickerDialog, which lists folders from the default folder down and
 * hands the one picked to the listener.
 */
public class FileListerDialog {
    public enum FILE_FILTER {DIRECTORY_ONLY}

    private final Context context;
    private final DialogProperties properties = new DialogProperties();
    private OnFileSelectedListener listener;

    private FileListerDialog(Context context) {
        this.context = context;
        properties.root = new File("/");
    }

    public static FileListerDialog createFileListerDialog(Context context) {
        return new FileListerDialog(context);
    }

    public void setDefaultDir(File dir) {
        properties.offset = dir;
        properties.error_dir = dir;
    }

    public void setFileFilter(FILE_FILTER filter) {
        properties.selection_type = DialogConfigs.DIR_SELECT;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        FilePickerDialog dialog = new FilePickerDialog(context, properties);
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] paths) {
                if (paths.length > 0 && listener != null) {
                    listener.onFileSelected(new File(paths[0]), paths[0]);
                }
            }
        });
        dialog.show();
    }
}
