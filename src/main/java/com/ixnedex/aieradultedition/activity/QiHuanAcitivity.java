/*
 * Shows picture items built from QiHuanBean's list, each opening QiHuanDetailActivity when tapped,
 * together with a looping background track and a back button with a click sound. initdata wires
 * the item clicks and creates both players. initListener then attaches the back handler and the
 * restart-on-completion listener to the music player, so it needs initdata to have run first.
 * Music starts in onResume and pauses in onPause, and both players are released in onDestroy.
 */
package com.ixnedex.aieradultedition.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.bean.GlobalInfo;
import com.ixnedex.aieradultedition.bean.QiHuanBean;
import com.ixnedex.aieradultedition.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class QiHuanAcitivity extends BaseActivity {

    /**
     * Reassigned for each item in getData; after the loop it refers to the last item's view.
     */
    ImageView listItem;
    ImageView image_back;

    @Override
    protected int getLayput() {
        return R.layout.activity_qihuan;
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initView() {
        image_back = (ImageView) findViewById(R.id.image_back_3);
    }

    MediaPlayer back_mp3;
    MediaPlayer music;   //背景音乐

    @Override
    protected void initListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back_mp3.start();
                finish();
            }
        });

        // On completion the player is rebuilt from ertong_5ch1, and the listener moves to the new
        // instance, which keeps the track repeating.
        music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.d(".......index......", "执行一次");
                music.stop();
                music.reset();
                music.release();
                music = null;
                music = MediaPlayer.create(QiHuanAcitivity.this, R.raw.ertong_5ch1);
                music.start();//播放    setLooping(true)在一首播放完毕后循环该首
                music.setOnCompletionListener(this);
            }
        });

    }

    List<QiHuanBean> qiHuanBeanList = new ArrayList<>();

    @Override
    protected void initdata() {
        // Runs before the players are created. It calls findViewById, so the layout must already
        // be in place.
        getData();
        back_mp3 = MediaPlayer.create(this, R.raw.click_12);
        music = MediaPlayer.create(this, R.raw.ertong_5ch1);
        back_mp3.setAudioStreamType(AudioManager.STREAM_MUSIC);    //一直播放MUSIC_CHANNEL的音频流
        music.setAudioStreamType(AudioManager.STREAM_MUSIC);    //一直播放MUSIC_CHANNEL的音频流
    }

    @Override
    protected void doSomeWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        music.start();//播放    setLooping(true)在一首播放完毕后循环该首
    }

    @Override
    public void onPause() {
        super.onPause();
        music.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleasePlayer();
    }

    /**
     * 释放声音资源
     */
    private void ReleasePlayer() {
        if (back_mp3 != null) {
            back_mp3.stop();
            back_mp3.reset();
            back_mp3.release();
            back_mp3 = null;
        }
        if (music != null) {
            music.stop();//, 停止
            music.reset();//, 复位
            music.release();//, 释放
            music = null;
        }
    }

    /**
     * 为列表项绑定点击事件
     */
    public void getData() {

        // 列表数据
        qiHuanBeanList = new QiHuanBean().getList();

        // Each bean's coverID must be a view id present in this layout, because the findViewById
        // result is used directly.
        for (QiHuanBean qihuan : qiHuanBeanList) {
            //添加ID图片
            listItem = (ImageView) findViewById(qihuan.coverID);

            // The click stores its item in GlobalInfo.bangding for QiHuanDetailActivity to read.
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loop variable is effectively final, so each listener captures its own
                    // bean rather than the last one.
                    GlobalInfo.bangding = qihuan;
                    Intent intent = new Intent(QiHuanAcitivity.this, QiHuanDetailActivity.class);
                    startActivity(intent);
                }
            });
        }//循环赋值结束

    }
}
