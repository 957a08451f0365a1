/*
 * Shows one scene picture for the level in GlobalInfo.bangding.value. The picture enters with a 3D
 * flip, then tag images placed by screen proportion are laid over two switchable pictures. A tap
 * plays a second flip that reveals the music, share, back and caption controls. The level picks
 * the background and caption from the five-entry arrays and, through second, a pair of rows in the
 * tag tables. Two tutorials share one PopupWindow: jiaohuma tracks the step and SpUtil stores
 * completion. A looping MediaPlayer, a click sound, a lazily built MP3 recorder and an Umeng share
 * call complete the screen, and onDestroy releases them.
 */
package com.ixnedex.aieradultedition.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qssq666.voiceutil.record.MediaType;
import cn.qssq666.voiceutil.record.RecordFactory;
import cn.qssq666.voiceutil.record.RecordManagerI;
import cn.qssq666.voiceutil.utils.MediaDirectoryUtils;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.bean.GlobalInfo;
import com.ixnedex.aieradultedition.util.PlayEngine;
import com.ixnedex.aieradultedition.util.SpUtil;
import com.ixnedex.aieradultedition.util.UploadVoice;
import com.ixnedex.aieradultedition.view.Rotate3dAnimation;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class QiHuanDetailActivity extends BaseActivity {
	ImageView img_container, img_music, img_quanping, img_weibo, img_pengyouquan, img_wechat;
	ImageView z1,z2,text;
	ImageView img_share,img_back;//分享,返回键
	LinearLayout share_view;//分享图标布局
	private RelativeLayout re,re2,tou,relativeLayout,layout;
	/**
	 * music plays the looping background track and back_mp3 is a short click sound started on most
	 * button taps; both are created in initdata and nulled by ReleasePlayer.
	 */
	MediaPlayer music,back_mp3;//音乐播放器，按钮的音乐播放器
	/**
	 * Holds a single track, so every lookup uses index 0.
	 */
	private static int[] dataMusic = { R.raw.wuguan};//音乐数据源
	/**
	 * Indexed by guan in onResume, so guan must stay within 0..4.
	 */
	private static int[] dataImage = { R.drawable.fanhuadedushi_xinxi,R.drawable.weiwudechenglou_xinxi,R.drawable.renaodehongqiao_xinxi,R.drawable.fanhuadebianhe_xinxi,R.drawable.ningjingdexiangcun_xinxi};//信息图
	/**
	 * Indexed by guan in initdata; guan 0 pairs with tag rows 8 and 9 and guan 4 with rows 0 and
	 * 1.
	 */
	private static int[] view_ditu = { R.drawable.fanhuadedushi_bg,R.drawable.weiwudechenglou_bg,R.drawable.renaodehongqiao_bg,R.drawable.fanhuadebianhe_bg,R.drawable.ningjingdexiangcun_bg};//背景图数组
	/**
	 * false means the track is playing; onResume restarts it only while this is false.
	 */
	private boolean music_switch = false;//音乐开关,默认是打开的，点击一下切换。
	private boolean sound_switch = false;
	/**
	 * Mirrors whether share_view is shown; each tap on img_share flips both.
	 */
	private boolean share = false;
	//标签位置,按屏幕宽高的比例给出{x,y}
	float[][][] view_tag ={
			{{0.52f,0.47f},
					{0.73f,0.49f},
					{0.36f,0.45f}},
			{{0.31f,0.45f},
					{0.54f,0.45f},
					{0.48f,0.61f}},
			{{0.61f,0.56f},
					{0.72f,0.46f},
					{0.55f,0.45f}},
			{{0.30f,0.49f},
					{0.73f,0.54f},
					{0.63f,0.45f}},
			{{0.68f,0.44f},
					{0.60f,0.44f},
					{0.51f,0.50f},
					{0.45f,0.53f},
					{0.35f,0.53f}},
			{{0.52f,0.435f},
					{0.47f,0.435f},
					{0.49f,0.530f},
					{0.39f,0.560f},
					{0.30f,0.560f}},
			{{0.69f,0.48f},
					{0.60f,0.51f},
					{0.25f,0.48f},
					{0.23f,0.54f}},
			{{0.58f,0.47f},
					{0.43f,0.56f},
					{0.36f,0.45f}},
			{{0.39f,0.48f},
					{0.54f,0.45f},
					{0.80f,0.60f}},
			{{0.26f,0.58f},
					{0.39f,0.44f},
					{0.66f,0.47f}}
	};
	//每项为{标签图片, 定位类型},定位类型为1时直接按比例定位,否则再上移0.362倍屏高
	int[][][] view_tag_image = {
			{{R.drawable.ningjingdexiangcun_tag_sdyl,1},
					{R.drawable.ningjingdexiangcun_tag_hbxl,1},
					{R.drawable.ningjingdexiangcun_tag_gmct,2}},
			{{R.drawable.ningjingdexiangcun_tag_mqhn,2},
					{R.drawable.ningjingdexiangcun_tag_tqhj,2},
					{R.drawable.ningjingdexiangcun_tag_qlks,1}},
			{{R.drawable.fanhuadebianhe_chuancao_tag,1},
					{R.drawable.fanhuadebianhe_dadao_tag,2},
					{R.drawable.fanhuadebianhe_zhima_tag,2}},
			{{R.drawable.fanhuadebianhe_nizhou_tag,2},
					{R.drawable.fanhuadebianhe_gongren_tag,1},
					{R.drawable.fanhuadebianhe_jiuguan_tag,2}},
			{{R.drawable.renaodehongqiao_tag_dachuan,2},
					{R.drawable.renaodehongqiao_tag_qiaodi,2},
					{R.drawable.renaodehongqiao_tag_feikua,2},
					{R.drawable.renaodehongqiao_tag_kuankuo,1},
					{R.drawable.renaodehongqiao_tag_qiaoxi,1}},
			{{R.drawable.renaodehongqiao_tag_jiaozi,2},
					{R.drawable.renaodehongqiao_tag_mangren,2},
					{R.drawable.renaodehongqiao_tag_zhongjie,1},
					{R.drawable.renaodehongqiao_tag_chuanche,1},
					{R.drawable.renaodehongqiao_tag_xinfren,1}},
			{{R.drawable.weiwudechenglou_tag_qier,2},
					{R.drawable.weiwudechenglou_tag_hean,2},
					{R.drawable.weiwudechenglou_tag_sui,2},
					{R.drawable.weiwudechenglou_tag_laiwang,1}},
			{{R.drawable.weiwudechenglou_tag_chuanche,2},
					{R.drawable.weiwudechenglou_tag_chengmen,1},
					{R.drawable.weiwudechenglou_tag_lou,2}},
			{{R.drawable.fanhuadedushi_tag_yiren,1},
					{R.drawable.fanhuadedushi_tag_zhengdian,2},
					{R.drawable.fanhuadedushi_tag_puzi,1}},
			{{R.drawable.fanhuadedushi_tag_lvdian,1},
					{R.drawable.fanhuadedushi_tag_roupu,2},
					{R.drawable.fanhuadedushi_tag_menkou,2}}
	};
	/**
	 * Stored tutorial flags, read once in initjiaohu; 0 means that tutorial has not been
	 * completed, and the wan handler writes 1.
	 */
	private int qjh1;
	private int qjh2;
	/**
	 * Copy of the global level taken in initdata and never recomputed, used for the background and
	 * caption arrays.
	 */
	private int guan;
	/**
	 * Window attributes shared by the tutorial popup: showing it sets alpha to 0.5 to dim the
	 * page, and its dismiss listener restores 1.
	 */
	private WindowManager.LayoutParams lp;

	private View jiaohu;
	/**
	 * One popup serves both tutorials; the wan and wan1 handlers rewrite its texts and GIFs for
	 * each step.
	 */
	private PopupWindow popjiaohu;
	private GifImageView pop_img;
	private GifImageView pop_img1;
	private TextView pop_text;
	private TextView pop_text1;
	private TextView wan;
	private TextView wan1;
	View dian;
	boolean enlargeEnabled = false;//大图开关锁，当为真时才让跳转，从而避免程序启动就先跳转。
	/**
	 * Set when the entry flip ends and cleared on the first tap of dian, so initB runs only once
	 * per entry.
	 */
	boolean tagReady = false;
	MediaType mediaType = MediaType.MP3;
	/**
	 * Display size in pixels read in initView; initA and initTag scale every position by these, so
	 * initView must run before initdata.
	 */
	private int mScreenHeight;

	private int mScreenWidth;

	@Override
	protected int getLayput() {
		return R.layout.activity_qihuan_detail;
	}

	@Override
	protected void initView() {
		relativeLayout = (RelativeLayout) findViewById(R.id.relative_detail_video2);
		tou = (RelativeLayout)findViewById(R.id.tou);
		re = (RelativeLayout)findViewById(R.id.re1);
		layout = (RelativeLayout)findViewById(R.id.re);
		re2 = (RelativeLayout)findViewById(R.id.re2);
		img_container = (ImageView) findViewById(R.id.img_qihuan_detail_container);
		img_music = (ImageView) findViewById(R.id.img_qihuan_detail_music);
		img_quanping = (ImageView) findViewById(R.id.img_qihuan_detail_quanping);
		img_weibo = (ImageView) findViewById(R.id.img_qihuan_detail_weibo);
		img_pengyouquan = (ImageView) findViewById(R.id.img_qihuan_detail_pengyouquan);
		img_wechat = (ImageView) findViewById(R.id.img_qihuan_detail_wechat);
		z1 = (ImageView)findViewById(R.id.z1);
		z2 = (ImageView)findViewById(R.id.z2);
		img_share = (ImageView)findViewById(R.id.img_qihuan_detail_share);
		img_back = (ImageView)findViewById(R.id.img_qihuan_detail_back);
		share_view = (LinearLayout)findViewById(R.id.share_view);
		text = (ImageView)findViewById(R.id.img_qihuan_detail_text);
		dian = findViewById(R.id.dian);
		// Inflated with a null parent, so these views exist but are not on screen until a
		// PopupWindow shows popupLayout.
		popupLayout = getLayoutInflater().inflate(R.layout.luyin_popup_layout, null);
		luback = (ImageView) popupLayout.findViewById(R.id.lu_back);
		lulu = (ImageView) popupLayout.findViewById(R.id.lu_luyin);
		luchongxin = (ImageView) popupLayout.findViewById(R.id.lu_chongxin);
		lutime = (TextView) popupLayout.findViewById(R.id.lu_time);
		luwx = (ImageView) popupLayout.findViewById(R.id.lu_wx);
		luwb = (ImageView) popupLayout.findViewById(R.id.lu_wb);
		lupyq = (ImageView) popupLayout.findViewById(R.id.lu_pyq);

		WindowManager wm1 = this.getWindowManager();
		// getWidth and getHeight are deprecated Display calls that return the current display size
		// in pixels.
		mScreenWidth = wm1.getDefaultDisplay().getWidth();
		mScreenHeight = wm1.getDefaultDisplay().getHeight();
		initjiaohu();
	}

	/**
	 * Loads the stored tutorial flags and prepares the popup in its first state: the lower half
	 * shows the switching GIF and a next button, with jiaohuma still 0.
	 */
	private void initjiaohu() {
		qjh1 = SpUtil.getInt(this,"qjh1",0);
		qjh2 = SpUtil.getInt(this,"qjh2",0);
		jiaohu = View.inflate(this, R.layout.popup_jiaohu_dianji, null);
		wan = (TextView) jiaohu.findViewById(R.id.jiaohu_pop_btn);
		wan1 = (TextView)jiaohu.findViewById(R.id.jiaohu_pop_btn2);
		pop_text = (TextView) jiaohu.findViewById(R.id.jiaohu_pop_text);
		pop_text1 = (TextView)jiaohu.findViewById(R.id.jiaohu_pop_text2);
		pop_img = (GifImageView) jiaohu.findViewById(R.id.jiaohu_pop_image);
		pop_img1 = (GifImageView)jiaohu.findViewById(R.id.jiaohu_pop_image2);
		// A failed GIF load is only logged; the popup still opens with an empty image.
		try {
			gifDrawable = new GifDrawable(getResources(),R.drawable.jiaohu_qiehuan);
			pop_img1.setImageDrawable(gifDrawable);
			// 开始动画
			gifDrawable.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		wan1.setText("下一步");
		pop_text1.setText("自由切换,了解更多章节知识");
		// Full-screen and focusable, so it covers the page and takes its input while shown.
		popjiaohu = new PopupWindow(jiaohu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);

		popjiaohu.setFocusable(true); //设置PopupWindow可获得焦点
		popjiaohu.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
		//关闭时恢复屏幕透明度
		popjiaohu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// Read after the listener is built; the listener uses lp only when it fires, by which time
		// lp is set.
		lp = getWindow().getAttributes();
	}

	@Override
	protected String getName() {
		return getClass().getName();
	}




	@Override
	protected void initdata() {
		second = 4 - GlobalInfo.bangding.value;
		guan = GlobalInfo.bangding.value;
		img_music.setVisibility(View.GONE);
		img_quanping.setVisibility(View.GONE);
		img_share.setVisibility(View.GONE);
		img_back.setVisibility(View.GONE);
		text.setVisibility(View.GONE);
		// Starts the 4000 ms entry flip; the tags and the first tutorial appear only in its end
		// callback.
		initA();
		img_container.setBackgroundResource(view_ditu[guan]);
		back_mp3 = MediaPlayer.create(this, R.raw.click_12);
		// Created here but not started; onResume starts it, and initListener attaches its
		// completion listener, so initdata must run before initListener.
		music = MediaPlayer.create(this,dataMusic[0]);
		back_mp3.setAudioStreamType(AudioManager.STREAM_MUSIC);
		music.setAudioStreamType(AudioManager.STREAM_MUSIC);
		re.setVisibility(View.GONE);
		re2.setVisibility(View.GONE);
		z1.setVisibility(View.GONE);
		z2.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_mp3.start();
				finish();
			}
		});
		// 大图
		img_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(enlargeEnabled){
					Intent intent_c = new Intent(QiHuanDetailActivity.this,Enlarge_Activity.class);
					startActivity(intent_c);
				}
			}
		});
		// 音乐类
		img_music.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_mp3.start();
				// The nested checks always flip music_switch, so each tap toggles between paused
				// (true) and playing (false) with the matching icon.
				if (!music_switch ) {
					music.pause();
					img_music.setImageResource(R.drawable.yinyue_guan);
					if(music_switch == true){
						music_switch = false;
					}else{
						music_switch = true;
					}
				} else {
					music.start();
					img_music.setImageResource(R.drawable.music);
					if(music_switch == false){
						music_switch = true;
					}else{
						music_switch = false;
					}

				}
			}
		});
		// 全屏类
		img_quanping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_mp3.start();
				Intent intent_c = new Intent(QiHuanDetailActivity.this, FullscreenActivity.class);
				startActivity(intent_c);
			}
		});
		// 分享
		img_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!share){
					share_view.setVisibility(View.VISIBLE);
					share = true;
				}else{
					share_view.setVisibility(View.GONE);
					share = false;
				}
			}
		});
		img_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_mp3.start();
				ShareModul(1);
			}
		});
		img_pengyouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_mp3.start();
				ShareModul(2);
			}
		});
		img_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_mp3.start();
				ShareModul(3);
			}
		});
		// Instead of looping in place, each completion releases the player, builds a fresh one for
		// the same track, starts it and re-registers this listener, so the track repeats and the
		// field always holds the live player.
		music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				music.stop();
				music.reset();
				music.release();
				music = null;
				music = MediaPlayer.create(QiHuanDetailActivity.this, dataMusic[0]);
				music.start();
				music.setOnCompletionListener(this);
			}
		});
		// Selects the first picture; initTag(false) rebuilds its tags in re and hides re2.
		z1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_mp3.start();
				z1.setImageResource(R.drawable.z1_1);
				z2.setImageResource(R.drawable.z2);
				initTag(false);//初始化第一张图标签
			}
		});
		z2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_mp3.start();
				z1.setImageResource(R.drawable.z1);
				z2.setImageResource(R.drawable.z2_2);
				initTag(true);//初始化第二张图标签
			}
		});
		dian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dian reacts only after the entry flip has ended; clearing the flag stops a
				// second tap from starting initB again, and initB later hides dian.
				if(tagReady){
					initB();//初始化动画B
					tagReady = false;
				}
			}
		});
		//录音
		luback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				back_mp3.start();
			}
		});
		lulu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// lubo stays false until the recorder's timeout listener finishes a recording;
				// until then this button records, afterwards it plays back.
				if(!lubo){
					// The first tap starts a new recording and resets the counter; a tap during
					// recording stops it, warning first when under 2 seconds have passed.
					if(!getRecordManager().isRecordIng()) {
						lutime.setText("00\"");
						try {
							getRecordManager().startRecordCreateFile(10);
						} catch (IOException e) {
							e.printStackTrace();
						}

					}else {
						if(getRecordManager().getCurrenttime()<2){
							Toast.makeText(QiHuanDetailActivity.this,"录音时间太短", Toast.LENGTH_SHORT).show();
						}
						// The stop happens whether or not the short-recording warning was shown.
						getRecordManager().stopRecord();
					}
				}else {
					// Playback needs the file captured in the timeout listener; if it is missing
					// or deleted the user is asked to record again.
					if (mAudioFile != null && mAudioFile.exists()) {
						PlayEngine.play(mAudioFile.getAbsolutePath(), ivVoice,new PlayEngine.PlayListener() {


							@Override
							public void onBufferingUpdate(MediaPlayer mp, int percent) {
							}

							@Override
							public void onStart(boolean fromCache) {
							}

							@Override
							public void onPause(int flag, boolean pause) {

							}
						});



					} else {
						Toast.makeText(QiHuanDetailActivity.this,"文件出现错误,请重新录制!", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		luchongxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any recording, restores the record icon and counter, and clears lubo so
				// the next tap on lulu records instead of playing.
				getRecordManager().stopRecord();
				lulu.setImageResource(R.drawable.luyin_luyin);
				lutime.setText("00\"");
				lubo = false;
			}
		});
		// Advances the tutorial by jiaohuma: 1001 ends the first tutorial, 1 moves the second to
		// its pinch-zoom step (1002), and 1002 ends the second; at 0 no branch matches, so only
		// wan1 moves the first step on.
		wan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(jiaohuma==1001){
					pop_img.setImageDrawable(null);
					wan.setText("");
					pop_text.setText("");
					// Storing 1 keeps qjh1 non-zero on later visits, so initA will not open this
					// tutorial again.
					SpUtil.putInt(QiHuanDetailActivity.this,"qjh1",1);
					popjiaohu.dismiss();
				}else if(jiaohuma==111){
					try {
						gifDrawable = new GifDrawable(getResources(),R.drawable.jiaohu_xiangyou);
						pop_img.setImageDrawable(gifDrawable);
						// 开始动画
						gifDrawable.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
					wan.setText("下一步");
					pop_text.setText("请由左向右滑动,欣赏整幅长卷");
					jiaohuma = 2;
				}else if(jiaohuma==1){
					try {
						gifDrawable = new GifDrawable(getResources(),R.drawable.jiaohu_fangdasuoxiao);
						pop_img.setImageDrawable(gifDrawable);
						// 开始动画
						gifDrawable.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
					wan.setText("完成");
					pop_text.setText("捏合放大缩小图片,查看更详尽的效果");
					jiaohuma = 1002;
				}else if(jiaohuma == 1002){
					pop_img1.setImageDrawable(null);
					SpUtil.putInt(QiHuanDetailActivity.this,"qjh2",1);
					popjiaohu.dismiss();
				}

			}
		});
		// Acts only at step 0: shows the tap-to-enter GIF in the upper half, clears the lower half
		// and sets 1001 so wan closes the popup next.
		wan1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(jiaohuma==0){
					try {
						gifDrawable = new GifDrawable(getResources(),R.drawable.jiaohu_danji);
						pop_img1.setImageDrawable(null);
						pop_img.setImageDrawable(gifDrawable);
						// 开始动画
						gifDrawable.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
					wan.setText("完成");
					wan1.setText("");
					pop_text.setText("点击画作,开始进入画卷长河");
					pop_text1.setText("");
					jiaohuma = 1001;
				}
			}
		});
	}

	@Override
	protected void doSomeWork() {

	}


	// 分享模块
	private void ShareModul(int type) {
		UMImage image = new UMImage(this, R.drawable.share_image);
		SHARE_MEDIA share_media;
		if(type==1){
			share_media = SHARE_MEDIA.SINA;
		}else if(type == 2){
			share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
		}else {
			share_media = SHARE_MEDIA.WEIXIN;
		}
		new ShareAction(this).setPlatform(share_media)//传入平台
				.withText("一场穿越时空的邂逅")//分享内容
				.withMedia(image)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
						Toast.makeText(QiHuanDetailActivity.this,"加载中,请稍后",Toast.LENGTH_LONG).show();
					}
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						Toast.makeText(QiHuanDetailActivity.this,"分享成功了",Toast.LENGTH_LONG).show();
					}
					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						Toast.makeText(QiHuanDetailActivity.this,"分享失败了"+throwable.getMessage(),Toast.LENGTH_LONG).show();
					}
					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						Toast.makeText(QiHuanDetailActivity.this,"分享取消了",Toast.LENGTH_LONG).show();
					}
				}).share();
	}
	/**
	 * 4 minus the global level, set in initdata and again in onResume; initTag adds 1 to it to
	 * pick tag rows, and initB shows the full-screen button only when it is below 2.
	 */
	int second;

	/**
	 * 初始化标签
	 */
	private void initTag(boolean onetwo){
		// guans is 5 minus the level and picks two adjacent rows in both tables: guans*2-2 for the
		// first picture in re and guans*2-1 for the second in re2. Level 0 gives rows 8 and 9,
		// level 4 rows 0 and 1. Each view_tag entry pairs with the same index in view_tag_image,
		// so both tables need matching row lengths.
		int guans = second + 1;
		if(onetwo){
			z1.setImageResource(R.drawable.z1);
			z2.setImageResource(R.drawable.z2_2);
			re2.removeAllViews();
			// Each tag is a wrap-content ImageView placed only by its left and top margins inside
			// the layer.
			for(int i=0;i<view_tag[guans*2-1].length;i++) {

				float tag_x = view_tag[guans*2-1][i][0];//标签x原点
				float tag_y = view_tag[guans*2-1][i][1];//标签y原点
				Log.d("-----------========","========" + tag_x + "," + tag_y);
				ImageView imageView = new ImageView(QiHuanDetailActivity.this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				);
				// On a 1920x1080 screen with {0.52, 0.47}: left = (int)998.4 - 60 = 938 and top =
				// (int)507.6 = 507; with type 2 the top becomes 507 - (int)390.96 = 117.
				if (view_tag_image[guans*2-1][i][1] == 1) {//类型1直接按比例定位,其余类型再上移0.362倍屏高
					params.setMargins(
							(int) (mScreenWidth * tag_x)-60,(int) (mScreenHeight * tag_y),
							0,
							0
					);
					Log.d("-----------========","========" + (int) tag_x * mScreenWidth+","+(int) tag_y * mScreenHeight);
				}else {
					params.setMargins(
							(int) (mScreenWidth * tag_x)-60,(int) (mScreenHeight * tag_y) - (int)(0.362f * mScreenHeight),
							0,
							0
					);
					Log.d("-----------========","========" + (int) tag_x * mScreenWidth+","+(int) tag_y * mScreenHeight);
				}
				imageView.setLayoutParams(params);
				imageView.setImageResource(view_tag_image[guans*2-1][i][0]);
				// The visibility switch sits inside the loop, so it only happens when the row has
				// at least one entry.
				re.setVisibility(View.GONE);
				re2.setVisibility(View.VISIBLE);
				// The old tags were removed above, so switching back to this picture shows each
				// tag once.
				re2.addView(imageView);
			}
		}else{
			// In this branch the switch comes before the loop, so re is shown even for an empty
			// row.
			re.setVisibility(View.VISIBLE);
			re2.setVisibility(View.GONE);
			z1.setImageResource(R.drawable.z1_1);
			z2.setImageResource(R.drawable.z2);
			re.removeAllViews();
			for(int i=0;i<view_tag[guans*2-2].length;i++) {

				float tag_x = view_tag[guans*2-2][i][0];//标签x原点
				float tag_y = view_tag[guans*2-2][i][1];//标签y原点
				ImageView imageView = new ImageView(QiHuanDetailActivity.this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				);
				if (view_tag_image[guans*2-2][i][1] == 1) {//类型1直接按比例定位,其余类型再上移0.362倍屏高
					params.setMargins(
							(int) (mScreenWidth * tag_x)-60,(int) (mScreenHeight * tag_y),
							0,
							0
					);
				}else {
					params.setMargins(
							(int) (mScreenWidth * tag_x)-60,(int) (mScreenHeight * tag_y) - (int)(0.362f * mScreenHeight),
							0,
							0
					);
				}
				imageView.setLayoutParams(params);
				imageView.setImageResource(view_tag_image[guans*2-2][i][0]);
				// As with re2, the old tags in re were removed first.
				re.addView(imageView);
			}
		}

	}
	/**
	 * 录音开始--------------------------------------------------------------------------------------------------------------
	 */
	private RecordManagerI recordManager;
	private File mAudioFile;
	private boolean lubo = false;
	private UploadVoice ivVoice;
	/**
	 * Lazily creates one MP3 recorder on first use and attaches its listeners once; later calls
	 * return the same instance.
	 */
	public RecordManagerI getRecordManager() {
		if (recordManager == null) {
			recordManager = RecordFactory.getMp3RecordInstance();
			recordManager.setOnTimeSecondChanage(new RecordManagerI.OnTimeSecondChanage() {
				@Override
				public void onSecondChnage(int totalTime) {
					// totalTime arrives in milliseconds and integer division truncates, e.g. 3500
					// shows as 3"; this local is separate from the second field.
					int second = totalTime / 1000;
					lutime.setText(second+"\"");
				}
			});
			recordManager.setOnTimeOutStopListener(new RecordManagerI.OnTimeOutStopListener() {
				@Override
				public void onStop() {
					// Runs when the recorder stops on its own; it keeps the file for playback and
					// turns lulu into a play button by setting lubo.
					mAudioFile = recordManager.getFile();
					File tempCacheMp3FileName = MediaDirectoryUtils.getTempMp3FileName();
					try {
						tempCacheMp3FileName.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

					lulu.setImageResource(R.drawable.luyin_bofang);
					lubo = true;
					lutime.setText("00\"");

				}
			});
		}

		return recordManager;
	}


	@Override
	public void onResume() {
		second = 4 - GlobalInfo.bangding.value;
		pause = false;
		// 音乐被关掉时保持关闭
		if (!music_switch) {
			music.start();
		}
		text.setImageResource(dataImage[guan]);
		super.onResume();
	}
	private boolean pause = false;
	@Override
	public void onPause() {
		super.onPause();
		// While the page is away, pause is true, so tutorial popups are skipped if an animation
		// ends then; onResume clears it.
		pause = true;
		music.pause();
		StopPlayer();
	}
	public static void StopPlayer() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ReleasePlayer();
		RecordFactory.release(recordManager);
		PlayEngine.destory();
		gifDrawable.recycle();
	}
	/**
	 * Each player is stopped, reset, released and nulled; the null checks make a second call
	 * harmless.
	 */
	private void ReleasePlayer() {
		if (music != null) {
			music.stop();
			music.reset();
			music.release();
			music = null;
		}
		if (back_mp3 != null) {
			back_mp3.stop();
			back_mp3.reset();
			back_mp3.release();
			back_mp3 = null;
		}
	}
	/**
	 * Holds the tutorial GIF loaded most recently; onDestroy recycles this one.
	 */
	GifDrawable gifDrawable = null;
	/**
	 * Tutorial step: 0 is the first screen, 1001 the last step of the first tutorial, and 1 and
	 * 1002 the two steps of the second.
	 */
	int jiaohuma = 0;
	//录音弹窗控件
	private ImageView luback,lulu,luchongxin,luwx,luwb,lupyq;
	private TextView lutime;
	private PopupWindow pop;
	private View popupLayout;
	/**
	 * 3D翻转进入动画,结束后显示标签
	 */
	private void initA(){
		// Runs a Rotate3dAnimation on the X axis over 4000 ms with an accelerating interpolator
		// and fillAfter, so the container keeps its final state. The pivot is mid-width and low on
		// screen: 0.93 of the height on a 720-pixel screen (669.6), otherwise 0.805555 of it
		// (about 870 on 1080); depth is half the height.
		float centerX = mScreenWidth / 2.0f;
		float centerY;
		if(mScreenHeight==720){
			centerY = mScreenHeight * 0.93f;
		}else  if(mScreenHeight==1080){
			centerY = mScreenHeight * 0.805555f;
		}else{
			centerY = mScreenHeight * 0.805555f;
		}
		Log.d("---aa-----------",""+centerY);
		float depthZ = mScreenHeight * 0.5f;//Z轴高度
		final Rotate3dAnimation rotate3dAnimationX = new Rotate3dAnimation(60, 0, centerX, centerY, depthZ, Rotate3dAnimation.ROTATE_X_AXIS,false);
		rotate3dAnimationX.setDuration(4000);
		rotate3dAnimationX.setFillAfter(true);
		rotate3dAnimationX.setInterpolator(new AccelerateInterpolator());//设置加速
		relativeLayout.startAnimation(rotate3dAnimationX);
		rotate3dAnimationX.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animation animation) {
				// Order matters: tagReady and both layers are enabled first, then initTag(false)
				// hides re2 again so only the first picture's tags remain.
				tagReady = true;
				re.setVisibility(View.VISIBLE);
				re2.setVisibility(View.VISIBLE);
				z1.setVisibility(View.VISIBLE);
				z2.setVisibility(View.VISIBLE);
				initTag(false);
				// dian becomes a centred tap target half the screen wide and a third high, e.g.
				// 960x360 on 1920x1080.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mScreenWidth/2,
						mScreenHeight/3
				);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				dian.setLayoutParams(params);

				// The tutorial opens only while the page is in front and qjh1 is still 0.
				if(!pause) {
					if (qjh1 == 0) {
						lp.alpha = 0.5f;
						getWindow().setAttributes(lp);
						popjiaohu.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);

					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * 3D翻转动画
	 * 开始时隐藏标签,结束后显示按钮
	 */
	private void initB(){
		// Uses the same pivot and depth as initA but runs 3000 ms with a true final flag; tags and
		// picture switches hide as it starts and the controls appear when it ends.
		float centerX = mScreenWidth / 2.0f;
		float centerY;
		if(mScreenHeight==720){
			centerY = mScreenHeight * 0.93f;
		}else  if(mScreenHeight==1080){
			centerY = mScreenHeight * 0.805555f;
		}else{
			centerY = mScreenHeight * 0.805555f;
		}
		float depthZ = mScreenHeight * 0.5f;//Z轴高度
		final Rotate3dAnimation rotate3dAnimationX = new Rotate3dAnimation(60, 0, centerX, centerY, depthZ, Rotate3dAnimation.ROTATE_X_AXIS,true);
		rotate3dAnimationX.setDuration(3000);
		rotate3dAnimationX.setFillAfter(true);
		rotate3dAnimationX.setInterpolator(new AccelerateInterpolator());//设置加速
		relativeLayout.startAnimation(rotate3dAnimationX);
		rotate3dAnimationX.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				re.setVisibility(View.GONE);
				re2.setVisibility(View.GONE);
				z1.setVisibility(View.GONE);
				z2.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//显示按钮
				img_music.setVisibility(View.VISIBLE);
				img_share.setVisibility(View.VISIBLE);
				img_back.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				// From here a tap on img_container opens Enlarge_Activity.
				enlargeEnabled = true;
				dian.setVisibility(View.GONE);
				// second >= 2 means level 2 or lower, which keeps the full-screen button hidden;
				// level 3 gives second 1 and shows it.
				if(second>=2){
					img_quanping.setVisibility(View.GONE);
				}else{
					img_quanping.setVisibility(View.VISIBLE);
				}
			//第二个教程指导弹框
				if(!pause) {
				if(qjh2 == 0){
					lp.alpha = 0.5f;
					getWindow().setAttributes(lp);
					popjiaohu.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
					try {
						gifDrawable = new GifDrawable(getResources(), R.drawable.jiaohu_danji);
						pop_img.setImageDrawable(gifDrawable);
						pop_img1.setImageDrawable(null);
						// 开始动画
						gifDrawable.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
					wan.setText("下一步");
					wan1.setText("");
					pop_text.setText("单击图片后,浏览放大原图效果");
					pop_text1.setText("");
					jiaohuma = 1;
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if(enlargeEnabled){
					Intent intent_c = new Intent(QiHuanDetailActivity.this,Enlarge_Activity.class);
					startActivity(intent_c);
				}
			}

		});

	}

	/**
	 * Converts dp to pixels rounding half up, e.g. 3 dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
	 */
	private int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


}
