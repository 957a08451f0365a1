/*
 * Tests the home screen. It must be the launcher activity, play music until paused, and open four
 * screens from its buttons. With permissions granted, scanning starts the zxing capture activity
 * with a config and routes valid codes to VrDetailActivity with an int extra; bad codes only get a
 * toast. Without permissions, scanning shows a toast and a dialog whose button opens the app's
 * system settings page.
 */
package com.ixnedex.aieradultedition;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.widget.Button;

import com.ixnedex.aieradultedition.activity.*;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class IndexActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homePlaysAndOpensScreens() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The manifest's MAIN/LAUNCHER entry must be IndexActivity.
        assertEquals(IndexActivity.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class, launch).setup();
        idle(100);
        IndexActivity a = c.get();
        MediaPlayer music = ReflectionHelpers.getField(a, "music");
        assertTrue(music.isPlaying());
        int[] ids = {R.id.gif_qing, R.id.gif_qi, R.id.img_s, R.id.about};
        Class<?>[] to = {TuActivity.class, QiHuanAcitivity.class, Ixnedex3Activity.class, AboutActivity.class};
        // Each click must start the matching class; getNextStartedActivity removes each intent, so
        // the checks stay in step.
        for (int k = 0; k < ids.length; k++) {
            click(a, ids[k]);
            assertEquals(to[k].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Pausing the screen must stop the home music.
        c.pause();
        assertFalse(music.isPlaying());
    }

    private IndexActivity granted() {
        // Granted before start so the screen has both permissions from creation.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
        return start(IndexActivity.class);
    }

    // scans and returns the screen the result opened
    private Intent scan(IndexActivity a, int result, String code) {
        click(a, R.id.img_vr);
        Intent cam = shadowOf(a).getNextStartedActivity();
        // Delivers the capture result back to the screen; a null code sends the result with no
        // data intent.
        shadowOf(a).receiveResult(cam, result, code == null ? null : new Intent().putExtra("codedContent", code));
        idle(50);
        // Null when the result opened no screen.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void scanOpensExhibit() {
        IndexActivity a = granted();
        click(a, R.id.img_vr);
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), cam.intent.getComponent().getClassName());
        assertTrue(cam.intent.getExtras().get("zxingConfig") instanceof ZxingConfig);
        // Both forms must open exhibit 7.
        for (String code : new String[]{"x=7", "7"}) {
            Intent next = scan(a, RESULT_OK, code);
            assertEquals(code, VrDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(code, 7, next.getIntExtra("value", 0));
        }
    }

    @Test
    public void badScansOpenNothing() {
        IndexActivity a = granted();
        // A number out of range, one with a leading space, and non-numeric text are each rejected
        // with the same toast.
        for (String code : new String[]{"15", " 7", "abc"}) {
            ShadowToast.reset();
            assertNull(code, scan(a, RESULT_OK, code));
            assertEquals(code, "请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // A cancelled scan and a result without data are ignored silently, with no toast.
        assertNull(scan(a, RESULT_CANCELED, "7"));
        assertNull(scan(a, RESULT_OK, null));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void deniedScanOffersSettings() {
        // Denied before start, so the scan button meets missing permissions.
        shadowOf(app).denyPermissions(CAMERA, READ_EXTERNAL_STORAGE);
        IndexActivity a = start(IndexActivity.class);
        click(a, R.id.img_vr);
        // No capture screen may be started without the camera permission.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("没有获取相机权限无法扫描咦", ShadowToast.getTextOfLatestToast());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要开启相机权限才能使用此功能，否则无法正常使用", shadowOf(d).getMessage().toString());
        Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("设置", b.getText().toString());
        // The positive button must open this app's details page in system settings.
        b.performClick();
        idle(50);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:" + a.getPackageName(), i.getDataString());
    }
}
