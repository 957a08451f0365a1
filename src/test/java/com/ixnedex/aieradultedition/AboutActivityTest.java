/*
 * Opens the about screen from home and checks that its music plays and its credits stay still at
 * first, then scroll. The scroll pauses while a finger is down and resumes after release, and the
 * back button finishes the screen. A second test checks that the single-move screen shows a
 * ZoomImageView.
 */
package com.ixnedex.aieradultedition;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.ixnedex.aieradultedition.activity.*;
import com.ixnedex.aieradultedition.view.ZoomImageView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AboutActivityTest extends AppTestBase {

    /**
     * One pointer at (160, 200), dispatched through the activity so the whole window sees it as a
     * finger.
     */
    private static void finger(AboutActivity a, int action) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 160, 200, 0);
        a.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void creditsScrollAndStopUnderFinger() {
        IndexActivity home = start(IndexActivity.class);
        click(home, R.id.about);
        AboutActivity a = (AboutActivity) follow(home);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(a, "bg_music")).isPlaying());
        ScrollView s = a.findViewById(R.id.scroll);
        // Together with the idles inside start and follow, this totals about 0.6 s, when the
        // credits are still expected at 0.
        idle(450); // 0.6 s after start
        assertEquals(0, s.getScrollY());
        idle(300);
        int y = s.getScrollY();
        assertTrue(y > 0);
        finger(a, ACTION_DOWN);
        // Sampled after 100 ms so a step already queued before the press has run; the next 500 ms
        // must not move it.
        idle(100);
        y = s.getScrollY();
        idle(500);
        assertEquals(y, s.getScrollY());
        finger(a, ACTION_UP);
        idle(500);
        assertTrue(s.getScrollY() > y);
        click(a, R.id.back_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void singleMoveShowsZoomImage() {
        View v = start(SingleMoveActivity.class).findViewById(R.id.zoomImage);
        assertTrue(v instanceof ZoomImageView);
        assertTrue(v.isShown());
    }
}
