/*
 * Plays one of five raw video clips in a loop on a full-screen surface, with a still picture laid
 * over it for a moment. initdata picks the clip index from GlobalInfo, shows the screen-scaled
 * picture, creates the player and starts it, and registers the surface callback that binds the
 * surface to the player. A completion listener set in initListener restarts the same player for
 * the loop, and doSomeWork hides the picture 700 ms after it runs. onPause pauses the player,
 * onResume restarts it once a pause has happened, and onDestroy releases it.
 */
package com.ixnedex.aieradultedition.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.bean.GlobalInfo;
import com.ixnedex.aieradultedition.util.BitmapUtil;
import com.ixnedex.aieradultedition.util.LogUtil;
import com.ixnedex.aieradultedition.util.ScreenUtils;

import java.io.IOException;

public class FullscreenActivity extends BaseActivity implements View.OnClickListener{

    private Uri uri;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int second;
    private ImageView back;
    private ImageView image1;//实现预加载
    int[] datavideo = {R.raw.video_ningjingdexiangcun, R.raw.video_fanhuadebianhe, R.raw.video_renaodehongqiao,
            R.raw.video_weiwudechenglou, R.raw.video_fanhuadedushi};


    @Override
    protected int getLayput() {
        return R.layout.activity_fullscreen;
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.surface1);
        back = (ImageView) findViewById(R.id.img_back);
        image1 = (ImageView) findViewById(R.id.image1);
    }

    @Override
    protected void initdata() {
        // Index into datavideo; GlobalInfo.bangding.value must lie in 0..4, and for example 0
        // gives index 4.
        second = 4 - GlobalInfo.bangding.value;
        Bitmap bitmap = readBitMap(FullscreenActivity.this, GlobalInfo.bangding.containerID);//预加载图片
        image1.setImageBitmap(bitmap);
        mediaPlayer = new MediaPlayer();
        // Starts playback before the surface callback is registered; the display is attached
        // later, in surfaceCreated.
        playSurfaceView();
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFixedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));//第一个参数为视频宽，第二个为高（此处按手机屏幕宽高填充）
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        // playSurfaceView finds mediaPlayer non-null here, so each loop resets and reloads this
        // same instance.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.d(".......index......","执行一次");
                playSurfaceView();
                mediaPlayer.setOnCompletionListener(this);
            }
        });
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void doSomeWork() {
        // Hides the overlaid picture 700 ms after doSomeWork runs, uncovering the video.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                image1.setVisibility(View.GONE);
            }
        }, 700);
    }

    // 播放视频
    public void playSurfaceView() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns a reused player to idle so it can load the clip again.
            mediaPlayer.reset();

            AssetFileDescriptor in = getResources().openRawResourceFd(
                    datavideo[second]);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(in.getFileDescriptor(),
                    in.getStartOffset(), in.getLength());
            in.close();
            mediaPlayer.prepare();

            mediaPlayer.start();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 停止SurfaceView播放
     */
    public void stopSurfaceView() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 缩放
     *
     * @param resId 资源图片
     */
    private Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        Bitmap mBitmap = BitmapUtil.decodeRaw(context.getResources(), resId, opt);
        // Stretched to the screen size from ScreenUtils; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(mBitmap, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);
    }

    /**
     * False until the first onPause, so the first onResume does not start the player a second
     * time.
     */
    private boolean zhuangtai;

    @Override
    public void onResume() {
        super.onResume();
        if (zhuangtai){
            mediaPlayer.start();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        zhuangtai = true;
        // pause keeps the playback position, so onResume continues from there.
        mediaPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player and sets mediaPlayer to null.
        stopSurfaceView();
    }

}
