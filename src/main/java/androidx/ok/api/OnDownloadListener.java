package androidx.ok.api;

import java.io.File;

/**
 * Progress and end of a Downloader, called on the main thread.
 */
public interface OnDownloadListener {

    /**
     * Bytes received so far of the total length (-1 when the server does not tell it).
     */
    void onDownloading(long totalLength, long currentLength);

    void onDownloadCompleted(File file);

    void onDownloadFailed(Exception e);
}
