/*
 * Tests the scroll screen TuActivity. An opening animation of about 3.5 s widens the row and its
 * background to full width, lights the last marker and shows a two-step guide once. Eight
 * thumbnails jump the RecyclerView to fixed items, and dragging lights the marker for the new
 * first item. Music and narration switches hold across pause and resume, and share buttons report
 * failure until a receiving app exists. Tapping a segment opens TuDetailActivity at that item.
 * Most tests use open, which waits past the opening, and read the row through first and the
 * markers through lit.
 */
package com.ixnedex.aieradultedition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnedex.aieradultedition.activity.IndexActivity;
import com.ixnedex.aieradultedition.activity.TuActivity;
import com.ixnedex.aieradultedition.activity.TuDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class TuActivityTest extends AppTestBase {

    /**
     * The 3600 ms wait is past the 3500 ms at which scrollOpensWithGuideOnce sees the opening
     * finished.
     */
    private static TuActivity open() {
        TuActivity a = start(TuActivity.class);
        idle(3600);
        return a;
    }

    /**
     * Looks ids up by name so numbered views such as img_selected_3 can be built in loops; an
     * unknown name gives 0.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** The only lit marker (0-based), -1 for none, 9 for several. */
    private static int lit(Activity a) {
        // Scans the eight markers: if only img_selected_4 is visible the result is 3, and a second
        // visible marker turns it into 9.
        int on = -1;
        for (int i = 0; i < 8; i++) {
            if (a.findViewById(id(a, "img_selected_" + (i + 1))).getVisibility() == View.VISIBLE) {
                on = on < 0 ? i : 9;
            }
        }
        return on;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.tu_recycler);
    }

    private static int first(RecyclerView rv) {
        // getChildAt(0) counts only items on screen, so this is the position of the leftmost
        // visible item.
        LinearLayoutManager m = rv.getLayoutManager();
        return m.getPosition(m.getChildAt(0));
    }


    @Test
    public void scrollOpensWithGuideOnce() {
        // frames follow the clock, so the animation can be seen part way
        ShadowChoreographer.setPaused(true);
        IndexActivity home = start(IndexActivity.class);
        click(home, R.id.gif_qing);
        Activity a = follow(home);
        assertTrue(a instanceof TuActivity);
        RecyclerView rv = list(a);
        View bg = a.findViewById(R.id.juanzhou_bg_image);
        PopupWindow pop = ReflectionHelpers.getField(a, "pop");
        // Before the opening both the row and the background are narrower than a tenth of the
        // root.
        int full = a.findViewById(R.id.root).getWidth();
        assertTrue(rv.getLayoutParams().width < full / 10);
        assertTrue(bg.getLayoutParams().width < full / 10);
        assertFalse(pop.isShowing());
        idle(3500);
        float d = a.getResources().getDisplayMetrics().density;
        // The row ends 64 dp short of full width, in pixels at this density, e.g. 96 px at density
        // 1.5, while the background takes the full width.
        assertEquals(full - Math.round(64 * d), rv.getLayoutParams().width);
        assertEquals(full, bg.getLayoutParams().width);
        // The scroll opens at its end: marker index 7 is lit and the first item shown is at least
        // 21.
        assertEquals(7, lit(a));
        assertTrue(first(rv) >= 21);
        assertTrue(pop.isShowing());
        // The guide button reads one label on the first step and another on the last; closing
        // stores tu_jiaohu = 1, so a new TuActivity starts without the guide.
        TextView btn = pop.getContentView().findViewById(R.id.jiaohu_pop_btn);
        assertEquals("下一步", btn.getText().toString());
        btn.performClick();
        assertEquals("完成", btn.getText().toString());
        assertTrue(pop.isShowing());
        btn.performClick();
        idle(50);
        assertFalse(pop.isShowing());
        assertEquals(1, a.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("tu_jiaohu", 0));
        PopupWindow again = ReflectionHelpers.getField(open(), "pop");
        assertFalse(again.isShowing());
    }

    @Test
    public void thumbnailsJumpAndLightMarker() {
        TuActivity a = open();
        // For each thumbnail, the item it brings to the left edge and the marker it lights, e.g.
        // thumbnail 1 gives item 14 and marker 3.
        int[] target = {14, 11, 12, 13, 20, 16, 17, 22};
        int[] marker = {3, 0, 1, 2, 6, 4, 5, 7};
        for (int i = 0; i < 8; i++) {
            click(a, id(a, "imageView" + (i + 1)));
            int p = first(list(a));
            assertEquals("thumb " + (i + 1), marker[i], lit(a));
            // the row's end keeps 22 off the start edge
            assertTrue("thumb " + (i + 1) + " at " + p, p == target[i] || target[i] == 22 && p >= 21);
        }
    }

    @Test
    public void markerFollowsDrag() {
        TuActivity a = open();
        RecyclerView rv = list(a);
        // {thumbnail, items dragged, first item after, marker}
        int[][] cases = {{2, -1, 10, 0}, {2, 1, 12, 1}, {1, -1, 13, 2}, {1, 1, 15, 3}, {1, 2, 16, 4},
                {6, 1, 17, 5}, {7, 1, 18, 5}, {5, -1, 19, 6}, {5, 1, 21, 7}, {6, -1, 15, 3}};
        for (int[] c : cases) {
            click(a, id(a, "imageView" + c[0]));
            // w is an item's width, measured fresh after each jump.
            int w = rv.getChildAt(0).getWidth();
            float x = rv.getWidth() / 2f, y = rv.getHeight() / 2f;
            // After a first 20 px step, the finger travels c[1] item widths plus a third: with w =
            // 100, c[1] = 1 moves a further 133 px left, and c[1] = -1 moves 67 px right.
            float x1 = x - 20, x2 = x1 - (c[1] * w + w / 3);
            touch(rv, MotionEvent.ACTION_DOWN, x, y);
            touch(rv, MotionEvent.ACTION_MOVE, x1, y);
            touch(rv, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y);
            touch(rv, MotionEvent.ACTION_MOVE, x2, y);
            touch(rv, MotionEvent.ACTION_UP, x2, y);
            idle(50);
            String m = "thumb " + c[0] + " drag " + c[1];
            assertEquals(m, c[2], first(rv));
            assertEquals(m, c[3], lit(a));
        }
    }

    @Test
    public void musicAndNarrationSwitch() {
        TuActivity a = open();
        // Each row names the button, the MediaPlayer field, the icon when off and the icon when
        // on.
        String[][] cases = {{"img_music", "music", "yinyue_guan", "music"},
                {"btn_sound", "sound", "shengyin_guan", "sound"}};
        for (String[] c : cases) {
            ImageView v = a.findViewById(id(a, c[0]));
            click(a, v.getId());
            MediaPlayer p = ReflectionHelpers.getField(a, c[1]);
            assertFalse(c[0], p.isPlaying());
            assertEquals(c[0], a.getResources().getIdentifier(c[2], "drawable", a.getPackageName()), res(v));
            click(a, v.getId());
            // The field is read again after the second click, so the check holds whether the
            // activity keeps or replaces the player.
            p = ReflectionHelpers.getField(a, c[1]);
            assertTrue(c[0], p.isPlaying());
            assertEquals(c[0], a.getResources().getIdentifier(c[3], "drawable", a.getPackageName()), res(v));
        }
    }

    @Test
    public void switchesHoldWhenLeavingAndReturning() {
        // A controller is built directly so the test can drive pause and resume itself.
        ActivityController<TuActivity> c = Robolectric.buildActivity(TuActivity.class).setup();
        idle(3600);
        TuActivity a = c.get();
        RecyclerView rv = list(a);
        View seg = rv.getChildAt(0);
        // Tapping the middle of the first visible segment opens a viewer; pausing after the return
        // leaves the narration stopped.
        tap(rv, seg.getLeft() + seg.getWidth() / 2f, rv.getHeight() / 2f);
        assertNotNull(shadowOf(a).getNextStartedActivity());
        c.pause().resume();
        c.pause();
        assertFalse("narration after a segment was seen", ((MediaPlayer) ReflectionHelpers.getField(a, "sound")).isPlaying());
        c.resume();
        // Switching both players off must survive a pause and resume without them starting again.
        click(a, R.id.img_music);
        click(a, R.id.btn_sound);
        c.pause().resume();
        assertFalse("music", ((MediaPlayer) ReflectionHelpers.getField(a, "music")).isPlaying());
        assertFalse("narration", ((MediaPlayer) ReflectionHelpers.getField(a, "sound")).isPlaying());
    }

    @Test
    public void sharePanelAndShares() throws Exception {
        TuActivity a = open();
        int[] targets = {R.id.btn_weibo, R.id.btn_wechat, R.id.btn_pengyouquan};
        // The package each share button must target; the second and third buttons target the same
        // one.
        String[] pkgs = {"com.sina.weibo", "com.tencent.mm", "com.tencent.mm"};
        click(a, R.id.btn_share);
        for (int t : targets) {
            assertEquals(View.VISIBLE, a.findViewById(t).getVisibility());
            click(a, t);
            // With no receiving app installed, each button shows the failure toast and starts
            // nothing.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        // Registers an ACTION_SEND activity with the default category and any data type for each
        // package, so each share resolves.
        for (String p : new String[] {"com.sina.weibo", "com.tencent.mm"}) {
            ComponentName cn = new ComponentName(p, p + ".Share");
            pm.addActivityIfNotPresent(cn);
            IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
            f.addCategory(Intent.CATEGORY_DEFAULT);
            f.addDataType("*/*");
            pm.addIntentFilterForActivity(cn, f);
        }
        for (int i = 0; i < 3; i++) {
            click(a, targets[i]);
            Intent sent = shadowOf(a).getNextStartedActivity();
            assertEquals("成功了", ShadowToast.getTextOfLatestToast());
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(pkgs[i], sent.getPackage());
        }
        // A second click on btn_share hides all three buttons again.
        click(a, R.id.btn_share);
        for (int t : targets) {
            assertEquals(View.GONE, a.findViewById(t).getVisibility());
        }
    }

    @Test
    public void tappedSegmentOpensViewer() {
        TuActivity a = open();
        click(a, R.id.imageView1);
        RecyclerView rv = list(a);
        View seg = rv.getChildAt(15);
        // Child 15 of the row is tapped, and the viewer gets item 15, so child index and item
        // position agree here.
        tap(rv, seg.getLeft() + seg.getWidth() / 2f, rv.getHeight() / 2f);
        Activity d = follow(a);
        assertTrue(d instanceof TuDetailActivity);
        List<Integer> ids = d.getIntent().getIntegerArrayListExtra("list");
        // The viewer receives all 23 drawables in order, tt_01 to tt_23.
        assertEquals(23, ids.size());
        assertEquals(R.drawable.tt_01, (int) ids.get(0));
        assertEquals(R.drawable.tt_23, (int) ids.get(22));
        assertEquals(15, d.getIntent().getIntExtra("item", -1));
        RecyclerView view = d.findViewById(R.id.tu_recycler_view);
        // The viewer shows item 15 first, and each page is as wide as the viewer.
        View shown = view.getLayoutManager().getChildAt(0);
        assertEquals(15, view.getChildPosition(shown));
        assertEquals(view.getWidth(), shown.getWidth());
        click(d, R.id.guanbi);
        assertTrue(d.isFinishing());
    }
}
