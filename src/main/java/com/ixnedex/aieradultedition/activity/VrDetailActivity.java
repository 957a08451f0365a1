/*
 * Shows one of fourteen detail pages. An int extra named value picks a row of the str table, whose
 * three string ids fill the three text views and whose drawable id fills the image. Background
 * music is created in initdata, replaced by a fresh player each time it completes, started in
 * onResume, paused in onPause and released in onDestroy. The back view only finishes the activity.
 */
package com.ixnedex.aieradultedition.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.util.LogUtil;

import me.codeboy.android.aligntextview.AlignTextView;

public class VrDetailActivity extends BaseActivity {


    ImageView imagetag;
    View back;
    AlignTextView text1;
    TextView text2;
    AlignTextView text3;
    private int value;

    private MediaPlayer bgm;
    /**
     * There are fourteen rows, indexed by value minus one. Each row holds three string resource
     * ids (columns 0 to 2, for text1 to text3) followed by a drawable id (column 3). Rows 10 and
     * 11 share the same drawable.
     */
    int str[][] = {
            {
                    R.string.bawen_1_1,
                    R.string.bawen_1_2,
                    R.string.bawen_1_3,
                    R.drawable.zztbw
            },
            {
                    R.string.bawen_2_1,
                    R.string.bawen_2_2,
                    R.string.bawen_2_3,
                    R.drawable.zgytbw
            },
            {
                    R.string.bawen_3_1,
                    R.string.bawen_3_2,
                    R.string.bawen_3_3,
                    R.drawable.liqitibw
            }, {
            R.string.bawen_4_1,
            R.string.bawen_4_2,
            R.string.bawen_4_3,
            R.drawable.wjtbw
    }, {
            R.string.bawen_5_1,
            R.string.bawen_5_2,
            R.string.bawen_5_3,
            R.drawable.zsjtbw
    }, {
            R.string.bawen_6_1,
            R.string.bawen_6_2,
            R.string.bawen_6_3,
            R.drawable.yztbw
    }, {
            R.string.bawen_7_1,
            R.string.bawen_7_2,
            R.string.bawen_7_3,
            R.drawable.lhtbw
    }, {
            R.string.bawen_8_1,
            R.string.bawen_8_2,
            R.string.bawen_8_3,
            R.drawable.lqtbw
    }, {
            R.string.bawen_9_1,
            R.string.bawen_9_2,
            R.string.bawen_9_3,
            R.drawable.wktbw
    }, {
            R.string.bawen_10_1,
            R.string.bawen_10_2,
            R.string.bawen_10_3,
            R.drawable.ldytbw
    }, {
            R.string.bawen_11_1,
            R.string.bawen_11_2,
            R.string.bawen_11_3,
            R.drawable.ldytbw
    }, {
            R.string.bawen_12_1,
            R.string.bawen_12_2,
            R.string.bawen_12_3,
            R.drawable.lwtbw
    }, {
            R.string.bawen_13_1,
            R.string.bawen_13_2,
            R.string.bawen_13_3,
            R.drawable.fbtbw
    }, {
            R.string.bawen_14_1,
            R.string.bawen_14_2,
            R.string.bawen_14_3,
            R.drawable.rstbw
    },
    };


    @Override
    protected int getLayput() {
        return R.layout.activity_vr_detail;
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initView() {
        imagetag = (ImageView) findViewById(R.id.vr_detail_tag);
        back = findViewById(R.id.vr_backbtn);
        text1 = findViewById(R.id.vr_text1);
        text2 = findViewById(R.id.vr_text2);
        text3 = findViewById(R.id.vr_text3);
    }

    @Override
    protected void initdata() {
        bgm = MediaPlayer.create(VrDetailActivity.this, R.raw.vr_detail_bgm);
        //控制音量大小，这里是媒体音
        bgm.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // value must be between 1 and 14 because the row index is value - 1. For example, value 3
        // reads row 2, giving the bawen_3 strings and liqitibw. A missing extra reads as 0, which
        // is outside that range.
        value = getIntent().getIntExtra("value", 0);
        text1.setText(str[value - 1][0]);
        text2.setText(str[value - 1][1]);
        text3.setText(str[value - 1][2]);
        imagetag.setImageResource(str[value - 1][3]);
        // On completion the old player is stopped, reset and released. A new one is then built
        // from the same resource, started and given this same listener, so the track repeats until
        // ReleasePlayer runs.
        bgm.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.d(".......index......", "执行一次");
                bgm.stop();
                bgm.reset();
                bgm.release();
                bgm = null;
                bgm = MediaPlayer.create(VrDetailActivity.this, R.raw.vr_detail_bgm);
                bgm.start();
                bgm.setOnCompletionListener(this);
            }
        });
    }

    @Override
    protected void initListener() {
        // Closing plays no sound; finish leads to onDestroy, which releases the music player.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void doSomeWork() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Relies on initdata having created bgm; after onPause it resumes from the paused
        // position.
        bgm.start();

    }

    @Override
    public void onPause() {
        super.onPause();

        bgm.pause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleasePlayer();
    }

    /**
     * The null check and the reset to null make a second call do nothing.
     */
    private void ReleasePlayer() {
        if (bgm != null) {
            bgm.stop();
            bgm.reset();
            bgm.release();
            bgm = null;
        }
    }
}
