/*
 * ImageView subclass with only the XML-inflation constructor, so it is created from layouts;
 * PlayEngine.play takes one as a parameter.
 */
package com.ixnedex.aieradultedition.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 录音所属的语音图标
 */
public class UploadVoice extends ImageView {

    public UploadVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
