package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's OnCompressListener (Luban can't be had here): the outcome of a compression,
 * told on the main thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
