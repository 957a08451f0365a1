/*
 * Plays narration for one of twelve chapters, each with a background image and two audio tracks.
 * The user can switch between the two tracks or step back to the previous chapter. The chapter
 * index comes from the "zhishi" extra and indexes both data (audio) and bg (backgrounds), so it
 * must stay within 0..11. A single sound player holds the current track: it is created in
 * initdata, started in onResume, paused in onPause and stopped in onStop. It is replaced through
 * ReleasePlayer whenever the track or chapter changes.
 */
package com.ixnedex.aieradultedition.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;

public class New12DetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView back, cnbtn, enbtn;
    private TextView textBtn;
    /**
     * False while the column 1 track (cn button) is selected and true after switching to column 0
     * (en). It starts false because initdata loads column 1.
     */
    private boolean cn2en = false;
    private MediaPlayer sound;
    private LinearLayout lin;
    private int value;
    private MediaPlayer back_mp3;
    /**
     * One row per chapter in the same order as bg. Column 0 is played by the en button, and column
     * 1 by the cn button and on entry.
     */
    private int[][] data = {
            {R.raw.ying_zhaotaicheng, R.raw.zhong_zhaotaicheng},
            {R.raw.ying_sunyang, R.raw.zhong_sunyang},
            {R.raw.ying_chengmen, R.raw.zhong_chengmen},
            {R.raw.ying_dipu, R.raw.zhong_dipu},
            {R.raw.ying_jiaotong, R.raw.zhong_jiaotong},
            {R.raw.ying_jiaodian, R.raw.zhong_jiaodian},
            {R.raw.ying_hongqiao, R.raw.zhong_hongqiao},
            {R.raw.ying_huoyun, R.raw.zhong_huoyun},
            {R.raw.ying_matoucaoyun, R.raw.zhong_matoucaoyun},
            {R.raw.ying_saomu, R.raw.zhong_saomu},
            {R.raw.ying_liushu, R.raw.zhong_liushu},
            {R.raw.ying_jiaowai, R.raw.zhong_jiaowai}
    };
    /**
     * Indexed by value just like the rows of data, so the two arrays must keep the same length and
     * chapter order.
     */
    private int[] bg = {R.drawable.zsd_ztcj_bg, R.drawable.zsd_sunyang_bg, R.drawable.zsd_chengmen_bg,
            R.drawable.zsd_dipu_bg, R.drawable.zsd_jiaotong_bg, R.drawable.zsd_jiaodian_bg,
            R.drawable.zsd_hongqiao_bg, R.drawable.zsd_chuanyun_bg, R.drawable.zsd_matou_bg,
            R.drawable.zsd_saomu_bg, R.drawable.zsd_liushu_bg, R.drawable.zsd_jiaowai_bg};

    @Override
    protected int getLayput() {
        return R.layout.activity_new12_detail;
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back_btn);
        cnbtn = (ImageView) findViewById(R.id.zsd_sound_cn);
        enbtn = (ImageView) findViewById(R.id.zsd_sound_en);
        textBtn = (TextView) findViewById(R.id.zsd_sound_text);
        lin = (LinearLayout) findViewById(R.id.zsd_lin_bg);
    }

    @Override
    protected void initdata() {

        // Defaults to 0 when the extra is missing. A value outside 0..11 would throw
        // ArrayIndexOutOfBoundsException on data or bg.
        value = getIntent().getIntExtra("zhishi", 0);

        back_mp3 = MediaPlayer.create(this, R.raw.click_12);
        // Created but not started; playback begins when onResume calls start.
        sound = MediaPlayer.create(this, data[value][1]);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        cnbtn.setOnClickListener(this);
        enbtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);
    }

    @Override
    protected void doSomeWork() {
        // Sets the starting chapter's background. Later chapter steps set it again in onClick.
        lin.setBackgroundResource(bg[value]);//, 每章的背景
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                back_mp3.start();
                finish();
                break;
            case R.id.zsd_sound_cn:
                // Acts only when switching languages. Tapping the already active cn button leaves
                // the current track playing.
                if (cn2en) {
                    ReleasePlayer();
                    sound = MediaPlayer.create(this, data[value][1]);
                    sound.start();
                    cnbtn.setImageResource(R.drawable.zhong_selected);
                    enbtn.setImageResource(R.drawable.ying_unselected);
                }
                cn2en = false;
                break;
            case R.id.zsd_sound_en:
                // Mirrors the cn branch: the old player is released before the en track replaces
                // it, so two narrations never overlap.
                if (!cn2en) {
                    ReleasePlayer();
                    sound = MediaPlayer.create(this, data[value][0]);//, 对应每章英语的音乐
                    sound.start();
                    cnbtn.setImageResource(R.drawable.zhong_unselected);
                    enbtn.setImageResource(R.drawable.ying_selected);
                }
                cn2en = true;
                break;
            case R.id.zsd_sound_text:
                // Steps back one chapter and resets to the cn track. For example, value 3 becomes
                // 2, which shows bg[2] and plays data[2][1]. At chapter 0 nothing changes and a
                // toast appears.
                if (value != 0) {
                    value--;
                    ReleasePlayer();
                    lin.setBackgroundResource(bg[value]);
                    cnbtn.setImageResource(R.drawable.zhong_selected);
                    enbtn.setImageResource(R.drawable.ying_unselected);
                    cn2en = false;
                    sound = MediaPlayer.create(this, data[value][1]);
                    sound.start();
                } else {
                    Toast.makeText(this, "这是最后一章", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts whichever player the last language or chapter change created.
        sound.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        sound.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sound.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleasePlayer();

        // The click player is released here rather than in ReleasePlayer, because ReleasePlayer
        // runs on every track change and must leave the back sound intact.
        if (back_mp3 != null) {
            back_mp3.stop();
            back_mp3.reset();
            back_mp3.release();
            back_mp3 = null;
        }
    }

    /**
     * 释放声音资源
     */
    private void ReleasePlayer() {
        // Releases only the narration player. Callers in onClick create its replacement right
        // after.
        if (sound != null) {
            sound.stop();//, 停止
            sound.reset();//, 复位
            sound.release();//, 释放
            sound = null;
        }
    }

}
