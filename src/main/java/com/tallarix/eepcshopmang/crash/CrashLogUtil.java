/*
 * Writes one crash report per call into a directory as a text file: writeLog creates the directory
 * when it is absent, names the file from the current time to the second, writes a header line and
 * then the throwable's stack trace, and drops I/O errors. closeQuietly lets writeLog release every
 * writer in its finally block without a close failure escaping.
 */
package com.tallarix.eepcshopmang.crash;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日志写入工具类
 */

public class CrashLogUtil {
    /**
     * Shared formatter; SimpleDateFormat is not thread-safe, and here it is only used inside the
     * synchronized writeLog.
     */
    private static final SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    public static synchronized void writeLog(File dir, String tag,
                                             String description, final Throwable throwable) {
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final String timeMillis = timeFormat.format(Calendar
                .getInstance().getTime());
        synchronized (dir)
        {
            FileWriter fw=null;
            BufferedWriter bufferWriter=null;
            PrintWriter printWrite=null;
            try {
                // Two reports in the same second map to the same name, and the append-mode
                // FileWriter adds the second after the first.
                File file = new File(dir.getAbsolutePath()+File.separator+"crash-"+timeMillis+".txt");
                if (!file.exists())
                {
                    file.createNewFile();
                }
                fw = new FileWriter(file,true);
                bufferWriter=new BufferedWriter(fw);
                printWrite=new PrintWriter(fw);
                bufferWriter.append(timeMillis).append(" ").append("E").append('/').append(tag).append(" ").append(description).append('\n');
                bufferWriter.flush();
                throwable.printStackTrace(printWrite);
                printWrite.flush();
                fw.flush();
            } catch (IOException e) {
            }finally {
                closeQuietly(fw);
                closeQuietly(bufferWriter);
                closeQuietly(printWrite);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }
}
