package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.ui.core.carousel.CarouselPager;

import com.tallarix.eepcshopmang.dialog.AgreementDialog;
import com.tallarix.eepcshopmang.main.GuideAty;
import com.tallarix.eepcshopmang.main.LauncherAty;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.utils.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start. First launch shows the guide with the agreement; agreeing and going through the
 * guide reaches the home screen, and later launches go there after 1 s. Declining closes the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The guide the launcher opens on first use, with its agreement dialog showing. */
    private GuideAty firstLaunch() throws Exception {
        GuideAty guide = AppRun.nextOf(AppRun.launch(LauncherAty.class), GuideAty.class);
        Dialog dialog = AppRun.dialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        return guide;
    }

    @Test
    public void firstLaunchGuideThenLaterLaunchGoesHome() throws Exception {
        GuideAty guide = firstLaunch();
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_yes));
        assertFalse(AppRun.dialog().isShowing());
        assertTrue(Cache.isAgreeAgreement(app));

        // "立即体验" shows only on the third page
        View ok = guide.findViewById(R.id.sbt_ok);
        assertEquals(View.GONE, ok.getVisibility());
        CarouselPager carousel = guide.findViewById(R.id.carousel);
        carousel.getPager().setCurrentItem(2, false);
        AppRun.idle();
        assertEquals(View.VISIBLE, ok.getVisibility());
        AppRun.click(ok);
        assertTrue(guide.isFinishing());
        Activity main = AppRun.next(guide);
        assertTrue(main instanceof MainAty);
        assertFalse(Cache.isFirstUse(app));

        // a later launch: no guide, the home screen after 1 s
        LauncherAty launcher = AppRun.launch(LauncherAty.class);
        AppRun.idleFor(900);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        AppRun.idleFor(200);
        assertTrue(AppRun.next(launcher) instanceof MainAty);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void decliningTheAgreementClosesTheGuide() throws Exception {
        GuideAty guide = firstLaunch();
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_no));
        assertTrue(guide.isFinishing());
        assertFalse(Cache.isAgreeAgreement(app));
        assertTrue(Cache.isFirstUse(app));
    }
}
