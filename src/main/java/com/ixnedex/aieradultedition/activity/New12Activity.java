/*
 * Shows twelve chapter buttons and a back button. Each chapter button opens New12DetailActivity
 * with a chapter index in the "zhishi" extra. The back button plays a click sound and closes the
 * screen. The click player is created in initdata and released in onDestroy. A helper decodes a
 * raw image into a downsampled BitmapDrawable.
 */
package com.ixnedex.aieradultedition.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;
import com.ixnedex.aieradultedition.util.BitmapUtil;

public class New12Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Twelve chapter buttons in two rows (aa..ff and aaa..fff) plus back, all bound in initView
     * before initListener attaches this as their click handler.
     */
    private ImageView aa, bb, cc, dd, ee, ff, aaa, bbb, ccc, ddd, eee, fff, back;
    private RelativeLayout layout;

    @Override
    protected int getLayput() {
        return R.layout.activity_new12;
    }

    @Override
    protected String getName() {
        return getClass().getName();
    }

    @Override
    protected void initView() {
        aa = (ImageView) findViewById(R.id.aa);
        bb = (ImageView) findViewById(R.id.bb);
        cc = (ImageView) findViewById(R.id.cc);
        dd = (ImageView) findViewById(R.id.dd);
        ee = (ImageView) findViewById(R.id.ee);
        ff = (ImageView) findViewById(R.id.ff);

        aaa = (ImageView) findViewById(R.id.aaa);
        bbb = (ImageView) findViewById(R.id.bbb);
        ccc = (ImageView) findViewById(R.id.ccc);
        ddd = (ImageView) findViewById(R.id.ddd);
        eee = (ImageView) findViewById(R.id.eee);
        fff = (ImageView) findViewById(R.id.fff);
        layout = (RelativeLayout) findViewById(R.id.xxd_layout);
        back = (ImageView) findViewById(R.id.xxd_back);
    }

    /**
     * Click sound for the back button, created once in initdata and reused for every tap until
     * onDestroy releases it.
     */
    MediaPlayer back_mp3;

    @Override
    protected void initdata() {
        back_mp3 = MediaPlayer.create(this, R.raw.click_12);
    }

    @Override
    protected void initListener() {
        aa.setOnClickListener(this);
        aa.setOnClickListener(this);
        bb.setOnClickListener(this);
        cc.setOnClickListener(this);
        dd.setOnClickListener(this);
        ee.setOnClickListener(this);
        ff.setOnClickListener(this);
        aaa.setOnClickListener(this);
        bbb.setOnClickListener(this);
        ccc.setOnClickListener(this);
        ddd.setOnClickListener(this);
        eee.setOnClickListener(this);
        fff.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void doSomeWork() {
    }

    @Override
    public void onClick(View v) {
        // Chapter numbers do not follow view order: aa opens 2, bb opens 1 and cc opens 0, while
        // dd through fff open 3 through 11 in sequence. Every number must stay within 0..11,
        // because New12DetailActivity uses it to index its twelve-row tables.
        switch (v.getId()) {
            case R.id.aa:
                doIntent(2);
                break;
            case R.id.bb:
                doIntent(1);
                break;
            case R.id.cc:
                doIntent(0);
                break;
            case R.id.dd:
                doIntent(3);
                break;
            case R.id.ee:
                doIntent(4);
                break;
            case R.id.ff:
                doIntent(5);
                break;
            case R.id.aaa:
                doIntent(6);
                break;
            case R.id.bbb:
                doIntent(7);
                break;
            case R.id.ccc:
                doIntent(8);
                break;
            case R.id.ddd:
                doIntent(9);
                break;
            case R.id.eee:
                doIntent(10);
                break;
            case R.id.fff:
                doIntent(11);
                break;
            case R.id.xxd_back:
                back_mp3.start();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the "zhishi" key, which New12DetailActivity reads with a default of 0.
     */
    private void doIntent(int chapter) {
        Intent intent = new Intent(this, New12DetailActivity.class);
        intent.putExtra("zhishi", chapter);
        startActivity(intent);
    }

    /**
     * Decodes a raw image at lower memory cost. RGB_565 uses 2 bytes per pixel instead of 4, and
     * inSampleSize 2 halves each side. A 1080x1920 image therefore becomes 540x960, about one
     * eighth of its full ARGB_8888 size.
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
        // The null check and the final nulling make a repeat call do nothing.
        if (back_mp3 != null) {
            back_mp3.stop();
            back_mp3.reset();
            back_mp3.release();
            back_mp3 = null;
        }
    }

}
