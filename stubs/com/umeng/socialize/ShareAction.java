// Stand-in for the social share SDK (service not rebuilt): hands the text and image to the
// platform's own app with a plain ACTION_SEND, or reports that the app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        boolean weibo = platform == SHARE_MEDIA.SINA;
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(weibo ? "com.sina.weibo" : "com.tencent.mm")
                .setType(image != null ? "image/*" : "text/plain");
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) intent.putExtra(Intent.EXTRA_STREAM, image.toUri());
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(weibo ? "未安装微博" : "未安装微信"));
            }
            return;
        }
        // Unlike the SDK, which reports the outcome once the platform replies, this stub calls
        // onResult as soon as the share screen starts and never calls onCancel.
        activity.startActivity(intent);
        if (listener != null) listener.onResult(platform);
    }
}
