/*
 * Scales a surface view up about the center of its parent area rather than its own center. The
 * father size and span setters, the zoom setter and layout size changes all call applyPivot, so
 * any call order ends with the same pivot. Until a father width or span is known, the view's own
 * center is used.
 */
package com.ixnedex.aieradultedition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 视频画面, 按点击热点时大图的缩放比例显示, 以父布局为中心保持在其范围内.
 */
public class CustomSurfaceView extends SurfaceView {

    /**
     * Parent area in the parent's coordinates; zero means not yet given.
     */
    private int fatherW, fatherH, fatherTop, fatherBottom;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFatherW_H(int w, int h) {
        fatherW = w;
        fatherH = h;
        // Pivot values are in the view's own coordinates, so they depend on its left and top;
        // recomputing on every input keeps them current.
        applyPivot();
    }

    public void setFatherTopAndBottom(int top, int bottom) {
        fatherTop = top;
        fatherBottom = bottom;
        applyPivot();
    }

    public void setZoomScale(float scaleX, float scaleY) {
        // Values below 1 become 1, so the view never shrinks below its laid-out size.
        setScaleX(Math.max(1f, scaleX));
        setScaleY(Math.max(1f, scaleY));
        applyPivot();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout can move the view's left and top, which shifts the pivot, so it is recomputed on
        // resize.
        applyPivot();
    }

    // 以父布局中心缩放, 放大后上下左右超出父布局的部分相同
    private void applyPivot() {
        // Example: father width 1080 and view left 0 give pivot 540; a father width of 0 falls
        // back to half the view's width.
        setPivotX(fatherW > 0 ? fatherW / 2f - getLeft() : getWidth() / 2f);
        // An explicit bottom counts only when it lies below top; otherwise top plus father height
        // is used, e.g. top 100 and height 600 give 700.
        int bottom = fatherBottom > fatherTop ? fatherBottom : fatherTop + fatherH;
        // Example: top 100, bottom 700 and view top 100 give (100+700)/2-100 = 300; with no span
        // (bottom not below top) the view's own center is used.
        setPivotY(bottom > fatherTop ? (fatherTop + bottom) / 2f - getTop() : getHeight() / 2f);
    }
}
