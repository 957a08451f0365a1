/*
 * Checks the enlarged scene screen. Tapping the first hotspot of each of the five scenes starts
 * its audio clip and video, hides the picture and shows the spot's tag to its right. Taps off a
 * spot, or while one is open, do nothing; the sound button toggles the clip. Back first closes the
 * hotspot and then the screen, and a finished video restarts on the same surface. Screen state is
 * read from private fields by reflection.
 */
package com.ixnedex.aieradultedition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnedex.aieradultedition.activity.Enlarge_Activity;
import com.ixnedex.aieradultedition.activity.QiHuanAcitivity;
import com.ixnedex.aieradultedition.activity.QiHuanDetailActivity;
import com.ixnedex.aieradultedition.view.ZoomImageView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class EnlargeActivityTest extends AppTestBase {

    // tour picture k opens scene 5-k; first hotspot of scene 0..4 (all on the left half)
    static final float[][] SPOT = {{.30f, .45f}, {.35f, .55f}, {.10f, .30f}, {.25f, .40f}, {.20f, .50f}};
    /**
     * CLIP[s] and TAG[s] are the clip and tag expected for the first spot of scene s; TAG matches
     * ZoomImageView's TAGS[s][0].
     */
    static final int[] CLIP = {R.raw.hua_hbxl, R.raw.hua_kacc, R.raw.hua_qdgz, R.raw.hua_cxqe, R.raw.hua_zdmk};
    static final int[] TAG = {R.drawable.ningjingdexiangcun_tag_hbxl, R.drawable.fanhuadebianhe_chuancao_tag,
            R.drawable.renaodehongqiao_tag_qiaodi, R.drawable.weiwudechenglou_tag_qier,
            R.drawable.fanhuadedushi_tag_menkou};
    /**
     * Cover for tour picture k sits at index k-1.
     */
    static final int[] COVER = {R.id.img_qihuan1, R.id.img_qihuan2, R.id.img_qihuan3, R.id.img_qihuan4, R.id.img_qihuan5};

    /**
     * Clicks a cover, checks that the detail screen was requested, then starts Enlarge_Activity
     * directly with a plain intent. The scene therefore comes from GlobalInfo.bangding, read by
     * ZoomImageView as 4 - value, so cover k must leave value at k-1.
     */
    static Enlarge_Activity open(int k) {
        QiHuanAcitivity tour = start(QiHuanAcitivity.class);
        click(tour, COVER[k - 1]);
        assertEquals(QiHuanDetailActivity.class.getName(),
                shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
        return start(Enlarge_Activity.class);
    }

    static void tapAt(Enlarge_Activity a, float fx, float fy) {
        View z = a.findViewById(R.id.zoomImage);
        // At zoom 1, fit stretches the image with FILL, so a fraction of the view is the same
        // fraction of the image and the tap lands on the spot at distance 0.
        tap(z, fx * z.getWidth(), fy * z.getHeight());
    }

    static MediaPlayer music(Enlarge_Activity a) {
        return ReflectionHelpers.getField(a, "music");
    }

    @Test
    public void hotspotOfEachScenePlaysClipAndVideo() {
        for (int k = 1; k <= 5; k++) {
            // k = 1 gives scene 4 and k = 5 gives scene 0.
            int s = 5 - k;
            String m = "scene " + s;
            Enlarge_Activity a = open(k);
            View z = a.findViewById(R.id.zoomImage);
            tapAt(a, SPOT[s][0], SPOT[s][1]);
            // Lets the started playback and the screen's posted updates run.
            idle(100);
            MediaPlayer clip = music(a);
            assertEquals(m, CLIP[s], shadowOf(clip).getSourceResId());
            assertTrue(m, clip.isPlaying());
            assertTrue(m, ((MediaPlayer) ReflectionHelpers.getField(a, "mediaPlayer")).isPlaying());
            assertEquals(m, View.GONE, z.getVisibility());
            assertTrue(m, a.findViewById(R.id.yuan_image).isShown());
            View text = a.findViewById(R.id.text_image);
            assertEquals(m, View.VISIBLE, text.getVisibility());
            assertEquals(m, TAG[s], res(text));
            // Every first spot lies in the left half, so the tag is expected to the right of the
            // spot.
            assertTrue(m, ((RelativeLayout.LayoutParams) text.getLayoutParams()).leftMargin > SPOT[s][0] * z.getWidth());
            assertEquals(m, View.VISIBLE, a.findViewById(R.id.sound_image).getVisibility());
            assertTrue(m, ZoomImageView.hotspotOpen);
            // The first back closes the hotspot and clears hotspotOpen, which the next round's tap
            // needs; the second finishes this screen.
            back(a, false);
            back(a, false);
        }
    }

    @Test
    public void tapOffHotspotOrWhileOpenIsIgnored() {
        Enlarge_Activity a = open(1);
        // With cover 1 this is scene 4, whose spots are all at least 0.33 of the height below this
        // point, so nothing opens.
        tapAt(a, .5f, .02f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.zoomImage).getVisibility());
        assertNull(music(a));
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(a, "mediaPlayer")).isPlaying());
        assertFalse(ZoomImageView.hotspotOpen);
        // Spot 0 of scene 4, which plays hua_zdmk.
        tapAt(a, .20f, .50f);
        MediaPlayer clip = music(a);
        // Spot 3 of scene 4 while the first is open: the view does not consume the touch, so the
        // same player and source remain.
        tapAt(a, .62f, .50f);
        assertSame(clip, music(a));
        assertEquals(R.raw.hua_zdmk, shadowOf(clip).getSourceResId());
    }

    @Test
    public void soundButtonStopsAndRestartsClip() {
        Enlarge_Activity a = open(1);
        tapAt(a, .20f, .50f);
        View sound = a.findViewById(R.id.sound_image);
        // The first press stops and drops the player and shows shengyin_guan; the second restarts
        // the same clip and shows sound again.
        sound.performClick();
        assertNull(music(a));
        assertEquals(R.drawable.shengyin_guan, res(sound));
        sound.performClick();
        assertTrue(music(a).isPlaying());
        assertEquals(R.raw.hua_zdmk, shadowOf(music(a)).getSourceResId());
        assertEquals(R.drawable.sound, res(sound));
    }

    @Test
    public void backButtonOrKeyLeavesHotspotThenCloses() {
        // Runs the same checks once with the on-screen back button and once with the back key.
        for (boolean key : new boolean[]{false, true}) {
            String m = key ? "key" : "button";
            Enlarge_Activity a = open(1);
            tapAt(a, .20f, .50f);
            back(a, key);
            assertEquals(m, View.VISIBLE, a.findViewById(R.id.zoomImage).getVisibility());
            assertEquals(m, View.GONE, a.findViewById(R.id.text_image).getVisibility());
            assertFalse(m, ZoomImageView.hotspotOpen);
            assertNull(m, music(a));
            assertNull(m, ReflectionHelpers.getField(a, "mediaPlayer"));
            assertEquals(m, View.GONE, a.findViewById(R.id.videoView_pic).getVisibility());
            assertFalse(m, ReflectionHelpers.<Boolean>getField(a, "zhezhao"));
            // A volume key is not consumed and does not close the screen.
            assertFalse(m, a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            assertFalse(m, a.isFinishing());
            back(a, key);
            assertTrue(m, a.isFinishing());
        }
    }

    @Test
    public void loopedVideoKeepsItsSurface() {
        Enlarge_Activity a = open(1);
        tapAt(a, .20f, .50f);
        // Simulates the video reaching its end; the screen is expected to start a new player.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(a, "mediaPlayer")).invokeCompletionListener();
        MediaPlayer again = ReflectionHelpers.getField(a, "mediaPlayer");
        assertTrue(again.isPlaying());
        // The new player must be attached to the same SurfaceView holder, read from MediaPlayer's
        // private mSurfaceHolder.
        assertSame(((SurfaceView) a.findViewById(R.id.videoView_pic)).getHolder(),
                ReflectionHelpers.getField(again, "mSurfaceHolder"));
    }

    static void back(Enlarge_Activity a, boolean key) {
        // The key path calls onKeyDown directly; the button path clicks img_back_2 and idles 50
        // ms.
        if (key) {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            click(a, R.id.img_back_2);
        }
    }
}
