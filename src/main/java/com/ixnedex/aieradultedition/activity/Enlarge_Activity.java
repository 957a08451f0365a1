/*
 * Shows a picture scaled to the screen that can be zoomed; touching a spot on it opens a scene
 * with a looping video on a surface view, a spotlight overlay centered on the touch, narration
 * audio, a caption image and a sound toggle. initdata decodes the picture and prepares the surface
 * holder, and the OnDown callback from the zoom view builds the scene. leaveHotspot returns to the
 * picture, both from the back button and from the back key. The flags backBtnAB and zhezhao, the
 * static ZoomImageView.hotspotOpen and the players mediaPlayer (video) and music (narration) are
 * shared across these paths. onPause releases a playing video and pauses the narration, and
 * onResume rebuilds an open scene.
 */
package com.ixnedex.aieradultedition.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.bean.GlobalInfo;
import com.ixnedex.aieradultedition.util.BitmapUtil;
import com.ixnedex.aieradultedition.view.CustomSurfaceView;
import com.ixnedex.aieradultedition.view.ZoomImageView;

import java.io.IOException;

public class Enlarge_Activity extends BaseActivity {

    ZoomImageView zoomImageView;

    /**
     * True while a scene is open; decides whether back leaves the scene or closes the activity.
     */
    boolean backBtnAB = false;
    /**
     * Toggled by sound_image; true means the narration player has been released and the mute icon
     * is shown.
     */
    boolean soundPaused = false;
    ImageView img_back_2, sound_image, text_image;

    CustomSurfaceView videoView;
    private FrameLayout frameLayout;
    /**
     * Index into datavideo, computed once in initdata as 4 minus the bound value, so that value
     * must lie in 0..4; for example, 1 gives index 3, the fourth clip.
     */
    private int second;
    private int layput;
    private int mScreenHeight, mScreenWidth;
    /**
     * music plays the current spot's narration, mediaPlayer plays the video, and back plays the
     * click sound of the back button.
     */
    MediaPlayer music, mediaPlayer, back;

    private Uri uri;
    private SurfaceHolder surfaceHolder;
    private ImageView yuan;
    /**
     * The scale reported by the last OnDown, kept together with zoomScaleY so that onResume can
     * apply it to videoView again.
     */
    private float zoomScaleX;
    private float zoomScaleY;
    /**
     * Set by OnDown and cleared by leaveHotspot; onPause and onResume use it to pause and rebuild
     * an open scene.
     */
    private boolean zhezhao;
    /**
     * Narration clips indexed by the clip value passed to OnDown; there are 34 entries, so clip
     * must lie in 0..33.
     */
    int[] datamp3 = {R.raw.hua_hbxl, R.raw.hua_sdyl, R.raw.hua_qlks, R.raw.hua_tqhj, R.raw.hua_mqhn, R.raw.hua_ct,
            R.raw.hua_kacc, R.raw.hua_xhgr, R.raw.hua_yhdd, R.raw.hua_hbjg, R.raw.hua_wjzm, R.raw.hua_fkhq,
            R.raw.hua_qdgz, R.raw.hua_cxdc, R.raw.hua_qxxc, R.raw.hua_kkqm, R.raw.hua_rnxr, R.raw.hua_qmjz,
            R.raw.hua_qsmr, R.raw.hua_qtzj, R.raw.hua_dlcc, R.raw.hua_hcha, R.raw.hua_cxqe, R.raw.hua_qscc,
            R.raw.hua_wwcl, R.raw.hua_nccm, R.raw.hua_lwtd, R.raw.hua_sws, R.raw.hua_zdmk, R.raw.hua_xmpz,
            R.raw.hua_syzd, R.raw.hua_rp, R.raw.hua_ssyr, R.raw.hua_wslg};
    /**
     * Five video clips, chosen by second.
     */
    int[] datavideo = {R.raw.video_ningjingdexiangcun, R.raw.video_fanhuadebianhe, R.raw.video_renaodehongqiao,
            R.raw.video_weiwudechenglou, R.raw.video_fanhuadedushi};

