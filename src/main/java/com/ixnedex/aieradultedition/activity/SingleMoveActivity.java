/*
 * Shows the activity_pic_enlarge layout and looks up its zoomImage view; the data, listener and
 * work hooks are empty, so nothing is loaded into the image here.
 */
package com.ixnedex.aieradultedition.activity;

import android.widget.ImageView;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;

public class SingleMoveActivity  extends BaseActivity {

    ImageView img_zoom;


    @Override
    protected int getLayput() {
        return R.layout.activity_pic_enlarge;
    }

    @Override
    protected String getName() {
        return this.getClass().getName();
    }

    @Override
    protected void initView() {
        img_zoom = (ImageView) findViewById(R.id.zoomImage);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void doSomeWork() {

    }
}
