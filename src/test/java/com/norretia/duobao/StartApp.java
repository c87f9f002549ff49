/*
 * Walks the app from its launcher activity to MainActivity the way a user would, saving a PNG of
 * every screen reached. Each step shoots the current screen, advances the main looper by three
 * seconds so timed navigation fires, and builds whatever activity was started next. A screen that
 * starts nothing is treated as the swipe guide and passed by its start button. On MainActivity
 * every tab is shown, given three real seconds to load, and shot. Native graphics mode is needed
 * so views draw real pixels into the bitmaps.
 */
package com.norretia.duobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norretia.duobao.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way Android does (the manifest's launcher activity, in DuoBaoApplication),
 * with the backend replacement running, follows it to MainActivity and saves a PNG of each screen
 * it reaches under target/screens. Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the package manager's view of the manifest, and its
        // component class name is loaded reflectively so the test follows whatever activity the
        // manifest declares.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        int n = 0;
        while (true) {
            shot(screen, ++n);
            // idleFor moves the looper clock ahead three seconds, running delayed posts such as a
            // splash timer that would otherwise never fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // MainActivity has already been shot above, so leaving here does not lose its first
            // screen.
            if (screen instanceof MainActivity) {
                break;
            }
            // Taking the next started intent consumes it; building a new activity from it stands
            // in for the system opening that screen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // A screen that waits for the user (the guide) is swiped to its last page and
                // passed with that page's button.
                ViewPager pager = screen.findViewById(R.id.vp_guide);
                if (pager == null) {
                    throw new AssertionError(screen.getClass().getSimpleName() + " went nowhere");
                }
                // The pager jumps to its last page without animation, and the idle lets that page
                // lay out before it is shot.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                shot(screen, ++n);
                // Only pages the pager keeps as children are searched, and only a visible start
                // button is clicked, so a hidden button on another page is never triggered.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View start = pager.getChildAt(i).findViewById(R.id.btn_guide_start);
                    if (start.getVisibility() == View.VISIBLE) {
                        start.performClick();
                    }
                }
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        MainActivity main = (MainActivity) screen;
        for (int tab = 0; tab < 5; tab++) {
            main.currentTab = tab;
            main.showCurrentTab();
            // This loop waits in real time, since tab data can arrive on background threads; the
            // idle in each pass runs their callbacks on the main looper.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shot(main, ++n);
        }
    }

    private static void shot(Activity activity, int n) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Each side is at least 1 because Bitmap.createBitmap rejects a zero width or height,
        // which an unlaid-out view would give.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The two-digit counter keeps files in visiting order, for example 3 on MainActivity
        // becomes 03-MainActivity.png.
        File f = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen: " + f);
    }
}