    @Override
    protected int getLayput() {
        return R.layout.activity_pic_enlarge;
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initView() {
        zoomImageView = findViewById(R.id.zoomImage);
        img_back_2 = findViewById(R.id.img_back_2);
        sound_image = findViewById(R.id.sound_image);
        text_image = findViewById(R.id.text_image);
        yuan = findViewById(R.id.yuan_image);
        frameLayout = findViewById(R.id.new_player_fl);
        videoView = findViewById(R.id.videoView_pic);

        // Pins the video view to all four sides of its parent, so the surface covers the whole
        // area whatever the layout file sets.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(params);
    }

    @Override
    protected void initdata() {
        second = 4 - GlobalInfo.bangding.value;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        back = MediaPlayer.create(this, R.raw.click_12);

        // The picture comes from GlobalInfo.bangding.containerID and is stretched to the screen
        // size by readBitMap.
        Bitmap bitmap = readBitMap(Enlarge_Activity.this, GlobalInfo.bangding.containerID);
        zoomImageView.setVisibility(View.VISIBLE);
        // Releases any earlier video player before a fresh one is made; on the first run
        // mediaPlayer is null, so this does nothing.
        stopSurfaceView();
        mediaPlayer = new MediaPlayer();
        zoomImageView.setImageBitmap(bitmap);
        videoView.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
        surfaceHolder = videoView.getHolder();
        surfaceHolder.setFixedSize(mScreenWidth, mScreenHeight);//第一个参数为视频宽，第二个为高（此处按手机屏幕宽高填充）
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The display is bound to whatever instance mediaPlayer holds when the surface
                // appears; a player created later by playSurfaceView only shows video if the
                // surface is created after it, or if it binds the surface itself, as the loop does.
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is only stopped here, not released; playSurfaceView later resets the
                // same instance and loads it again.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }

        });
        initgetViewW_H();
    }

    @Override
    protected void initListener() {
        img_back_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click sound plays in both cases; with a scene open the activity stays and
                // returns to the picture.
                if (backBtnAB) {
                    back.start();
                    leaveHotspot();
                } else {
                    back.start();
                    finish();
                }
            }
        });
        zoomImageView.setOnDownActionListener(new ZoomImageView.OnDownActionListener() {
            @Override
            public void OnDown(final int clip, int spot, final int x_Locate, int y_Locate, final boolean left, float scaleX, float scaleY, final int image) {
                // Static flag shared with ZoomImageView; leaveHotspot sets it back to false.
                ZoomImageView.hotspotOpen = true;
                zoomScaleX = scaleX;
                zoomScaleY = scaleY;
                videoView.setZoomScale(scaleX, scaleY);
                playSurfaceView();
                videoView.setVisibility(View.VISIBLE);
                backBtnAB = true;
                zoomImageView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the view still takes part in layout and the
                // posted runnable below can read its width for the new image before showing it.
                text_image.setVisibility(View.INVISIBLE);
                text_image.setImageResource(image);
                zhezhao = true;
                //聚焦特效
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(2 * mScreenWidth * 2, 2 * mScreenWidth * 2);
                params.setMargins(-(mScreenWidth * 2 - x_Locate), -(mScreenWidth * 2 - y_Locate), 0, 0);
                // initbg decodes the overlay at a quarter of its width and height.
                yuan.setBackground(initbg(R.drawable.jujiaoxiaoguo));
                yuan.setLayoutParams(params);
                yuan.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                //背景音乐
                ReleasePlayer();
                music = MediaPlayer.create(Enlarge_Activity.this, datamp3[clip]);
                music.setAudioStreamType(AudioManager.STREAM_MUSIC);
                music.start();
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sound_image.getLayoutParams();
                final RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) text_image.getLayoutParams();
                // Runs after the next layout, when text_image.getWidth() reflects the new caption
                // image.
                text_image.post(new Runnable() {
                    @Override
                    public void run() {
                        // With left set, the caption starts 0.17W to the right of the touch and
                        // the sound icon sits just past it. Otherwise the icon starts 0.24W to the
                        // left and the caption sits just before it: for W=1080, x=800 and a
                        // caption 200 wide, the icon margin is (int)540.8=540 and the caption
                        // margin is (int)340.8=340.
                        if (left) {
                            //左
                            lp.setMargins((int) (x_Locate + mScreenWidth * 0.17) + text_image.getWidth(), (int) (mScreenWidth * 0.16), 0, 0);
                            lp2.setMargins((int) (x_Locate + mScreenWidth * 0.17), (int) (mScreenWidth * 0.14), 0, 0);
                        } else {
                            lp.setMargins((int) (x_Locate - mScreenWidth * 0.24), (int) (mScreenWidth * 0.16), 0, 0);
                            lp2.setMargins((int) (x_Locate - mScreenWidth * 0.24 - text_image.getWidth()), (int) (mScreenWidth * 0.14), 0, 0);
                            // When the caption would start at or left of the screen edge, it is
                            // pinned to 0 and the icon follows it; for example, x=400 gives
                            // 400-200-259.2 = -59.2, so the caption is at 0 and the icon at 200.
                            if ((x_Locate - text_image.getWidth() - mScreenWidth * 0.24) <= 0) {
                                lp.setMargins(text_image.getWidth(), (int) (mScreenWidth * 0.16), 0, 0);
                                lp2.setMargins(0, (int) (mScreenWidth * 0.14), 0, 0);
                            }
                        }

                        sound_image.setVisibility(View.VISIBLE);
                        text_image.setVisibility(View.VISIBLE);
                        sound_image.setLayoutParams(lp);
                        text_image.setLayoutParams(lp2);
                    }
                });

                sound_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resuming makes a new player, so the narration starts again from the
                        // beginning, because the pause path released the old one.
                        if (soundPaused) {
                            ReleasePlayer();
                            music = MediaPlayer.create(Enlarge_Activity.this, datamp3[clip]);
                            music.start();
                            sound_image.setImageResource(R.drawable.sound);
                            soundPaused = !soundPaused;
                        } else {
                            ReleasePlayer();
                            sound_image.setImageResource(R.drawable.shengyin_guan);
                            soundPaused = !soundPaused;
                        }
                    }
                });

                // The listener is attached to the instance that playSurfaceView has just started.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // playSurfaceView creates a new player when mediaPlayer is null, so
                        // playback loops on a fresh instance; the listener and the surface, which
                        // is already showing, are then attached to that instance again.
                        playSurfaceView();
                        mediaPlayer.setOnCompletionListener(this);
                        mediaPlayer.setDisplay(surfaceHolder);
                    }
                });
            }
        });
    }

    /**
     * 缩放
     *
     * @param resId 资源图片
     */
    private Bitmap readBitMap(Context context, int resId) {
        // RGB_565 uses 2 bytes per pixel and no alpha, so a 1080×1920 result takes 1080·1920·2 =
        // 4,147,200 bytes.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        Bitmap mBitmap = BitmapUtil.decodeRaw(context.getResources(), resId, opt);
        // Stretches to exactly the screen width and height; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(mBitmap, mScreenWidth, mScreenHeight, true);
    }

    @Override
    protected void doSomeWork() {

    }


    // 播放视频
    public void playSurfaceView() {
        // Reuses mediaPlayer if present, else creates one. reset returns it to idle so
        // setDataSource is allowed again. The raw resource is read by descriptor, offset and
        // length, and the descriptor is closed once the source is set. prepare is synchronous, so
        // start follows directly. On IOException the trace is printed and the player is not
        // started.
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            AssetFileDescriptor in = getResources().openRawResourceFd(datavideo[second]);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(in.getFileDescriptor(), in.getStartOffset(), in.getLength());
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
        // After this mediaPlayer is null, so the next playSurfaceView creates a new instance.
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 获取view坐标
     */
    private void initgetViewW_H() {

        // Runs 100 ms later on the main thread, passing 0 and the screen height to videoView as
        // its parent bounds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setFatherW_H(0, mScreenHeight);
                videoView.setFatherTopAndBottom(0, mScreenHeight);
            }
        }, 100);
    }

    @SuppressLint("ResourceType")
    private BitmapDrawable initbg(int image) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // ARGB_4444 keeps alpha at 2 bytes per pixel, and inSampleSize 4 decodes a quarter of each
        // side; a 2000×2000 image becomes 500×500.
        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        opt.inSampleSize = 4;
        Bitmap bm = BitmapUtil.decodeRaw(getResources(), image, opt);
        return new BitmapDrawable(getResources(), bm);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an open scene is rebuilt. The paused narration continues from its position, while
        // the video starts from the beginning because playSurfaceView reloads the clip.
        if (zhezhao){
            if (music != null) {
                music.start();
            }
            ZoomImageView.hotspotOpen = true;
            videoView.setZoomScale(zoomScaleX, zoomScaleY);
            videoView.setVisibility(View.VISIBLE);
            playSurfaceView();
            backBtnAB = true;
            zoomImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released only if it is playing; a stopped or finished player stays
        // allocated until it is reused or the activity is destroyed.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Hiding the SurfaceView destroys its surface; when it is shown again, surfaceCreated
        // binds whatever player mediaPlayer holds then.
        videoView.setVisibility(View.GONE);
        // The narration is paused, not released, so onResume can continue it.
        if (zhezhao && music != null){
            music.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three players are released here: the narration, the click sound and the video.
        ReleasePlayer();
        if (back != null) {
            back.stop();
            back.reset();
            back.release();
            back = null;
        }

        // 未在播放的播放器也在此释放
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * 离开热点, 回到大图: 停止视频和讲解
     */
    private void leaveHotspot() {
        // Releases the video player first, then switches the views back to the picture and
        // releases the narration.
        stopSurfaceView();
        videoView.setVisibility(View.GONE);
        zoomImageView.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
        sound_image.setVisibility(View.GONE);
        text_image.setVisibility(View.GONE);
        ZoomImageView.hotspotOpen = false;
        ReleasePlayer();
        backBtnAB = false;
        // Cleared so that onResume no longer rebuilds the scene.
        zhezhao=false;
    }

    /**
     * Only touches the narration player; it does nothing when music is already null.
     */
    private void ReleasePlayer() {
        if (null != music) {
            music.stop();
            music.reset();
            music.release();
            music = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves the zoomed scene first, as the back button does, and only closes the
            // activity from the plain image view; other keys go on to the system.
            if (backBtnAB) {
                leaveHotspot();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the system's default handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
