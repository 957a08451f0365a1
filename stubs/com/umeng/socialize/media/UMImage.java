// Stand-in for the social share SDK's image (service not rebuilt): a drawable resource as a uri.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {
    private final Uri uri;

    public UMImage(Context context, int drawableRes) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + drawableRes);
    }

    public Uri toUri() {
        return uri;
    }
}
