/*
 * Shows a screen with two image buttons that open other activities, a back button, and a text view
 * that opens a web page, while background music loops. initdata creates two players: a click sound
 * and a music track. The track's completion listener rebuilds and restarts it, so the music
 * repeats. onResume starts the music and onPause pauses it, so both need initdata to have run
 * first. onDestroy frees both players through ReleasePlayer.
 */
package com.ixnedex.aieradultedition.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.util.BitmapUtil;
import com.ixnedex.aieradultedition.util.LogUtil;

public class Ixnedex3Activity extends BaseActivity implements View.OnClickListener {
    MediaPlayer back_mp3;
    private ImageView daolanBtn, new12Btn, back;
    private TextView wangzhi;
    /**
     * The completion listener swaps this field for a new player on each loop, so any code that
     * keeps an older reference would hold a released player.
     */
    MediaPlayer bgm;
    private RelativeLayout layout;


    @Override
    protected int getLayput() {
        return R.layout.activity_ixnedex3;
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initView() {
        layout = findViewById(R.id.new_layout);
        daolanBtn = findViewById(R.id.daolan_btn);
        new12Btn = findViewById(R.id.xxd_btn);
        back = findViewById(R.id.ixnedex3_back);
        wangzhi = findViewById(R.id.ixnedex3_wangzhi);
    }

    @Override
    protected void initdata() {
        back_mp3 = MediaPlayer.create(this, R.raw.click_12);
        bgm = MediaPlayer.create(Ixnedex3Activity.this, R.raw.daolan_2ch1);
        // When the track ends, the old player is stopped, reset and released. A fresh one is then
        // built from the same raw resource, started, and given this same anonymous listener, so
        // playback repeats until ReleasePlayer nulls the field.
        bgm.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.d(".......index......", "执行一次");
                bgm.stop();
                bgm.reset();
                bgm.release();
                bgm = null;
                bgm = MediaPlayer.create(Ixnedex3Activity.this, R.raw.daolan_2ch1);
                bgm.start();
                bgm.setOnCompletionListener(this);
            }
        });
    }

    @Override
    protected void initListener() {
        daolanBtn.setOnClickListener(this);
        new12Btn.setOnClickListener(this);
        back.setOnClickListener(this);
        wangzhi.setOnClickListener(this);
    }

    @Override
    protected void doSomeWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daolan_btn:
                doIntent(DaolanActivity.class);
                break;
            case R.id.xxd_btn:
                doIntent(New12Activity.class);
                break;
            case R.id.ixnedex3_back:
                // The click starts just before finish, so it plays while the activity closes;
                // onDestroy later releases that player.
                back_mp3.start();
                finish();
                break;
            case R.id.ixnedex3_wangzhi:
                // ACTION_VIEW with a web address lets the system pick an app that can show it,
                // such as a browser.
                Intent intenttt = new Intent();
                intenttt.setData(Uri.parse("https://gugong.228.com.cn/"));
                intenttt.setAction(Intent.ACTION_VIEW);
                startActivity(intenttt); //启动浏览器
                break;
            default:
                break;
        }
    }

    /**
     * Starts the given activity with no extras; this one is not finished, so going back returns
     * here.
     */
    private void doIntent(Class activity) {
        Intent intent1 = new Intent(Ixnedex3Activity.this, activity);
        startActivity(intent1);
    }

    /**
     * The options passed to BitmapUtil.decodeRaw ask for half width and half height (inSampleSize
     * 2) and two bytes per pixel (RGB_565). A 1920x1080 image would become 960x540, or 960*540*2 =
     * 1,036,800 bytes.
     */
    @SuppressLint("ResourceType")
    private BitmapDrawable initbg(int image) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2;
        Bitmap bm = BitmapUtil.decodeRaw(getResources(), image, opt);
        return new BitmapDrawable(getResources(), bm);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause this continues from the paused position rather than from the start.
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
     * Each player is nulled after release, so a second call skips it.
     */
    private void ReleasePlayer() {
        if (back_mp3 != null) {
            back_mp3.stop();
            back_mp3.reset();
            back_mp3.release();
            back_mp3 = null;
        }
        if (bgm != null) {
            bgm.stop();
            bgm.reset();
            bgm.release();
            bgm = null;
        }
    }

}
