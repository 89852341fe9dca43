package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tallarix.eepcshopmang.app.Configure;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.widget.PasswordLattice;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would under Robolectric: the backend stand-in, the app pointed at it
 * through its own server-address settings, activities started from one another, taps and typing.
 */
public final class AppRun {

    private static StandInServer server;
    private static final Map<Activity, ActivityController<?>> running = new WeakHashMap<>();

    private AppRun() {
    }

    /** The backend stand-in, started once, with the app pointed at it. */
    public static StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer().start();
        }
        Application app = RuntimeEnvironment.getApplication();
        Cache.setBaseUrl(app, server.base());
        Configure.BASE_URL = server.base();
        androidx.ok.api.Configure.Config().url(-9, server.base()).address(-9);
        return server;
    }

    /** A fresh backend stand-in for a test class that changes its data. */
    public static StandInServer freshServer() throws Exception {
        if (server != null) server.stop();
        server = null;
        return server();
    }

    /**
     * Logs a stored user in without the screens, leaving the session as LoginAty does: the cached
     * token, login flag, user id and info, and AppActivity's own login state.
     */
    public static void login(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.json.JSONObject user = server().user(phone);
        String token = server.token(phone);
        Cache.setToken(app, token);
        Cache.setLogin(app, true);
        Cache.setUserId(app, user.getString("id"));
        Cache.setUserInfo(app, user.toString());
        app.getSharedPreferences("ui_core_app", Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putString("token", token).putString("user_info", user.toString()).apply();
    }

    /** Creates, starts and resumes an activity. */
    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /**
     * Idles until the stand-in has answered every request it got and the replies have reached the
     * main thread (nothing new for 100 ms).
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int seen = server == null ? 0 : server.received().size();
        while (System.currentTimeMillis() < deadline) {
            idle();
            int now = server == null ? 0 : server.received().size();
            if (now != seen || server != null && !server.quiet()) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 100) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /**
     * Hands the intent that {@code from} started last to {@code to}, already running, as Android
     * does for a singleTask screen (onNewIntent); returns that intent.
     */
    public static Intent newIntent(Activity from, Activity to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started");
        running.get(to).newIntent(intent);
        idle();
        return intent;
    }

    /** Follows the activity that {@code from} started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Follows started activities until one of the given type is reached. */
    public static <T extends Activity> T nextOf(Activity from, Class<T> type) throws ClassNotFoundException {
        Activity activity = next(from);
        while (activity != null && !type.isInstance(activity)) activity = next(activity);
        if (activity == null) throw new AssertionError("no " + type.getSimpleName() + " started");
        return type.cast(activity);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (replies from the stand-in arrive). */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Waits until the stand-in has answered a request to the path and the reply was handled. */
    public static StandInServer.Received awaitRequest(String path) {
        return awaitRequest(path, 0);
    }

    /** Like {@link #awaitRequest(String)}, for a request after the first {@code since} ones received. */
    public static StandInServer.Received awaitRequest(String path, int since) {
        await(() -> server.received().subList(since, server.received().size()).stream()
                .anyMatch(r -> r.path.equals(path)));
        // the reply travels back to the main thread
        for (int i = 0; i < 30; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return server.last(path);
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void type(EditText field, String text) {
        field.setText(text);
        idle();
    }

    /** The text of the latest toast (the app's toasts show it in their own view), or null. */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        List<String> texts = texts(toast.getView());
        return texts.isEmpty() ? null : String.join(" ", texts);
    }

    /** The latest dialog shown, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The visible texts of an activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** How many requests to the path the stand-in has received. */
    public static int count(String path) {
        return (int) server.received().stream().filter(r -> r.path.equals(path)).count();
    }

    /** Runs the action and waits until the stand-in answered one more request to the path; that request. */
    public static StandInServer.Received send(String path, Runnable action) {
        int before = count(path);
        action.run();
        await(path, before);
        return server.last(path);
    }

    /** Waits for a request to the path beyond the first {@code before} ones, and for its reply. */
    public static void await(String path, int before) {
        await(() -> count(path) > before);
        awaitRequest(path);
        idleFor(100);
    }

    /** Clicks the confirm button of the message dialog shown. */
    public static void confirm() {
        click(dialog().findViewById(R.id.ui_core_confirm));
    }

    /** Types a pay password into the password dialog. */
    public static void payPassword(Dialog dialog, String password) {
        PasswordLattice lattice = dialog.findViewById(R.id.pwd);
        type(lattice.getInputView(), password);
    }

    /** Types on PayPwdVerifyAty's own numeric keyboard. */
    public static void keys(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) tap(activity.findViewById(R.id.keyboard), String.valueOf(digit));
    }

    /** The text of a TextView of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts of a screen, laid out tall enough that its lists show all their rows. */
    public static List<String> shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    public static List<String> shown(View root) {
        idleFor(50);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return texts(root);
    }

    public static void assertShows(List<String> shown, String... texts) {
        for (String text : texts) assertTrue(text + " not in " + shown, shown.contains(text));
    }

    /** The activity's visible texts (as laid out now) include all these. */
    public static void shows(Activity activity, String... texts) {
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    /** The first visible view showing exactly this text (not a text field), or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && !(root instanceof EditText)
                && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing exactly this text on the tall-laid-out window, or its nearest parent that takes taps. */
    public static void tap(View root, String text) {
        shown(root.getRootView());
        View view = find(root, text);
        if (view == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The list row (a RecyclerView's child) showing the text. */
    public static View row(Activity activity, String text) {
        List<String> shown = shown(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + shown);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Draws a window into a PNG under target/. */
    public static File screenshot(View decor, String name) throws Exception {
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
