/*
 * Fixes the startup order for every screen. onCreate sets the layout from getLayput, then calls
 * the four init hooks in a fixed sequence, so each hook can rely on the ones before it.
 */
package com.ixnedex.aieradultedition.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有页面的基类：设置布局后依次调用 initView、initdata、initListener、doSomeWork。
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or views looked up there would not exist yet.
        setContentView(getLayput());
        initView();
        initdata();
        initListener();
        doSomeWork();
    }

    protected abstract int getLayput();

    protected abstract String getName();

    protected abstract void initView();

    protected abstract void initdata();

    protected abstract void initListener();

    protected abstract void doSomeWork();
}
