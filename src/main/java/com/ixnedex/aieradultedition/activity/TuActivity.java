/*
 * Shows a horizontally scrolling strip of 23 drawable slices in a RecyclerView, with eight
 * thumbnail buttons that jump to fixed positions and eight selection markers that follow whichever
 * section is in view. Three MediaPlayers run beside it: looping background music, a narration
 * track and a click sound, each toggled or restarted from the single onClick dispatcher. On first
 * use, a two-step guide popup dims the window once the opening width animation ends; tapping a
 * slice opens TuDetailActivity with the whole list and the tapped position. initListener attaches
 * the loop listener to the music player built in initdata, so initdata has to run first.
 */
package com.ixnedex.aieradultedition.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.adapter.TuAdapter;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.util.BitmapUtil;
import com.ixnedex.aieradultedition.util.SpUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * One onClick handles every button on the screen and the guide popup's button, dispatching on the
 * view id.
 */
public class TuActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    ImageView imagemusic;
    ImageView imagesound;
    ImageView imageback;
    ImageView imageview1;
    ImageView imageview2;
    ImageView imageview3;
    ImageView imageview4;
    ImageView imageview5;
    ImageView imageview6;
    ImageView imageview7;
    ImageView imageview8;
    ImageView select1;
    ImageView select2;
    ImageView select3;
    ImageView select4;
    ImageView select5;
    ImageView select6;
    ImageView select7;
    ImageView select8;
    ImageView imageshare;
    ImageView img_weibo;
    ImageView img_pengyouquan;
    ImageView img_wechat;
    ImageView image_bg;
    private int currentPosition = 0;
    /**
     * false means background music is on; the img_music button flips it, and thumbnail jumps only
     * restart music while it is false.
     */
    private boolean music_switch = false;
    /**
     * false means narration is on; onResume restarts narration only while it is false.
     */
    private boolean sound_switch = false;
    /**
     * Tracks whether the three share buttons are showing; btn_share flips it along with their
     * visibility.
     */
    private boolean share = false;
    private LinearLayoutManager layoutManager;
    int lastOffset = 0;
    /**
     * Starts at 22, the last of the 23 slices, which matches the jump made in doSomeWork.
     */
    int lastPosition = 22;
    private List<Integer> list;
    int width = 0;
    private boolean mTag = false;
    /**
     * Holds a single track; every place that builds a music player uses index 0.
     */
    private static int[] dataMusic = {R.raw.shoujuanbg};
    private boolean pause = false;
    /**
     * back_mp3 plays the click sound on most buttons, music is the background loop and sound is
     * the narration; ReleasePlayer frees all three.
     */
    MediaPlayer back_mp3, music, sound;
    private View jiaohu;
    private PopupWindow pop;
    private WindowManager.LayoutParams lp;
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout layout;
    /**
     * Copy of the stored "tu_jiaohu" flag, read once in initView; 0 means the guide has not been
     * finished, and it is not re-read when the guide writes 1.
     */
    private int tjh;
    private TextView wan;
    private TextView pop_text;
    private GifImageView pop_img;
    GifDrawable gifDrawable = null;
    /**
     * Kept so that music players recreated in onClick and in the img_music toggle get the same
     * restart-on-completion behaviour as the first one.
     */
    private MediaPlayer.OnCompletionListener musicLoop;

    @Override
    protected int getLayput() {
        return R.layout.activity_tu;
    }

    @Override
    protected void initView() {
        layout = findViewById(R.id.root);
        recyclerView = findViewById(R.id.tu_recycler);
        imagemusic = findViewById(R.id.img_music);
        imagesound = findViewById(R.id.btn_sound);
        imageback = findViewById(R.id.image_back);
        img_weibo = findViewById(R.id.btn_weibo);
        img_pengyouquan = findViewById(R.id.btn_pengyouquan);
        img_wechat = findViewById(R.id.btn_wechat);
        imageshare = findViewById(R.id.btn_share);
        image_bg = findViewById(R.id.juanzhou_bg_image);
        select1 = findViewById(R.id.img_selected_1);
        select2 = findViewById(R.id.img_selected_2);
        select3 = findViewById(R.id.img_selected_3);
        select4 = findViewById(R.id.img_selected_4);
        select5 = findViewById(R.id.img_selected_5);
        select6 = findViewById(R.id.img_selected_6);
        select7 = findViewById(R.id.img_selected_7);
        select8 = findViewById(R.id.img_selected_8);
        imageview1 = findViewById(R.id.imageView1);
        imageview2 = findViewById(R.id.imageView2);
        imageview3 = findViewById(R.id.imageView3);
        imageview4 = findViewById(R.id.imageView4);
        imageview5 = findViewById(R.id.imageView5);
        imageview6 = findViewById(R.id.imageView6);
        imageview7 = findViewById(R.id.imageView7);
        imageview8 = findViewById(R.id.imageView8);
        // screenWidth must be known before performAnim2, which derives its target widths from it.
        getAndroiodScreenProperty();
        performAnim2();
        // Defaults to 0 when nothing has been stored, so the guide shows on a fresh install.
        tjh = SpUtil.getInt(this, "tu_jiaohu", 0);
        jiaohu = View.inflate(this, R.layout.popup_jiaohu_dianji, null);
        wan = jiaohu.findViewById(R.id.jiaohu_pop_btn);
        pop_text = jiaohu.findViewById(R.id.jiaohu_pop_text);
        pop_img = jiaohu.findViewById(R.id.jiaohu_pop_image);
        try {
            // The first guide step uses this gif; if decoding fails the stack trace is printed and
            // the popup still shows its text.
            gifDrawable = new GifDrawable(getResources(), R.drawable.jiaohu_xiangyou);
            pop_img.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        wan.setOnClickListener(this);
        pop_text.setText("请由左向右滑动,欣赏整幅长卷");
        wan.setText("下一步");
        // The guide covers the whole window.
        // Focusable and outside-touchable let a tap outside dismiss it, which also restores full
        // window alpha.
        pop = new PopupWindow(jiaohu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // lp is read here but only used later, by the animation end callback 3.5 s after start and
        // by the dismiss listener, so it is set in time for both.
        lp = getWindow().getAttributes();
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initdata() {
        list = new ArrayList<>();
        // Each entry is a drawable id; position k in the strip shows the entry at index k.
        list.add(R.drawable.tt_01);
        list.add(R.drawable.tt_02);
        list.add(R.drawable.tt_03);
        list.add(R.drawable.tt_04);
        list.add(R.drawable.tt_05);
        list.add(R.drawable.tt_06);
        list.add(R.drawable.tt_07);
        list.add(R.drawable.tt_08);
        list.add(R.drawable.tt_09);
        list.add(R.drawable.tt_10);
        list.add(R.drawable.tt_11);
        list.add(R.drawable.tt_12);
        list.add(R.drawable.tt_13);
        list.add(R.drawable.tt_14);
        list.add(R.drawable.tt_15);
        list.add(R.drawable.tt_16);
        list.add(R.drawable.tt_17);
        list.add(R.drawable.tt_18);
        list.add(R.drawable.tt_19);
        list.add(R.drawable.tt_20);
        list.add(R.drawable.tt_21);
        list.add(R.drawable.tt_22);
        list.add(R.drawable.tt_23);
        // Marker 7 matches the starting position 22, which getPositionAndOffset also maps to
        // marker 7.
        Subscript(7);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        TuAdapter adapter = new TuAdapter(list, this);
        recyclerView.setAdapter(adapter);
        // All three players use the music stream, so the media volume keys control them.
        back_mp3 = MediaPlayer.create(this, R.raw.click_12);
        music = MediaPlayer.create(this, dataMusic[0]);
        sound = MediaPlayer.create(this, R.raw.shoujuan_bg_jiangjie);
        back_mp3.setAudioStreamType(AudioManager.STREAM_MUSIC);
        music.setAudioStreamType(AudioManager.STREAM_MUSIC);
        sound.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void initListener() {
        imageback.setOnClickListener(this);
        imagemusic.setOnClickListener(this);
        imagesound.setOnClickListener(this);
        imageshare.setOnClickListener(this);
        imageview1.setOnClickListener(this);
        imageview2.setOnClickListener(this);
        imageview3.setOnClickListener(this);
        imageview4.setOnClickListener(this);
        imageview5.setOnClickListener(this);
        imageview6.setOnClickListener(this);
        imageview7.setOnClickListener(this);
        imageview8.setOnClickListener(this);
        img_weibo.setOnClickListener(this);
        img_pengyouquan.setOnClickListener(this);
        img_wechat.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Markers are recomputed only once the strip comes to rest, not on each scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null != recyclerView.getLayoutManager()) {
                        getPositionAndOffset();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // mTag marks that another screen is being opened, so onPause leaves the narration
                // playing. onResume resets it on return.
                mTag = true;
                Intent intent = new Intent(TuActivity.this, TuDetailActivity.class);
                ArrayList<Integer> arrayList = new ArrayList<>();
                // The list is declared as List, and putIntegerArrayListExtra needs an ArrayList,
                // hence the copy.
                arrayList.addAll(list);
                intent.putIntegerArrayListExtra("list", arrayList);
                intent.putExtra("item", position);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int posotion) {

            }
        }));
        // Inside the listener, this is the listener itself, so each new player is handed the same
        // listener and the loop carries on indefinitely; the player is released and rebuilt rather
        // than rewound.
        music.setOnCompletionListener(musicLoop = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                music.stop();
                music.reset();
                music.release();
                music = null;
                // Players recreated in onClick get this listener too, kept as musicLoop.
                music = MediaPlayer.create(TuActivity.this, dataMusic[0]);
                music.start();
                music.setOnCompletionListener(this);
            }
        });

    }

    @Override
    protected void doSomeWork() {
        MoveToPosition(layoutManager, 22);
    }

    /**
     * Reads the first child the layout manager holds and maps its adapter position to one of the
     * eight markers.
     */
    private void getPositionAndOffset() {
        View topView = layoutManager.getChildAt(0);
        if (null != topView) {
            lastOffset = topView.getTop();
            lastPosition = layoutManager.getPosition(topView);
            // Ranges are 0–11 to 0, 12 to 1, 13 to 2, 14–15 to 3, 16 to 4, 17–18 to 5, 19–20 to 6
            // and 21 and up to 7; for example a resting position of 15 falls in the 14–15 band and
            // lights marker 3. A negative position matches no band and leaves the markers as they
            // were.
            if (lastPosition >= 0 && lastPosition < 12) {
                Subscript(0);
            } else if (lastPosition >= 12 && lastPosition < 13) {
                Subscript(1);
            } else if (lastPosition >= 13 && lastPosition < 14) {
                Subscript(2);
            } else if (lastPosition >= 14 && lastPosition < 16) {
                Subscript(3);
            } else if (lastPosition >= 16 && lastPosition < 17) {
                Subscript(4);
            } else if (lastPosition >= 17 && lastPosition < 19) {
                Subscript(5);
            } else if (lastPosition >= 19 && lastPosition < 21) {
                Subscript(6);
            } else if (lastPosition >= 21) {
                Subscript(7);
            }
        }
    }


    /**
     * Makes exactly the marker at index i visible and hides the other seven; any value outside 0–7
     * hides all eight.
     */
    private void Subscript(int i) {
        select1.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
        select2.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
        select3.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
        select4.setVisibility(i == 3 ? View.VISIBLE : View.INVISIBLE);
        select5.setVisibility(i == 4 ? View.VISIBLE : View.INVISIBLE);
        select6.setVisibility(i == 5 ? View.VISIBLE : View.INVISIBLE);
        select7.setVisibility(i == 6 ? View.VISIBLE : View.INVISIBLE);
        select8.setVisibility(i == 7 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Static and given the manager explicitly, so it can be used before any scroll; item n is
     * placed with zero offset from the start edge.
     */
    public static void MoveToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        // Called on every jump; once set, stack-from-end stays true for the rest of the activity.
        manager.setStackFromEnd(true);
    }

    @Override
    public void onClick(View view) {
        // Built on every click, including those that do not share; only the three share cases use
        // it.
        UMImage image = new UMImage(this, R.drawable.share_image);
        switch (view.getId()) {
            case R.id.btn_pengyouquan:
                back_mp3.start();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("动起来的清明上河图")
                        .withMedia(image)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "加载中,请稍后", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "成功了", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(TuActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "取消了", Toast.LENGTH_LONG).show();
                            }
                        }).share();
                break;
            case R.id.btn_share:
                back_mp3.start();
                // Each press flips the three share buttons between visible and GONE, so they take
                // no space while hidden.
                if (share == false) {
                    img_weibo.setVisibility(View.VISIBLE);
                    img_pengyouquan.setVisibility(View.VISIBLE);
                    img_wechat.setVisibility(View.VISIBLE);
                    share = !share;
                } else {
                    img_weibo.setVisibility(View.GONE);
                    img_pengyouquan.setVisibility(View.GONE);
                    img_wechat.setVisibility(View.GONE);
                    share = !share;
                }
                break;
            case R.id.btn_sound:
                back_mp3.start();
                // Narration is paused, not stopped, so switching it back on resumes where it left
                // off.
                if (sound_switch == false) {
                    sound.pause();
                    imagesound.setImageResource(R.drawable.shengyin_guan);
                    sound_switch = !sound_switch;
                } else {
                    sound.start();
                    imagesound.setImageResource(R.drawable.sound);
                    sound_switch = !sound_switch;
                }
                break;
            case R.id.btn_wechat:
                back_mp3.start();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("动起来的清明上河图")
                        .withMedia(image)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "加载中,请稍后...", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "成功了", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(TuActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "取消了", Toast.LENGTH_LONG).show();
                            }
                        }).share();
                break;
            case R.id.btn_weibo:
                back_mp3.start();
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .withText("一场穿越时空的邂逅")
                        .withMedia(image)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "加载中,请稍后", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "成功了", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(TuActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(TuActivity.this, "取消了", Toast.LENGTH_LONG).show();
                            }
                        }).share();
                break;
            // Each thumbnail jumps to a fixed position and lights the marker that
            // getPositionAndOffset would give it; imageView1 goes to 14, marker 3, and the seven
            // cases after it follow the same steps with their own pair.
            case R.id.imageView1:
                back_mp3.start();
                MoveToPosition(layoutManager, 14);
                Subscript(3);
                // The current music player is released whatever the switch says, so a jump while
                // music is off leaves music null.
                if (music != null) {
                    music.stop();
                    music.reset();
                    music.release();
                    music = null;
                }
                // While music is on, a fresh player starts the track from the beginning and is
                // given musicLoop so it keeps looping.
                if (music_switch == false) {
                    music = MediaPlayer.create(this, dataMusic[0]);
                    music.setOnCompletionListener(musicLoop);
                    music.start();
                }
                break;
            case R.id.imageView2:
                back_mp3.start();
                MoveToPosition(layoutManager, 11);
                Subscript(0);
                if (music != null) {
                    music.stop();
                    music.reset();
                    music.release();
                    music = null;
                }
                if (music_switch == false) {
                    music = MediaPlayer.create(this, dataMusic[0]);
                    music.setOnCompletionListener(musicLoop);
                    music.start();
                }
                break;
            case R.id.imageView3:
                back_mp3.start();
                MoveToPosition(layoutManager, 12);
                Subscript(1);
                if (music != null) {
                    music.stop();
                    music.reset();
                    music.release();
                    music = null;
                }
                if (music_switch == false) {
                    music = MediaPlayer.create(this, dataMusic[0]);
                    music.setOnCompletionListener(musicLoop);
                    music.start();
                }
                break;
            case R.id.imageView4:
                back_mp3.start();
                MoveToPosition(layoutManager, 13);
                Subscript(2);
                if (music != null) {
                    music.stop();
                    music.reset();
                    music.release();
                    music = null;
                }
                if (music_switch == false) {
                    music = MediaPlayer.create(this, dataMusic[0]);
                    music.setOnCompletionListener(musicLoop);
                    music.start();
                }
                break;
            case R.id.imageView5:
                back_mp3.start();
                MoveToPosition(layoutManager, 20);
                Subscript(6);
                if (music != null) {
                    music.stop();
                    music.reset();
                    music.release();
                    music = null;
                }
                if (music_switch == false) {
                    music = MediaPlayer.create(this, dataMusic[0]);
                    music.setOnCompletionListener(musicLoop);
                    music.start();
                }
                break;
            case R.id.imageView6:
                back_mp3.start();
                MoveToPosition(layoutManager, 16);
                Subscript(4);
                if (music != null) {
                    music.stop();
                    music.reset();
                    music.release();
                    music = null;
                }
                if (music_switch == false) {
                    music = MediaPlayer.create(this, dataMusic[0]);
                    music.setOnCompletionListener(musicLoop);
                    music.start();
                }
                break;
            case R.id.imageView7:
                back_mp3.start();
                MoveToPosition(layoutManager, 17);
                Subscript(5);
                if (music != null) {
                    music.stop();
                    music.reset();
                    music.release();
                    music = null;
                }
                if (music_switch == false) {
                    music = MediaPlayer.create(this, dataMusic[0]);
                    music.setOnCompletionListener(musicLoop);
                    music.start();
                }
                break;
            case R.id.imageView8:
                back_mp3.start();
                MoveToPosition(layoutManager, 22);
                Subscript(7);
                if (music != null) {
                    music.stop();
                    music.reset();
                    music.release();
                    music = null;
                }
                if (music_switch == false) {
                    music = MediaPlayer.create(this, dataMusic[0]);
                    music.setOnCompletionListener(musicLoop);
                    music.start();
                }
                break;
            // finish leads to onPause and onDestroy, where ReleasePlayer frees the players.
            case R.id.image_back:
                back_mp3.start();
                finish();
                break;
            case R.id.img_music:
                back_mp3.start();
                // While music is on, a player exists, because initdata, the jumps and the loop
                // listener each build one; when switching back on, a null player left by a jump is
                // rebuilt here.
                if (music_switch == false) {
                    music.pause();
                    imagemusic.setImageResource(R.drawable.yinyue_guan);
                    music_switch = !music_switch;
                } else {
                    if (music == null) {
                        music = MediaPlayer.create(this, dataMusic[0]);
                        music.setOnCompletionListener(musicLoop);
                        music.start();
                    } else {
                        music.start();
                    }
                    imagemusic.setImageResource(R.drawable.music);
                    music_switch = !music_switch;
                }
                break;
            case R.id.jiaohu_pop_btn:
                // The button's text records the guide step: the first press swaps the gif and the
                // texts and changes the label to "完成", and the second press ends the guide.
                if (wan.getText().equals("下一步")) {
                    try {
                        gifDrawable = new GifDrawable(getResources(), R.drawable.jiaohu_danji);
                        pop_img.setImageDrawable(gifDrawable);
                        gifDrawable.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    wan.setText("完成");
                    pop_text.setText("点击图片后,整幅长卷娓娓展开");
                } else {
                    // Storing 1 keeps the guide from appearing on later launches, since initView
                    // reads this key.
                    SpUtil.putInt(this, "tu_jiaohu", 1);
                    pop.dismiss();
                }
                break;
        }

    }

    /**
     * Flips on each performAnim2 call; the first call sets it true, so the views grow from zero
     * width.
     */
    private boolean show;

    /**
     * Animates the strip and the background image from zero to their full widths over 3.5 s, then
     * shows the first-use guide from va's end callback.
     */
    private void performAnim2() {
        show = !show;
        // screenWidth is in dp, so dp2px turns it back into pixels; at 1080 px and density 3,
        // screenWidth is 360, w is 296 × 3 = 888 px and w2 is 1080 px.
        int w = dp2px(this, screenWidth - 64);
        int w2 = dp2px(this, screenWidth);
        ValueAnimator va;
        ValueAnimator va2;
        if (show) {
            va = ValueAnimator.ofInt(0, w);
            va2 = ValueAnimator.ofInt(0, w2);
        } else {
            va = ValueAnimator.ofInt(w, 0);
            va2 = ValueAnimator.ofInt(w2, 0);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int h = (Integer) valueAnimator.getAnimatedValue();
                recyclerView.getLayoutParams().width = h;
                recyclerView.requestLayout();
            }
        });
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int h = (Integer) valueAnimator.getAnimatedValue();
                image_bg.getLayoutParams().width = h;
                image_bg.requestLayout();
            }
        });
        va.setDuration(3500);
        va2.setDuration(3500);
        va.start();
        va2.start();
        // Added after start but still fires, since the animation ends 3.5 s later; only va's end
        // shows the guide, not va2's.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The guide popup only appears on first use, when tjh is 0, and only while the
                // activity is in front. This avoids showing a popup over a window that has left
                // the foreground.
                if (!pause) {
                    if (tjh == 0) {
                        lp.alpha = 0.5f; //0.0-1.0
                        getWindow().setAttributes(lp);
                        pop.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
                    }
                }
            }
        });
    }


    /**
     * Reports taps and long presses on RecyclerView children without consuming touches, so
     * scrolling still works.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        GestureDetector mGestureDetector;
        private View childView;
        private RecyclerView touchView;

        public RecyclerItemClickListener(Context context, final OnItemClickListener mListener) {
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    // childView and touchView come from the last event seen by
                    // onInterceptTouchEvent; a tap that started over empty space reports nothing.
                    if (childView != null && mListener != null) {
                        mListener.onItemClick(childView, touchView.getChildPosition(childView));
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    if (childView != null && mListener != null) {
                        mListener.onLongClick(childView, touchView.getChildPosition(childView));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The detector sees the event before childView is refreshed, so a tap is credited to
            // the child found on the gesture's earlier event.
            mGestureDetector.onTouchEvent(e);
            childView = rv.findChildViewUnder(e.getX(), e.getY());
            touchView = rv;
            // Returning false leaves every event to the RecyclerView, so the strip scrolls as
            // normal.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Callback for the listener; position is the child's position in the RecyclerView.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position);

            void onLongClick(View view, int posotion);
        }
    }

    /**
     * Stores the screen size in dp, dividing pixel size by density and truncating.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        // For example 1080 px at density 2.75 gives 392.7, cast down to 392.
        screenWidth = (int) (width / density);
        screenHeight = (int) (height / density);
    }

    /**
     * Multiplies by density and adds 0.5 before the cast, which rounds positive values to the
     * nearest pixel; 296 dp at density 2.75 gives 814.5, so 814.
     */
    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        pause = false;
        mTag = false;
        // music is null after a jump while the music is switched off; either switch left off
        // keeps its player quiet
        if (music != null && music_switch == false) {
            music.start();
        }
        if (sound_switch == false) {
            sound.start();
        }
        // Both backgrounds are decoded again on every resume, not only on the first.
        initbg();
        initbg2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause holds while the activity is away, so the first-use popup does not appear over a
        // window that has left the foreground; onResume clears it.
        pause = true;
        if (music != null) {
            music.pause();
        }
        // mTag is true only between a slice tap and the next onResume, so leaving for any other
        // reason pauses narration.
        if (mTag == false) {
            sound.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleasePlayer();
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }

    /**
     * Each player is null-checked and set to null after release, so a second call does nothing.
     */
    private void ReleasePlayer() {
        if (music != null) {
            music.stop();
            music.reset();
            music.release();
            music = null;
        }
        if (sound != null) {
            sound.stop();
            sound.reset();
            sound.release();
            sound = null;
        }
        if (back_mp3 != null) {
            back_mp3.stop();
            back_mp3.reset();
            back_mp3.release();
            back_mp3 = null;

        }
    }

    @SuppressLint("ResourceType")
    private void initbg() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // ARGB_4444 uses two bytes per pixel instead of the four of ARGB_8888, halving the
        // bitmap's memory.
        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // A sample size of 2 halves each side, a quarter of the pixels; a 2000 × 1200 source
        // decodes to 1000 × 600.
        opt.inSampleSize = 2;
        Bitmap bm = BitmapUtil.decodeRaw(getResources(), R.drawable.ixnedex_bg, opt);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        layout.setBackground(bd);
    }

    @SuppressLint("ResourceType")
    private void initbg2() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2;
        Bitmap bm = BitmapUtil.decodeRaw(getResources(), R.drawable.juanzhou_bg, opt);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        image_bg.setBackground(bd);
    }
}
