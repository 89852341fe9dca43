package androidx.io.core.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image or video from the gallery, or takes a photo, for an activity or a fragment. The
 * result arrives in the owner's onActivityResult, which hands it to onActivityResult here; the
 * chosen file is copied into the cache folder "media" and given to the listener. A picture larger
 * than the size limit is recompressed under it; any other file over the limit is refused with a
 * toast.
 */
public class MediaProvider {

    public static final int REQUEST_PICK = 7937;
    public static final int REQUEST_CAPTURE = 7938;

    private Activity activity;
    private Fragment fragment;
    private long maxSize;
    private File captureFile;

    public MediaProvider(Activity activity) {
        this.activity = activity;
    }

    public MediaProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Size limit in bytes; 0 (the default) for none.
     */
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    private Context getContext() {
        return activity != null ? activity : fragment.requireContext();
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the gallery for a type such as "image/*" or "video/*".
     */
    public void pick(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Opens the camera; the photo is written through the app's FileProvider
     * (authority: package name + ".fileProvider") into the cache folder "media".
     */
    public void capture() {
        Context context = getContext();
        captureFile = new File(mediaDir(context), System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Call from the owner's onActivityResult; results of other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnMediaProviderListener listener) {
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        File file = null;
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            file = copy(data.getData());
        }
        if (requestCode == REQUEST_CAPTURE && captureFile != null && captureFile.length() > 0) {
            file = captureFile;
        }
        if (file != null) {
            file = limit(file);
        }
        if (file != null) {
            listener.onMediaProviderResult(requestCode, file);
        }
    }

    private static File mediaDir(Context context) {
        File dir = new File(context.getCacheDir(), "media");
        dir.mkdirs();
        return dir;
    }

    /**
     * Copies the picked content into the media folder, keeping its name or extension.
     */
    private File copy(Uri uri) {
        Context context = getContext();
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            name = null;
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null || !name.contains(".")) {
            String type = resolver.getType(uri);
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            name = (name == null ? "media" : name) + (extension == null ? "" : "." + extension);
        }
        File file = new File(mediaDir(context), System.currentTimeMillis() + "_" + new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            Toast.makeText(context, "文件读取失败", Toast.LENGTH_SHORT).show();
            return null;
        }
        return file;
    }

    /**
     * The file itself when within the limit, a recompressed JPEG for a larger picture, else null.
     */
    private File limit(File file) {
        if (maxSize <= 0 || file.length() <= maxSize) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            File out = new File(mediaDir(getContext()), System.currentTimeMillis() + "_compress.jpg");
            int quality = 90;
            while (true) {
                try (OutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                } catch (IOException e) {
                    break;
                }
                if (out.length() <= maxSize) {
                    return out;
                }
                if (quality > 30) {
                    quality -= 20;
                } else if (bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                } else {
                    break;
                }
            }
        }
        long mb = maxSize / 1024 / 1024;
        Toast.makeText(getContext(), "文件不能超过" + (mb > 0 ? mb + "M" : maxSize / 1024 + "K"), Toast.LENGTH_SHORT).show();
        return null;
    }
}
