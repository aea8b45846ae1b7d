/*
 * Walks the app from LaunchActivity through each activity that the current one starts, until
 * MainActivity is reached, prints every screen's visible texts on the way, and finally renders the
 * main screen into a PNG. The loop relies on AppTestCase: nextStarted takes the next started
 * intent from the application's shadow, waitFor and settle run the main looper, and the backend
 * started before each test answers the app's requests. Each step builds the next screen from the
 * started intent's component class name. Screens are built one at a time, and earlier ones are not
 * finished here.
 */
package com.example.bjchaoyang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (not part of the default test run): the backend stand-in, then LaunchActivity and the screens that the
 * app starts after it, through the guide and the splash to MainActivity. Prints each screen with its texts and saves
 * the main screen as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // setup() runs create, start, resume and visible, so the launch screen is laid out before
        // its texts are read.
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The loop leaves only by the break at MainActivity or by an exception, such as the
        // AssertionError for a screen that starts nothing.
        while (true) {
            if (screen instanceof DynamicSPActivity) {
                final ImageView image = screen.findViewById(R.id.iv_bynamic_sp);
                // The splash image arrives later than setup, so printing before the drawable is
                // set would show the screen without its content.
                waitFor("the splash image", () -> image.getDrawable() != null);
            }
            if (screen instanceof MainActivity) {
                final RecyclerView modules = screen.findViewById(R.id.moduleRecyclerView);
                final RecyclerView recommended = screen.findViewById(R.id.recyclerView_xihuan);
                // Both lists need laid-out children, or the printout and the PNG would show an
                // empty home page.
                waitFor("the home page", () -> modules.getChildCount() > 0 && recommended.getChildCount() > 0);
                show(screen);
                break;
            }
            // Printed before the guide's click below, so the guide's first page is what gets
            // listed.
            show(screen);
            if (screen instanceof WelcomeGuideActivity) {
                ViewPager pager = screen.findViewById(R.id.guide_pager);
                // getCount() - 1 is the last page index, for example 2 for a three-page adapter;
                // the enter view is clicked after that move.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                screen.findViewById(R.id.guide_enter).performClick();
            }
            // The intent may already be queued by setup or by the click; only if it is not does
            // the polling loop advance time.
            Intent next = nextStarted();
            // At most 70 steps of 100 ms on the looper clock, 7 s in all; idleFor advances the
            // Robolectric clock, so delayed starts such as a timed splash fire without real
            // waiting.
            for (int i = 0; next == null && i < 70; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = nextStarted();
            }
            if (next == null) {
                throw new AssertionError(screen.getClass().getSimpleName() + " started nothing");
            }
            // The component's class name is loaded and checked to be an Activity; passing the same
            // intent gives the new screen its extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // The screen is always the MainActivity here, laid out at 360 dp width on xhdpi, which is
        // 720 pixels.
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels only under the NATIVE graphics mode set on the class.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the test run's working directory, and the target directory must
        // exist or FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Prints the texts of the views that are on the screen (not those of the pages and headers beside it). */
    private static void show(Activity activity) {
        // settle runs the looper for about 300 ms, so texts filled by late replies are included.
        settle();
        List<String> shown = new ArrayList<>();
        for (TextView text : textViews(activity.getWindow().getDecorView(), new ArrayList<TextView>())) {
            // getGlobalVisibleRect is false for views clipped off screen, such as pager pages
            // beside the current one; isShown also needs every ancestor to be visible.
            if (text.getGlobalVisibleRect(new Rect()) && text.isShown()) {
                shown.addAll(texts(text));
            }
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + shown);
    }

    /**
     * Collects depth-first in child order into the caller's list and returns that list; recursion
     * stops at a TextView, and subclasses such as Button count as text views.
     */
    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
