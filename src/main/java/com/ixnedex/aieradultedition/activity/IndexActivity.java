/*
 * Serves as a home screen. It binds five image buttons and plays a background track that restarts
 * itself whenever it ends. Each tap either opens another screen or starts a QR scan. The scan path
 * asks for camera and storage permission, opens the capture screen for a result, then turns the
 * scanned text into a number from 1 to 14 that is passed as "value" to VrDetailActivity. The
 * background player is created in initdata, started in onResume, paused in onPause and released in
 * onDestroy, so those hooks rely on initdata having run first.
 */
package com.ixnedex.aieradultedition.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.util.LogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.List;

import yiqicai.example.webdgo.YQCUtils;

public class IndexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up in initView and wired to onClick in initListener, so initView must run before
     * initListener or the setOnClickListener calls would hit null.
     */
    ImageView gif_qi, gif_qing, img_vr, img_s, about;

    @Override
    protected int getLayput() {
        return R.layout.activity_index;
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initView() {
        YQCUtils.splashAction(this);
        gif_qi = (ImageView) findViewById(R.id.gif_qi);
        gif_qing = (ImageView) findViewById(R.id.gif_qing);
        img_vr = (ImageView) findViewById(R.id.img_vr);
        img_s = (ImageView) findViewById(R.id.img_s);
        about = (ImageView) findViewById(R.id.about);
    }

    MediaPlayer mp3;    //按钮音乐
    MediaPlayer music;    //背景音乐

    @Override
    protected void initdata() {
        // MediaPlayer.create returns an already prepared player, which is why onResume can call
        // start without a prepare step.
        music = MediaPlayer.create(this, R.raw.ertong_2ch1);
        music.setAudioStreamType(AudioManager.STREAM_MUSIC);    //一直播放MUSIC_CHANNEL的音频流
        // Instead of looping one instance, this tears down the finished player and builds a fresh
        // one from the same raw track. It then registers itself (this) on the new instance, so the
        // chain continues after every completion.
        music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.d(".......index......", "执行一次");
                music.stop();
                music.reset();
                music.release();
                // The field is swapped to the new player, so onPause, onResume and ReleasePlayer
                // act on whichever instance is current.
                music = null;
                music = MediaPlayer.create(IndexActivity.this, R.raw.ertong_2ch1);
                music.start();//播放    setLooping(true)在一首播放完毕后循环该首
                music.setOnCompletionListener(this);
            }
        });
    }

    @Override
    protected void initListener() {
        about.setOnClickListener(this);
        gif_qing.setOnClickListener(this);
        gif_qi.setOnClickListener(this);
        img_vr.setOnClickListener(this);
        img_s.setOnClickListener(this);
    }

    @Override
    protected void doSomeWork() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        // Four buttons start their screen directly. Only img_vr goes through getScan, where
        // opening the capture screen depends on the permission result.
        switch (view.getId()) {
            case R.id.gif_qing:
                Intent qingIntent = new Intent(this, TuActivity.class);
                startActivity(qingIntent);
                break;
            case R.id.gif_qi:
                Intent qiIntent = new Intent(this, QiHuanAcitivity.class);
                startActivity(qiIntent);
                break;
            case R.id.img_vr:
                getScan();
                break;
            case R.id.img_s:
                Intent sIntent = new Intent(this, Ixnedex3Activity.class);
                startActivity(sIntent);
                break;
            case R.id.about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Lets onActivityResult pick out the capture screen's result; results carrying any other
     * request code are ignored there.
     */
    private static final int REQUEST_CODE_SCAN = 321;

    /**
     * 扫码
     */
    private void getScan() {
        // The onGranted branch opens the capture screen for a result. The onDenied branch shows
        // the settings dialog and a toast, and no scan starts.
        AndPermission.with(this)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                        Intent intent = new Intent(IndexActivity.this, CaptureActivity.class);
                        // Sent to the capture screen under the "zxingConfig" key. The bottom
                        // layout is hidden, and beep and vibration are switched on.
                        ZxingConfig config = new ZxingConfig();
                        config.setShowbottomLayout(false);
                        config.setPlayBeep(true);   //是否播放声音默认为false
                        config.setShake(true);  //是否震动默认为false
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //用户拒绝授权回调
                        userRefusePermissionsDialog();

                        //相机权限获取失败
                        Toast.makeText(IndexActivity.this, "没有获取相机权限无法扫描咦", Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    private void userRefusePermissionsDialog() {
        // Offers a shortcut to this app's own system settings page, addressed by a package: URI,
        // so the user can grant camera access by hand. The negative button only dismisses.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("需要开启相机权限才能使用此功能，否则无法正常使用")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 此方法接口作用：跳转到当前应用的设置界面
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        // Opens the settings screen as a new task rather than stacking it on this
                        // app's activities.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_SCAN that carries a data intent is handled.
        // Cancellations and results for other requests fall through with no effect.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("codedContent");
            // Keeps the part after the first '=', so "id=7" becomes "7". Text without '=' is kept
            // whole, and "a=b=c" yields "b".
            String[] strs = content.split("=");     //将二维码解析下
            if (strs.length >= 2) {
                content = strs[1];
            }

            Intent intent = new Intent(this,VrDetailActivity.class);

            // Only the exact strings "1" through "14" open VrDetailActivity, with the same number
            // as the int extra "value". Anything else, such as "15" or "07", shows a toast asking
            // for a correct code.
            switch (content) {

                case "1":
                    intent.putExtra("value",1);
                    startActivity(intent);
                    break;
                case "2":
                    intent.putExtra("value",2);
                    startActivity(intent);
                    break;
                case "3":
                    intent.putExtra("value",3);
                    startActivity(intent);
                    break;
                case "4":
                    intent.putExtra("value",4);
                    startActivity(intent);
                    break;
                case "5":
                    intent.putExtra("value",5);
                    startActivity(intent);
                    break;
                case "6":
                    intent.putExtra("value",6);
                    startActivity(intent);
                    break;
                case "7":
                    intent.putExtra("value",7);
                    startActivity(intent);
                    break;
                case "8":
                    intent.putExtra("value",8);
                    startActivity(intent);
                    break;
                case "9":
                    intent.putExtra("value",9);
                    startActivity(intent);
                    break;
                case "10":
                    intent.putExtra("value",10);
                    startActivity(intent);
                    break;
                case "11":
                    intent.putExtra("value",11);
                    startActivity(intent);
                    break;
                case "12":
                    intent.putExtra("value",12);
                    startActivity(intent);
                    break;
                case "13":
                    intent.putExtra("value",13);
                    startActivity(intent);
                    break;
                case "14":
                    intent.putExtra("value",14);
                    startActivity(intent);
                    break;

                default:
                    Toast.makeText(this, "请扫描正确的二维码", Toast.LENGTH_SHORT).show();

                    break;

            }



        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also serves as the first start, since initdata only creates the player.
        music.start();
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
        // Each player is stopped, reset and released, then nulled, so a repeat call skips it.
        if (mp3 != null) {
            mp3.stop();
            mp3.reset();
            mp3.release();
            mp3 = null;
        }
        if (music != null) {
            music.stop();//, 停止
            music.reset();//, 复位
            music.release();//, 释放
            music = null;
        }
    }
}
