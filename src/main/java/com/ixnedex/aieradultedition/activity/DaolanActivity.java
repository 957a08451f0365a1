/*
 * Shows a guide screen that first draws a route dot by dot over a background, then swaps to a
 * layout of five tappable tags. Each tag opens a full-screen popup with its own title and picture,
 * while the window behind it is dimmed. The xy table holds the route as fractions of the screen
 * size. A Handler runnable in doSomeWork walks the table through the shared index i, adding one
 * small image per entry. After the last entry, it hides the route layout and shows the tag layout.
 * A music button toggles background playback, and the lifecycle methods pause, resume and release
 * the two MediaPlayers.
 */
package com.ixnedex.aieradultedition.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.util.ScreenUtils;

public class DaolanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView daolan_back, daolan_m;
    int screenWidth, screenHeight;
    private float scale;
    private PopupWindow pop;
    private View popupLayout;
    private WindowManager.LayoutParams lp;
    private Runnable runnable;


    private LinearLayout sshj;
    private LinearLayout sdyx;
    private LinearLayout syld;
    private LinearLayout blmt;
    private LinearLayout sdsj;
    //流程背景图
    private RelativeLayout imagelayout;
    //标签背景图
    private PercentRelativeLayout taglayout;
    //pop三个图
    private ImageView pTag, pImage, pBack;
    MediaPlayer mp3, bg_music;
    /**
     * True while the user has switched the music off; onResume reads it so that a resume does not
     * override the user's choice.
     */
    boolean music_switch = false;
    private Handler handler = new Handler();
    /**
     * Index of the next xy entry to draw; the drawing runnable advances it.
     */
    int i = 0;

    /**
     * Route points as {x, y} fractions of screen width and height, drawn in this order. For
     * example, {0.92, 0.55} on a 1080x1920 screen lands at left 993 px, top 1056 px.
     */
    float[][] xy = new float[][]
            {
                    {0.92f, 0.55f},
                    {0.89f, 0.55f},
                    {0.89f, 0.615f},
                    {0.89f, 0.68f},
                    {0.85f, 0.68f},
                    {0.81f, 0.68f},
                    {0.77f, 0.68f},
                    {0.73f, 0.68f},
                    {0.69f, 0.68f},
                    {0.65f, 0.68f},
                    {0.61f, 0.68f},
                    {0.57f, 0.68f},
                    {0.53f, 0.68f},
                    {0.49f, 0.68f},
                    {0.45f, 0.68f},
                    {0.41f, 0.68f},
                    {0.37f, 0.68f},
                    {0.33f, 0.68f},
                    {0.29f, 0.68f},
                    {0.25f, 0.68f},
                    {0.21f, 0.68f},
                    {0.17f, 0.68f},
                    {0.13f, 0.68f},
                    {0.13f, 0.62f},
                    {0.13f, 0.56f},
                    {0.13f, 0.50f},
                    {0.13f, 0.44f},
                    {0.17f, 0.44f},
                    {0.21f, 0.44f},
                    {0.25f, 0.44f},
                    {0.25f, 0.38f},
                    {0.29f, 0.38f},
                    {0.33f, 0.38f},
                    {0.37f, 0.38f},
                    {0.41f, 0.38f},
                    {0.45f, 0.38f},

                    {0.45f, 0.44f},
                    {0.45f, 0.5f},
                    {0.49f, 0.5f},
                    {0.53f, 0.5f},
                    {0.57f, 0.5f},
                    {0.61f, 0.5f},
                    {0.65f, 0.5f},
                    {0.69f, 0.5f},
                    {0.69f, 0.44f},
                    {0.69f, 0.38f},
                    {0.69f, 0.32f},
                    {0.73f, 0.32f},
                    {0.77f, 0.32f},
                    {0.81f, 0.32f},
                    {0.85f, 0.32f},
                    {0.85f, 0.38f},
                    {0.85f, 0.44f},
                    {0.85f, 0.5f},
                    {0.89f, 0.5f},
                    {0.92f, 0.5f},
            };

    @Override
    protected int getLayput() {
        return R.layout.activity_daolan;
    }

    @Override
    protected String getName() {
        return this.getClass().getName();
    }

    @Override
    protected void initView() {
        daolan_back = (ImageView) findViewById(R.id.daolan_back);
        daolan_m = (ImageView) findViewById(R.id.daolan_m);
        imagelayout = (RelativeLayout) findViewById(R.id.image_bglayout);
        taglayout = (PercentRelativeLayout) findViewById(R.id.tag_bglayout);
        sshj = (LinearLayout) findViewById(R.id.tag_sshj);
        syld = (LinearLayout) findViewById(R.id.tag_syld);
        sdyx = (LinearLayout) findViewById(R.id.tag_sdyx);
        blmt = (LinearLayout) findViewById(R.id.tag_blmt);
        sdsj = (LinearLayout) findViewById(R.id.tag_sdsj);
        popupLayout = View.inflate(this, R.layout.popup_daolan, null);
        pTag = (ImageView) popupLayout.findViewById(R.id.dl_p_tag);
        pImage = (ImageView) popupLayout.findViewById(R.id.dl_p_image);
        //点击关闭弹窗
        pBack = (ImageView) popupLayout.findViewById(R.id.dl_p_back);
    }

    @Override
    protected void initdata() {
        mp3 = MediaPlayer.create(this, R.raw.click_12);
        bg_music = MediaPlayer.create(this, R.raw.daolan_bgm);
        screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Pixel density, used to turn the 10 dp dot size into pixels.
        scale = this.getResources().getDisplayMetrics().density;
        pop = new PopupWindow(popupLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        // 需要设置一下此参数，点击外边可消失
        pop.setFocusable(true);
        //设置点击窗口外边窗口消失
        pop.setOutsideTouchable(true);
        // Dismissing the popup, whether by its back image or by a touch outside it, restores full
        // window opacity.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //先获取Activity窗口属性,再设置popup显示时的透明度
        lp = getWindow().getAttributes();
    }


    @Override
    protected void initListener() {
        daolan_back.setOnClickListener(this);
        daolan_m.setOnClickListener(this);
        sshj.setOnClickListener(this);
        syld.setOnClickListener(this);
        sdyx.setOnClickListener(this);
        blmt.setOnClickListener(this);
        sdsj.setOnClickListener(this);
        pBack.setOnClickListener(this);
    }

    @Override
    protected void doSomeWork() {
        // Each tick places a new ImageView dot; earlier dots stay, so the route builds up as a
        // trail. With a density of 3, the dot is (int)(10*3+0.5) = 30 px square, offset by the
        // entry's fractions of the screen size.
        runnable = new Runnable() {
            @Override
            public void run() {
                float d_x, d_y;
                d_x = xy[i][0];
                d_y = xy[i][1];
                Log.d("-----------========", "========" + d_x + "," + d_y);
                ImageView imageView = new ImageView(DaolanActivity.this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (10.0f * scale + 0.5f), (int) (10.0f * scale + 0.5f));
                layoutParams.setMargins((int) (screenWidth * d_x), (int) (screenHeight * d_y), 0, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.daolan_d);
                imagelayout.addView(imageView);

                // At the last entry the runnable stops reposting itself and, 200 ms later, swaps
                // the route layout for the tag layout; it returns before i++ so i never passes the
                // table's end.
                if (i == xy.length - 1) {

                    handler.removeCallbacks(this);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imagelayout.setVisibility(View.GONE);
                            taglayout.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                    return;
                }
                i++;
                // The first dot appears 500 ms after start, and each later one follows 200 ms
                // after the one before.
                handler.postDelayed(this, 200);
            }
        };
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.daolan_back:
                mp3.start();
                this.finish();
                break;
            case R.id.daolan_m:
                // The first tap pauses and marks the music off; the next tap resumes it,
                // recreating the player only if the field is null.
                if (!music_switch) {
                    bg_music.pause();
                    daolan_m.setImageResource(R.drawable.daolan_music_un);
                    music_switch = true;
                } else {

                    if (bg_music == null) {
                        bg_music = MediaPlayer.create(this, R.raw.daolan_bgm);
                        bg_music.start();
                    } else {
                        bg_music.start();
                    }
                    daolan_m.setImageResource(R.drawable.daolan_music);
                    music_switch = false;
                }
                break;
            case R.id.tag_sshj:
                // Each tag case dims the window to 40 % opacity, shows the shared popup over the
                // whole screen, and loads that tag's title and picture into the reused popup
                // views.
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                pop.showAtLocation(taglayout, Gravity.NO_GRAVITY, 0, 0);
                pTag.setImageResource(R.drawable.dl_jieshao_tag_sshj);
                pImage.setImageResource(R.drawable.dl_jieshao_img_sshj);
                break;
            case R.id.tag_syld:
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                pop.showAtLocation(taglayout, Gravity.NO_GRAVITY, 0, 0);
                pTag.setImageResource(R.drawable.dl_jieshao_tag_syld);
                pImage.setImageResource(R.drawable.dl_jieshao_img_syld);
                break;
            case R.id.tag_sdyx:
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                pop.showAtLocation(taglayout, Gravity.NO_GRAVITY, 0, 0);
                pTag.setImageResource(R.drawable.dl_jieshao_tag_sdyx);
                pImage.setImageResource(R.drawable.dl_jieshao_img_sdyx);
                break;
            case R.id.tag_blmt:
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                pop.showAtLocation(taglayout, Gravity.NO_GRAVITY, 0, 0);
                pTag.setImageResource(R.drawable.dl_jieshao_tag_blmt);
                pImage.setImageResource(R.drawable.dl_jieshao_img_blmt);
                break;
            case R.id.tag_sdsj:
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                pop.showAtLocation(taglayout, Gravity.NO_GRAVITY, 0, 0);
                pTag.setImageResource(R.drawable.dl_jieshao_tag_sdsj);
                pImage.setImageResource(R.drawable.dl_jieshao_img_sdsj);
                break;
            case R.id.dl_p_back:
                pop.dismiss();
                break;
        }
    }

    /**
     * Opens the given activity class with a plain explicit Intent.
     */
    private void doIntent(Class activity) {//创建Intent
        Intent intent = new Intent(this, activity);
        this.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bg_music is created in initdata and is assumed non-null here; it is only nulled in
        // ReleasePlayer during onDestroy. Music the user switched off stays off.
        if (!music_switch) {
            bg_music.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses regardless of the switch; onResume decides whether to start again.
        bg_music.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止还在画的路线
        handler.removeCallbacksAndMessages(null);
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
