/*
 * Shared base for the screen tests. Before each test it sets the media shadow's clip length and
 * resets two pieces of static app state that would otherwise leak between tests. Helpers start
 * screens to resumed, follow the intent a screen sent, and click, tap or idle the main looper by
 * fixed amounts. Tests then read as timed user steps.
 */
package com.ixnedex.aieradultedition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixnedex.aieradultedition.bean.GlobalInfo;
import com.ixnedex.aieradultedition.bean.QiHuanBean;
import com.ixnedex.aieradultedition.view.ZoomImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Sets the host's media device going and starts screens as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void hostMedia() {
        // every clip lasts a minute, so no looping replay happens within a test's idle time
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A fresh bean each test keeps one test's scene choice out of the next; ZoomImageView.tap
        // reads its value.
        GlobalInfo.bangding = new QiHuanBean();
        // Static flag; if left true, every ZoomImageView in the next test would ignore touches.
        ZoomImageView.hotspotOpen = false;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // 100 ms lets work posted during startup run before the test asserts.
        idle(100);
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the screen that the activity asked for, with the intent it sent. */
    protected static Activity follow(Activity from) {
        // Removes the oldest started intent from the shadow's queue, so the next call sees the one
        // after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return start(type, next);
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test instead of surfacing a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The drawable resource an ImageView shows. */
    protected static int res(View view) {
        // Reads the resource id the shown drawable was created from, for comparing against
        // expected drawables.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(50);
    }

    protected static void tap(View view, float x, float y) {
        // Down then up at one point with no move, which GestureDetector reads as a single tap.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle(50);
    }

    protected static void touch(View view, int action, float x, float y) {
        // Both event times are 0; only the action and position matter to the views under test.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
