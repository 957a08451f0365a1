/*
 * Runs the app under Robolectric as a single test. It resolves the launcher activity from the
 * manifest, drives it to resumed, lets the main looper run for one second, then prints the
 * activity's class name and every visible clickable control with an id. Nothing is asserted; the
 * printed lines are the output.
 */
package com.ixnedex.aieradultedition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * 应用的启动入口：Robolectric 是这里的宿主。找到清单里的启动页，启动它，打印它和它可见的控件。
 * 运行：mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // 宿主的媒体设备：每段音视频按 60 秒处理
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Asks the package manager for this package's MAIN/LAUNCHER activity, as declared in the
        // manifest.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so views are laid out and
        // shown.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs posted and delayed main-thread work up to one second of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("running: " + activity.getClass().getSimpleName());
        printControls(activity.getWindow().getDecorView());
    }

    private static void printControls(View view) {
        // Printed only when shown, clickable and given an id, since the entry name is looked up
        // from the id.
        if (view.isShown() && view.hasOnClickListeners() && view.getId() != View.NO_ID) {
            System.out.println("  control: " + view.getResources().getResourceEntryName(view.getId()));
        }
        // Depth-first walk of the whole hierarchy from the decor view down.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printControls(group.getChildAt(i));
            }
        }
    }
}
