package androidx.io.core.media;

import java.io.File;

/**
 * Receives the file that MediaProvider picked or captured.
 */
public interface OnMediaProviderListener {

    /**
     * @param requestCode MediaProvider.REQUEST_PICK or MediaProvider.REQUEST_CAPTURE
     * @param file        a readable local file
     */
    void onMediaProviderResult(int requestCode, File file);
}
