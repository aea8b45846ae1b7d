/*
 * Drives the app's start-up chain under Robolectric: the launch screen, the first-run welcome
 * guide, the splash with its countdown, and the hand-off to the main screen. Each step reads the
 * intent the previous screen started through nextStarted and builds the next activity from that
 * intent, so the order of started intents is what gets checked. Time is moved by idling the main
 * looper instead of waiting. guideDone stores the guide flag so a test starts on the
 * returning-user path. Other tests check that finishing, recreating or skipping the splash leaves
 * no extra start behind.
 */
package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    /**
     * Advances the main looper's clock by whole seconds and runs any delayed tasks that come due,
     * standing in for real waiting on the launch delay and the splash countdown.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Consumes the next started intent and fails unless it targets the given class; a null intent
     * would throw here, so tests that expect no start call assertNull(nextStarted()) directly.
     */
    private static Intent started(Class<? extends Activity> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so an activity built right
     * afterwards already sees the flag, and no guide is started for the rest of the test.
     */
    private static void guideDone() {
        RuntimeEnvironment.getApplication().getSharedPreferences("launchGuide", 0).edit().putBoolean("guide", true).commit();
    }

    @Test
    public void firstRunGuideThenLaunchScreenSplashCountdownAndMain() {
        // No guide flag is stored yet, so the first start must open WelcomeGuideActivity.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, started(WelcomeGuideActivity.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // The enter tap is made from the last guide page, and after it the next start must be the
        // splash.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.guide_enter).performClick();
        started(DynamicSPActivity.class);

        // Later starts show the launch screen for 2 s, then the splash.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Nothing may start straight after setup; the launch screen has to wait, and idle(2) is
        // what releases the splash.
        assertNull(nextStarted());
        idle(2);
        DynamicSPActivity splash = Robolectric.buildActivity(DynamicSPActivity.class, started(DynamicSPActivity.class)).setup().get();
        ImageView image = splash.findViewById(R.id.iv_bynamic_sp);
        TextView jump = splash.findViewById(R.id.tv_jump_over);
        // The regex accepts any remaining count from 0 to 4 because image loading takes a varying
        // time; both the image and the countdown must be showing before the clock is moved on.
        waitFor("the splash image and countdown", () -> image.getDrawable() != null && jump.getText().toString().matches("跳过 [0-4]s"));
        assertNull(nextStarted());
        // Five more seconds outlast the countdown, and the main screen must then be started with
        // launchAppFlag set to true.
        idle(5);
        assertTrue(started(MainActivity.class).getBooleanExtra("launchAppFlag", false));
    }

    @Test
    public void skipBeforeTheCarouselAnswersGoesHomeOnce() {
        guideDone();
        DynamicSPActivity splash;
        synchronized (backend) { // the stand-in answers only once this is left
            splash = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
            // The skip is tapped while the carousel request is still held back, and the main
            // screen must start at once.
            splash.findViewById(R.id.tv_jump_over).performClick();
            started(MainActivity.class);
        }
        // Seven settle rounds let the held-back carousel answer arrive and be handled, and idle(6)
        // outlasts any countdown; no second start of the main screen may follow the late answer.
        for (int i = 0; i < 7; i++) {
            settle(); // the carousel answers meanwhile
        }
        idle(6);
        assertNull(nextStarted());
    }

    @Test
    public void leavingDuringTheDelaysOrTurningTheSplashOpensNothingMore() {
        guideDone();
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        launch.get().finish(); // back before the two seconds are up
        // The controller is driven all the way to destroy before the clock moves, so a start still
        // pending from the launch screen must not fire when idle(2) passes the delay.
        launch.pause().stop().destroy();
        idle(2);
        assertNull(nextStarted());

        ActivityController<DynamicSPActivity> splash = Robolectric.buildActivity(DynamicSPActivity.class).setup();
        TextView jump = splash.get().findViewById(R.id.tv_jump_over);
        // This waits until the countdown is actually running before backing out of it.
        waitFor("the countdown", () -> jump.getText().toString().matches("跳过 [0-4]s"));
        splash.get().finish(); // back during the countdown
        splash.pause().stop().destroy();
        idle(6);
        assertNull(nextStarted());

        synchronized (backend) { // turned before the carousel answers
            // Recreating tears down the first splash before its carousel answer arrives; across
            // both instances exactly one main-screen start is allowed.
            Robolectric.buildActivity(DynamicSPActivity.class).setup().recreate();
        }
        for (int i = 0; i < 7; i++) {
            settle();
        }
        idle(6);
        started(MainActivity.class);
        assertNull(nextStarted());
    }

    @Test
    public void splashEntryWithoutImageGoesStraightHome() {
        guideDone();
        // Blanks imageUrl on every carousel entry whose useType is "4", so the splash receives its
        // entry without an image.
        for (JsonElement entry : backend.data.getAsJsonArray("carousel")) {
            if ("4".equals(entry.getAsJsonObject().get("useType").getAsString())) {
                entry.getAsJsonObject().addProperty("imageUrl", "");
            }
        }
        Robolectric.buildActivity(DynamicSPActivity.class).setup();
        // peekNextStartedActivity reads without consuming, so started() on the next line can still
        // take the same intent.
        waitFor("MainActivity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(MainActivity.class);
    }
}
