/*
 * Shows an about screen that slowly auto-scrolls its content while looping background music, and
 * closes with a click sound when the back button is tapped. It overrides the BaseActivity hooks
 * for layout, views, data, listeners and start-up work. doSomeWork starts a Handler runnable that
 * advances the scroll offset. dispatchTouchEvent pauses that runnable while the user touches the
 * screen and resumes it from the new offset. The lifecycle methods start and pause the music,
 * redraw the background on resume, and release both players on destroy.
 */
package com.ixnedex.aieradultedition.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.util.BitmapUtil;
import com.ixnedex.aieradultedition.util.LogUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    ImageView aboutimage, back;
    MediaPlayer mp3, bg_music;

    ScrollView scrollView;
    /**
     * Target scroll offset in pixels; each tick adds one to it, and a finger lift resets it to the
     * ScrollView's current position.
     */
    int i = 0;
    Handler handler = new Handler();

    @Override
    protected int getLayput() {
        return R.layout.activity_about;
    }

    @Override
    protected String getName() {
        return this.getClass().getName();
    }

    @Override
    protected void initView() {
        aboutimage = ((ImageView) findViewById(R.id.about_image));
        back = ((ImageView) findViewById(R.id.back_btn));
        scrollView = (ScrollView) findViewById(R.id.scroll);

    }

    @Override
    protected void initdata() {
        mp3 = MediaPlayer.create(this, R.raw.click_12);
        bg_music = MediaPlayer.create(this, R.raw.about_bgmusic);
        mp3.setAudioStreamType(AudioManager.STREAM_MUSIC);
        bg_music.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // When playback ends, the finished player is released and a fresh one is created from the
        // same resource, started, and given this same listener, so the track repeats.
        bg_music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.d(".......index......", "执行一次");
                bg_music.stop();
                bg_music.reset();
                bg_music.release();
                bg_music = null;

                bg_music = MediaPlayer.create(AboutActivity.this, R.raw.about_bgmusic);
                bg_music.start();
                bg_music.setOnCompletionListener(this);
            }
        });
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void doSomeWork() {
        // Each tick scrolls to i and reposts itself 10 ms later, so the content creeps down one
        // pixel per tick until the callback is removed; the first tick waits 700 ms.
        runnable = new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(i, i);
                i++;
                handler.postDelayed(this, 10);
            }
        };
        handler.postDelayed(runnable, 700);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:

                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                mp3.start();
                this.finish();
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and move cancel the pending tick so auto-scroll does not fight the finger; up
        // resumes it from wherever the user left the view. The event is always passed on to super,
        // so the ScrollView still scrolls by hand.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacks(runnable);
                break;

            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(runnable);

                break;

            case MotionEvent.ACTION_UP:

                i = scrollView.getScrollY();
                handler.postDelayed(runnable, 10);
                break;


        }
        return super.dispatchTouchEvent(ev);
    }

    private Runnable runnable;

    @SuppressLint("ResourceType")
    private void initbg() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_background);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2;
        Bitmap bm = BitmapUtil.decodeRaw(this.getResources(), R.drawable.qihuanlvxing_shouye_background, opt);
        BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);
        relativeLayout.setBackgroundDrawable(bd);
    }

    @Override
    public void onResume() {
        super.onResume();
        bg_music.start();
        initbg();
    }

    @Override
    public void onPause() {
        super.onPause();
        bg_music.pause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Drops the pending tick so the runnable does not keep scrolling a destroyed view.
        handler.removeCallbacks(runnable);
        ReleasePlayer();
    }

    /**
     * The null checks let this run even if a player is already gone; each field is nulled after
     * release.
     */
    private void ReleasePlayer() {
        if (mp3 != null) {
            mp3.stop();
            mp3.reset();
            mp3.release();
            mp3 = null;
        }
        if (bg_music != null) {
            bg_music.stop();
            bg_music.reset();
            bg_music.release();
            bg_music = null;
        }
    }
}
