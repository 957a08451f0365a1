/*
 * Starts VrDetailActivity with value 7 and checks that this value picks the three bawen_7 texts
 * and the lhtbw tag image. It also requires the bgm player to be playing and the back button to
 * finish the screen.
 */
package com.ixnedex.aieradultedition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnedex.aieradultedition.activity.VrDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class VrDetailActivityTest extends AppTestBase {

    @Test
    public void showsExhibit() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VrDetailActivity.class).putExtra("value", 7);
        VrDetailActivity a = start(VrDetailActivity.class, i);
        int[] ids = {R.id.vr_text1, R.id.vr_text2, R.id.vr_text3};
        int[] texts = {R.string.bawen_7_1, R.string.bawen_7_2, R.string.bawen_7_3};
        // Text k on screen must equal string bawen_7_(k+1), e.g. k = 0 checks vr_text1 against
        // bawen_7_1.
        for (int k = 0; k < 3; k++) {
            assertEquals(a.getString(texts[k]), ((TextView) a.findViewById(ids[k])).getText().toString());
        }
        ImageView tag = a.findViewById(R.id.vr_detail_tag);
        assertEquals(R.drawable.lhtbw, shadowOf(tag.getDrawable()).getCreatedFromResId());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(a, "bgm")).isPlaying());
        click(a, R.id.vr_backbtn);
        assertTrue(a.isFinishing());
    }
}
