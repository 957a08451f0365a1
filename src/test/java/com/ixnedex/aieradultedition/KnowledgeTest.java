/*
 * Drives the knowledge screens under Robolectric: the hub opened from the home screen, the guide
 * map, the twelve-point list and the chapter detail screen. Each test starts an activity, clicks
 * views and then checks the started intents, the view state or the private MediaPlayer fields,
 * which are read by name through reflection. The chapter tests share one setup: chapter1 opens the
 * list, picks bb and follows the intent into New12DetailActivity. assertChapter and assertLang
 * then check the background, the sound clip and the language icons after each click.
 */
package com.ixnedex.aieradultedition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixnedex.aieradultedition.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class KnowledgeTest extends AppTestBase {

    /**
     * Reads a private field by its exact name, so renaming bgm, bg_music or sound in an activity
     * breaks the tests that use it.
     */
    static MediaPlayer player(Activity a, String f) {
        return ReflectionHelpers.getField(a, f);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click is checked once; if the
     * click started nothing, the result is null and getComponent throws.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hub() {
        IndexActivity home = start(IndexActivity.class);
        click(home, R.id.img_s);
        Activity a = follow(home);
        assertTrue(a instanceof Ixnedex3Activity);
        assertTrue(player(a, "bgm").isPlaying());
        click(a, R.id.daolan_btn);
        assertEquals(DaolanActivity.class.getName(), next(a));
        click(a, R.id.xxd_btn);
        assertEquals(New12Activity.class.getName(), next(a));
        // This button starts an ACTION_VIEW intent for a web page rather than an app activity, so
        // it has no component and next() cannot be used.
        click(a, R.id.ixnedex3_wangzhi);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://gugong.228.com.cn/"), web.getData());
        click(a, R.id.ixnedex3_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void guideMap() {
        DaolanActivity a = start(DaolanActivity.class);
        ViewGroup dots = a.findViewById(R.id.image_bglayout);
        View tags = a.findViewById(R.id.tag_bglayout);
        assertEquals(0, dots.getChildCount());
        // One dot is present after this first wait, and each later 200 ms adds one more, so the
        // loop sees counts 1 through 56 while the layer stays visible.
        idle(400); // 0.5 s
        for (int n = 1; n <= 56; n++) {
            assertEquals(n, dots.getChildCount());
            assertEquals(View.VISIBLE, dots.getVisibility());
            idle(200);
        }
        // The extra 100 ms after the 56th dot hides the dot layer and shows the tag layer, and no
        // further dot is added.
        idle(100);
        assertEquals(56, dots.getChildCount());
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Each row holds a tag view id, the tag drawable the popup must show, and the image
        // drawable the popup must show.
        int[][] cases = {
                {R.id.tag_sshj, R.drawable.dl_jieshao_tag_sshj, R.drawable.dl_jieshao_img_sshj},
                {R.id.tag_syld, R.drawable.dl_jieshao_tag_syld, R.drawable.dl_jieshao_img_syld},
                {R.id.tag_sdyx, R.drawable.dl_jieshao_tag_sdyx, R.drawable.dl_jieshao_img_sdyx},
                {R.id.tag_blmt, R.drawable.dl_jieshao_tag_blmt, R.drawable.dl_jieshao_img_blmt},
                {R.id.tag_sdsj, R.drawable.dl_jieshao_tag_sdsj, R.drawable.dl_jieshao_img_sdsj}};
        // The activity keeps one popup in the field pop, so its content view is fetched once and
        // reused for all five tags.
        PopupWindow pop = ReflectionHelpers.getField(a, "pop");
        View p = pop.getContentView();
        for (int[] c : cases) {
            String m = a.getResources().getResourceEntryName(c[0]);
            click(a, c[0]);
            assertTrue(m, pop.isShowing());
            assertEquals(m, c[1], res(p.findViewById(R.id.dl_p_tag)));
            assertEquals(m, c[2], res(p.findViewById(R.id.dl_p_image)));
            // The popup's own back button must close it before the next tag is clicked; otherwise
            // isShowing would carry over to the next case.
            p.findViewById(R.id.dl_p_back).performClick();
            assertFalse(m, pop.isShowing());
        }
        MediaPlayer bgm = player(a, "bg_music");
        assertTrue(bgm.isPlaying());
        // The first click pauses the music and swaps in the daolan_music_un icon, and the second
        // click resumes it and restores daolan_music.
        click(a, R.id.daolan_m);
        assertFalse(bgm.isPlaying());
        assertEquals(R.drawable.daolan_music_un, res(a.findViewById(R.id.daolan_m)));
        click(a, R.id.daolan_m);
        assertTrue(bgm.isPlaying());
        assertEquals(R.drawable.daolan_music, res(a.findViewById(R.id.daolan_m)));
        click(a, R.id.daolan_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void twelvePoints() {
        New12Activity a = start(New12Activity.class);
        int[] ids = {R.id.aa, R.id.bb, R.id.cc, R.id.dd, R.id.ee, R.id.ff,
                R.id.aaa, R.id.bbb, R.id.ccc, R.id.ddd, R.id.eee, R.id.fff};
        // The chapter sent in zhishi for each button: the first three are reversed (aa gives 2, bb
        // 1, cc 0), and from dd on the value equals the index.
        int[] chapter = {2, 1, 0, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        for (int i = 0; i < 12; i++) {
            String m = a.getResources().getResourceEntryName(ids[i]);
            click(a, ids[i]);
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(m, New12DetailActivity.class.getName(), in.getComponent().getClassName());
            // The -1 default tells a missing extra apart from chapter 0.
            assertEquals(m, chapter[i], in.getIntExtra("zhishi", -1));
        }
        click(a, R.id.xxd_back);
        assertTrue(a.isFinishing());
    }

    /**
     * bb carries chapter 1 (see twelvePoints), so the detail screen built by follow always opens
     * on the sunyang chapter.
     */
    static New12DetailActivity chapter1() {
        New12Activity list = start(New12Activity.class);
        click(list, R.id.bb);
        return (New12DetailActivity) follow(list);
    }

    /**
     * Checks the chapter through the background resource of zsd_lin_bg and the raw clip behind the
     * sound player, and requires that clip to be playing.
     */
    static void assertChapter(New12DetailActivity a, int bg, int clip) {
        View lin = a.findViewById(R.id.zsd_lin_bg);
        assertEquals(bg, shadowOf(lin.getBackground()).getCreatedFromResId());
        MediaPlayer s = player(a, "sound");
        assertEquals(clip, shadowOf(s).getSourceResId());
        assertTrue(s.isPlaying());
    }

    static void assertLang(New12DetailActivity a, int cn, int en) {
        assertEquals(cn, res(a.findViewById(R.id.zsd_sound_cn)));
        assertEquals(en, res(a.findViewById(R.id.zsd_sound_en)));
    }

    @Test
    public void chapterLanguage() {
        // A chapter opens in Chinese: the zhong_ clip plays, and switching to English keeps the
        // background and swaps only the clip and the icons.
        New12DetailActivity a = chapter1();
        assertChapter(a, R.drawable.zsd_sunyang_bg, R.raw.zhong_sunyang);
        click(a, R.id.zsd_sound_en);
        assertChapter(a, R.drawable.zsd_sunyang_bg, R.raw.ying_sunyang);
        assertLang(a, R.drawable.zhong_unselected, R.drawable.ying_selected);
        MediaPlayer en = player(a, "sound");
        // Clicking the language already chosen must leave the same MediaPlayer in place, so a
        // reselect neither rebuilds nor restarts the clip.
        click(a, R.id.zsd_sound_en);
        assertSame(en, player(a, "sound"));
        click(a, R.id.zsd_sound_cn);
        assertChapter(a, R.drawable.zsd_sunyang_bg, R.raw.zhong_sunyang);
        assertLang(a, R.drawable.zhong_selected, R.drawable.ying_unselected);
        MediaPlayer cn = player(a, "sound");
        click(a, R.id.zsd_sound_cn);
        assertSame(cn, player(a, "sound"));
        click(a, R.id.back_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void previousChapterThenToastAtFirst() {
        New12DetailActivity a = chapter1();
        click(a, R.id.zsd_sound_en);
        // zsd_sound_text moves to the ztcj chapter, and the language falls back to Chinese
        // although English was chosen.
        click(a, R.id.zsd_sound_text);
        assertChapter(a, R.drawable.zsd_ztcj_bg, R.raw.zhong_zhaotaicheng);
        assertLang(a, R.drawable.zhong_selected, R.drawable.ying_unselected);
        MediaPlayer s = player(a, "sound");
        // At the ztcj chapter a further press only shows a toast and keeps the same player, so
        // that chapter is the end in this direction.
        click(a, R.id.zsd_sound_text);
        assertEquals("这是最后一章", ShadowToast.getTextOfLatestToast());
        assertSame(s, player(a, "sound"));
    }
}
