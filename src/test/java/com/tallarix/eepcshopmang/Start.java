package com.tallarix.eepcshopmang;

import android.app.Activity;
import android.app.Dialog;

import com.tallarix.eepcshopmang.main.LauncherAty;
import com.tallarix.eepcshopmang.utils.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -q test -Dtest=Start): starts the backend stand-in, points the app at it and
 * launches LauncherAty as Android would, the manifest's Application first. It follows the screens the
 * app opens, printing each one's visible texts and writing a screenshot to target/: first as a fresh
 * install (the guide with its agreement), then as a later launch (the home tab).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final java.util.Set<Dialog> shown = new java.util.HashSet<>();

    @Test
    public void start() throws Exception {
        AppRun.server();
        System.out.println("== first launch");
        run(AppRun.launch(LauncherAty.class));

        System.out.println("== later launch");
        Cache.setAgreeAgreement(org.robolectric.RuntimeEnvironment.getApplication(), true);
        Cache.setFirstUse(org.robolectric.RuntimeEnvironment.getApplication(), false);
        run(AppRun.launch(LauncherAty.class));
    }

    private void run(Activity activity) throws Exception {
        while (activity != null) {
            AppRun.idleFor(1500);
            show(activity);
            activity = AppRun.next(activity);
        }
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("[" + name + "] " + String.join(" | ", AppRun.texts(activity)));
        System.out.println("  screenshot: " + AppRun.screenshot(activity.getWindow().getDecorView(), "start-" + name));
        Dialog dialog = AppRun.dialog();
        if (dialog != null && dialog.isShowing() && shown.add(dialog)) {
            System.out.println("  dialog: " + String.join(" | ", AppRun.texts(dialog.getWindow().getDecorView())));
            System.out.println("  screenshot: " + AppRun.screenshot(dialog.getWindow().getDecorView(), "start-" + name + "-dialog"));
        }
    }
}
