/*
 * Tests the QiHuan tour screen and its five detail scenes. Each picture button stores its index in
 * GlobalInfo.bangding.value before starting QiHuanDetailActivity. A scene flips in with a
 * Rotate3dAnimation, then shows the first tutorial popup; dian runs a second flip that reveals the
 * controls and the second tutorial. Finishing a tutorial stores qjh1 or qjh2 in the config
 * preferences, and a later visit reads these back and skips them. The helpers open, seen, ran,
 * tags, step and popup build scenes and read private fields by name. seen presets both flags so
 * most tests skip the tutorials.
 */
package com.ixnedex.aieradultedition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixnedex.aieradultedition.activity.Enlarge_Activity;
import com.ixnedex.aieradultedition.activity.FullscreenActivity;
import com.ixnedex.aieradultedition.activity.QiHuanAcitivity;
import com.ixnedex.aieradultedition.activity.QiHuanDetailActivity;
import com.ixnedex.aieradultedition.bean.GlobalInfo;
import com.ixnedex.aieradultedition.view.Rotate3dAnimation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class QiHuanTest extends AppTestBase {
    /**
     * Picture button ids in tour order; index i is the value the tour stores for that picture.
     */
    static final int[] PICS = {R.id.img_qihuan1, R.id.img_qihuan2, R.id.img_qihuan3, R.id.img_qihuan4, R.id.img_qihuan5};

    @Test
    public void tour() {
        QiHuanAcitivity t = start(QiHuanAcitivity.class);
        assertTrue(((MediaPlayer) getField(t, "music")).isPlaying());
        for (int i = 0; i < 5; i++) {
            click(t, PICS[i]);
            Intent next = shadowOf(t).getNextStartedActivity();
            assertEquals(QiHuanDetailActivity.class.getName(), next.getComponent().getClassName());
            // Each click stores the picture's 0-based index before the detail screen starts, e.g.
            // the third picture gives 2.
            assertEquals("picture " + (i + 1), i, GlobalInfo.bangding.value);
        }
        // getList is called twice and the size is checked on the second call, so a list that grew
        // on each call would fail with 10.
        GlobalInfo.bangding.getList();
        assertEquals(5, GlobalInfo.bangding.getList().size());
        click(t, R.id.image_back_3);
        assertTrue(t.isFinishing());
    }

    @Test
    public void scene() {
        QiHuanAcitivity t = start(QiHuanAcitivity.class);
        ActivityController<QiHuanDetailActivity> c = open(t, R.id.img_qihuan5);
        QiHuanDetailActivity d = c.get();
        View flip = d.findViewById(R.id.relative_detail_video2);
        // The flip-in must already have run at least 4000 ms; the animation is kept so the second
        // flip can be shown to be a new one.
        Animation in = ran(flip, 4000);
        // While the first tutorial is up, tapping the scene starts nothing.
        click(d, R.id.img_qihuan_detail_container);
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals(View.VISIBLE, d.findViewById(R.id.z1).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.z2).getVisibility());
        tags(d, R.id.re1, 0);
        // The first tutorial has two steps: btn2 advances and the popup stays, then btn closes it
        // and stores qjh1 = 1.
        step(d, R.id.jiaohu_pop_btn2, true);
        step(d, R.id.jiaohu_pop_btn, false);
        assertEquals(1, prefs().getInt("qjh1", 0));

        // z2 moves to layer re2 with tag group 1 and hides re1, and the z1/z2 icons swap to mark
        // which layer is chosen.
        click(d, R.id.z2);
        tags(d, R.id.re2, 1);
        assertEquals(View.GONE, d.findViewById(R.id.re1).getVisibility());
        assertEquals(R.drawable.z2_2, res(d, R.id.z2));
        assertEquals(R.drawable.z1, res(d, R.id.z1));
        click(d, R.id.z1);
        tags(d, R.id.re1, 0);
        assertEquals(View.GONE, d.findViewById(R.id.re2).getVisibility());
        assertEquals(R.drawable.z1_1, res(d, R.id.z1));

        // dian starts a second, new flip of at least 3000 ms, which shows the four control icons,
        // hides re1 and opens the second tutorial.
        click(d, R.id.dian);
        assertNotSame(in, ran(flip, 3000));
        for (int id : new int[]{R.id.img_qihuan_detail_music, R.id.img_qihuan_detail_share,
                R.id.img_qihuan_detail_back, R.id.img_qihuan_detail_text}) {
            assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, d.findViewById(R.id.re1).getVisibility());
        // The second tutorial uses the same button for both steps; the first press keeps the popup
        // up, the second closes it and stores qjh2.
        step(d, R.id.jiaohu_pop_btn, true);
        step(d, R.id.jiaohu_pop_btn, false);
        assertEquals(1, prefs().getInt("qjh2", 0));
        // Once both tutorials are done, tapping the scene opens Enlarge_Activity.
        click(d, R.id.img_qihuan_detail_container);
        assertEquals(Enlarge_Activity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // The preferences outlive the destroyed scene, so the reopened scene shows neither
        // tutorial.
        c.pause().stop().destroy();
        d = open(t, R.id.img_qihuan5).get();
        assertFalse("tutorial 1 again", popup(d).isShowing());
        click(d, R.id.dian);
        assertEquals(View.VISIBLE, d.findViewById(R.id.img_qihuan_detail_back).getVisibility());
        assertFalse("tutorial 2 again", popup(d).isShowing());
    }

    @Test
    public void musicAndShare() throws Exception {
        QiHuanDetailActivity d = seen(R.id.img_qihuan5);
        click(d, R.id.dian);
        MediaPlayer m = getField(d, "music");
        assertTrue(m.isPlaying());
        click(d, R.id.img_qihuan_detail_music);
        assertFalse(m.isPlaying());
        assertEquals(R.drawable.yinyue_guan, res(d, R.id.img_qihuan_detail_music));
        click(d, R.id.img_qihuan_detail_music);
        assertTrue(m.isPlaying());
        assertEquals(R.drawable.music, res(d, R.id.img_qihuan_detail_music));

        View panel = d.findViewById(R.id.share_view);
        click(d, R.id.img_qihuan_detail_share);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(d, R.id.img_qihuan_detail_share);
        assertEquals(View.GONE, panel.getVisibility());
        // With no app that accepts the send, sharing only shows the failure toast and starts no
        // activity.
        click(d, R.id.img_qihuan_detail_weibo);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败了"));
        assertNull(shadowOf(d).getNextStartedActivity());

        ComponentName wb = new ComponentName("com.sina.weibo", "com.sina.weibo.Share");
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addDataType("image/*");
        shadowOf(d.getPackageManager()).addActivityIfNotPresent(wb);
        shadowOf(d.getPackageManager()).addIntentFilterForActivity(wb, f);
        click(d, R.id.img_qihuan_detail_weibo);
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
        Intent sent = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
    }

    @Test
    public void perScene() {
        for (int i = 0; i < 5; i++) {
            QiHuanDetailActivity d = seen(PICS[i]);
            // Tag groups come in pairs in reverse picture order: picture i uses groups 2*(4-i) and
            // 2*(4-i)+1, e.g. the first picture uses 8 and 9, and the fifth uses 0 and 1, as in
            // scene.
            tags(d, R.id.re1, 2 * (4 - i));
            click(d, R.id.z2);
            tags(d, R.id.re2, 2 * (4 - i) + 1);
            click(d, R.id.dian);
            // Only the scenes with value 3 or 4 (the fourth and fifth pictures) show the
            // full-screen button.
            assertEquals("full screen, value " + i, i >= 3 ? View.VISIBLE : View.GONE,
                    d.findViewById(R.id.img_qihuan_detail_quanping).getVisibility());
        }
    }

    @Test
    public void fullscreen() throws Exception {
        DataSource.setFileDescriptorTransform((fd, at) -> "@" + at); // a clip is its place in the resource file
        // The fourth picture is used because its scene shows the full-screen button.
        QiHuanDetailActivity d = seen(R.id.img_qihuan4);
        click(d, R.id.dian);
        click(d, R.id.img_qihuan_detail_quanping);
        Activity f = follow(d);
        assertTrue(f instanceof FullscreenActivity);
        MediaPlayer mp = getField(f, "mediaPlayer");
        assertTrue(mp.isPlaying());
        // The expected source is built from the same raw resource's descriptor, offset and length,
        // so the check passes only if the player was given video_fanhuadebianhe.
        AssetFileDescriptor v = f.getResources().openRawResourceFd(R.raw.video_fanhuadebianhe);
        assertEquals(DataSource.toDataSource(v.getFileDescriptor(), v.getStartOffset(), v.getLength()),
                shadowOf(mp).getDataSource());
        v.close();
        // The preview image covers the video at start and is gone after 600 ms.
        View pre = f.findViewById(R.id.image1);
        assertEquals(View.VISIBLE, pre.getVisibility());
        idle(600);
        assertEquals(View.GONE, pre.getVisibility());
        click(f, R.id.img_back);
        assertTrue(f.isFinishing());
    }

    /**
     * Builds the scene from the intent the tour started and waits 100 ms. The controller is
     * returned so a test can pause, stop and destroy the scene.
     */
    private static ActivityController<QiHuanDetailActivity> open(Activity tour, int pic) {
        click(tour, pic);
        ActivityController<QiHuanDetailActivity> c = Robolectric.buildActivity(
                QiHuanDetailActivity.class, shadowOf(tour).getNextStartedActivity()).setup();
        idle(100);
        return c;
    }

    // a scene after its flip-in, tutorials seen before
    private static QiHuanDetailActivity seen(int pic) {
        // commit writes at once, so both flags are set before the scene reads them when it starts.
        prefs().edit().putInt("qjh1", 1).putInt("qjh2", 1).commit();
        return open(start(QiHuanAcitivity.class), pic).get();
    }

    // Robolectric draws a frame and moves the clock 15 ms for each frame a view asks for, so an
    // animation runs to its end within any looper idle
    private static Animation ran(View v, long ms) {
        Animation a = v.getAnimation();
        assertTrue(a instanceof Rotate3dAnimation);
        assertTrue(a.hasEnded());
        // Requires at least ms of clock time since the animation started, e.g. 4000 for the
        // flip-in.
        assertTrue(SystemClock.uptimeMillis() - a.getStartTime() >= ms);
        return a;
    }

    private static void tags(Activity d, int layer, int group) {
        // view_tag_image is indexed [group][tag][0], and the last index holds the drawable each
        // tag view should show.
        int[][] exp = ((int[][][]) getField(d, "view_tag_image"))[group];
        ViewGroup g = d.findViewById(layer);
        assertEquals(View.VISIBLE, g.getVisibility());
        // The layer may hold other children before the tags, so the tags are its last exp.length
        // children, e.g. 7 children and 5 tags gives children 2 to 6.
        int n = g.getChildCount() - exp.length;
        for (int i = 0; i < exp.length; i++) {
            assertEquals("tag " + i, exp[i][0], res((ImageView) g.getChildAt(n + i)));
        }
    }

    private static void step(Activity d, int btn, boolean stillShown) {
        PopupWindow p = popup(d);
        assertTrue(p.isShowing());
        p.getContentView().findViewById(btn).performClick();
        // The 50 ms wait comes before the check, so the popup has time to close.
        idle(50);
        assertEquals(stillShown, p.isShowing());
    }

    private static PopupWindow popup(Activity d) {
        return getField(d, "popjiaohu");
    }

    private static int res(Activity a, int id) {
        return res((ImageView) a.findViewById(id));
    }

    /**
     * The same preferences file the scenes use for qjh1 and qjh2.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
