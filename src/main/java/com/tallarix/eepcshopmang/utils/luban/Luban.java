package com.tallarix.eepcshopmang.utils.luban;

import android.content.Context;

import java.io.File;

/**
 * 图片压缩(档位写法),交给 top.zibin.luban.Luban 完成:档位 1 不压缩 100KB 以下的图,
 * 其余档位为 200KB;压缩后的图放在缓存目录,改名为 setFilename 给的名字。
 */
public class Luban {

    private final Context context;
    private File file;
    private int gear = 3;
    private String filename;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final File dir = context.getCacheDir();
        top.zibin.luban.Luban.with(context).load(file).ignoreBy(gear == 1 ? 100 : 200)
                .setTargetDir(dir.getAbsolutePath())
                .setCompressListener(new top.zibin.luban.OnCompressListener() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(File result) {
                        File named = new File(dir, filename + ".jpg");
                        listener.onSuccess(filename != null && !result.equals(file) && result.renameTo(named) ? named : result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }
                }).launch();
    }
}
