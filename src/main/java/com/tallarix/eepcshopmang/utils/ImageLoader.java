/*
 * Loads images into views with Glide after normalizing each URL through judge. A resource image is
 * shown when loading fails.
 */
package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.ui.core.widget.CardImage;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.app.Configure;

public class ImageLoader {

    public static String judge(String url) {
        // Any value that does not start with http or /storage/ is treated as a server path.
        // Escaped slashes are unescaped and Configure.BASE_URL is put in front, so upload\/a.png
        // becomes BASE_URL plus upload/a.png. A null value yields BASE_URL followed by the text
        // null.
        if (url == null || !(url.startsWith("http") || url.startsWith("/storage/"))) {
            if (url != null) url = url.replace("\\/", "/");
            url = Configure.BASE_URL + url;
        } else {
            // Local /storage/ paths are returned unchanged. For http URLs, escaped slashes are
            // unescaped, everything from ?OSSAccessKeyId on is removed, and one host prefix is
            // swapped for another.
            if (url.startsWith("http")) {
                url = url.replace("\\/", "/");
                if (url.contains("?OSSAccessKeyId")) {
                    String[] args = url.split("\\?OSSAccessKeyId");
                    url = args[0];
                }
                url = url.replace("https://pic-public-hz.oss-cn-hangzhou.aliyuncs.com", "https://pic1.app.example");
            }
        }
        return url;
    }

    public static void show(Context context, ImageView imageView, int defaultRes) {
        Glide.with(context).load(defaultRes).error(defaultRes).into(imageView);
    }

    public static void show(Context context, String url, ImageView imageView, int defaultRes) {
        url = judge(url);
        Glide.with(context).load(url).error(defaultRes).into(imageView);
    }

    public static void show(Context context, String url, CardImage imageView, int defaultRes) {
        url = judge(url);
        Glide.with(context).load(url).error(defaultRes).into(imageView.getImageView());
    }

    public static void radius(Context context, String url, CardImage imageView, int defaultRes) {
        url = judge(url);
        Glide.with(context)
                .load(url)
                .transform(new GlideRoundTransform(context, 5))
                .error(defaultRes)
                .into(imageView.getImageView());
    }

}
