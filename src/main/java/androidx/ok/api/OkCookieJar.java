package androidx.ok.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the servers set in SharedPreferences, per domain, so a session survives a
 * restart until clear(context) (logout) drops them.
 */
public class OkCookieJar implements CookieJar {

    private static final String NAME = "ok_api_cookies";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes every saved cookie.
     */
    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Context context = Configure.Config().context();
        if (context == null) {
            return;
        }
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            Set<String> saved = new HashSet<>();
            // A cookie with the same name and path replaces the saved one.
            for (Cookie old : load(preferences, cookie.domain())) {
                if (!old.name().equals(cookie.name()) || !old.path().equals(cookie.path())) {
                    saved.add(old.toString());
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                saved.add(cookie.toString());
            }
            editor.putStringSet(cookie.domain(), saved);
            editor.apply();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Context context = Configure.Config().context();
        if (context == null) {
            return cookies;
        }
        SharedPreferences preferences = preferences(context);
        for (String domain : preferences.getAll().keySet()) {
            for (Cookie cookie : load(preferences, domain)) {
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    private static List<Cookie> load(SharedPreferences preferences, String domain) {
        List<Cookie> cookies = new ArrayList<>();
        HttpUrl url = HttpUrl.parse("http://" + domain + "/");
        Set<String> saved = preferences.getStringSet(domain, null);
        if (url == null || saved == null) {
            return cookies;
        }
        for (String text : saved) {
            Cookie cookie = Cookie.parse(url, text);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
