package yogesh.firzen.filelister;

import java.io.File;

/**
 * Replacement for the published file-lister library's listener, which no registry here serves.
 */
public interface OnFileSelectedListener {
    void onFileSelected(File file, String path);
}
