/*
 * Shows a scene picture stretched to fill the view and lets the user pinch between 1x and 4x and
 * drag while zoomed. A single tap near a hotspot becomes one listener callback. Every gesture
 * edits one Matrix and then passes through clamp, so no gap opens at an edge; fit resets it. Taps
 * map the current scene's hotspots, chosen from GlobalInfo.bangding, through that matrix into view
 * pixels, so hit testing holds at any zoom or pan. While the static hotspotOpen flag is set,
 * touches are not consumed.
 */
package com.ixnedex.aieradultedition.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.bean.GlobalInfo;

/**
 * 场景大图: 捏合缩放、拖动, 单击热点回调 OnDownActionListener.
 */
public class ZoomImageView extends ImageView {

    /** 热点已打开时为 true, 此时不响应触摸 */
    public static boolean hotspotOpen = false;

    /**
     * Ceiling for zoom, the product of all pinch steps since the last fit.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * Example: a 1080 px wide view gives an 86.4 px radius, measured on screen, so it does not
     * grow with zoom.
     */
    private static final float HIT_RADIUS = 0.08f; // 按视图宽度的比例

    // 热点 {fx, fy}, 按图片宽高的比例; 场景 0..4 依次对应 datamp3 的 0-5, 6-11, 12-21, 22-27, 28-33
    private static final float[][][] SPOTS = {
            {{0.30f, 0.45f}, {0.52f, 0.30f}, {0.48f, 0.70f}, {0.70f, 0.50f}, {0.12f, 0.30f}, {0.15f, 0.70f}},
            {{0.35f, 0.55f}, {0.72f, 0.35f}, {0.55f, 0.30f}, {0.15f, 0.45f}, {0.80f, 0.70f}, {0.60f, 0.70f}},
            {{0.10f, 0.30f}, {0.30f, 0.30f}, {0.50f, 0.30f}, {0.70f, 0.30f}, {0.90f, 0.30f},
                    {0.10f, 0.70f}, {0.30f, 0.70f}, {0.50f, 0.70f}, {0.70f, 0.70f}, {0.90f, 0.70f}},
            {{0.25f, 0.40f}, {0.45f, 0.60f}, {0.65f, 0.40f}, {0.85f, 0.60f}, {0.15f, 0.75f}, {0.60f, 0.80f}},
            {{0.20f, 0.50f}, {0.40f, 0.35f}, {0.40f, 0.70f}, {0.62f, 0.50f}, {0.82f, 0.35f}, {0.82f, 0.70f}}
    };
    // 各热点的标签图, 与 datamp3 的片段逐一对应
    private static final int[][] TAGS = {
            {R.drawable.ningjingdexiangcun_tag_hbxl, R.drawable.ningjingdexiangcun_tag_sdyl,
                    R.drawable.ningjingdexiangcun_tag_qlks, R.drawable.ningjingdexiangcun_tag_tqhj,
                    R.drawable.ningjingdexiangcun_tag_mqhn, R.drawable.ningjingdexiangcun_tag_gmct},
            {R.drawable.fanhuadebianhe_chuancao_tag, R.drawable.fanhuadebianhe_gongren_tag,
                    R.drawable.fanhuadebianhe_dadao_tag, R.drawable.fanhuadebianhe_jiuguan_tag,
                    R.drawable.fanhuadebianhe_zhima_tag, R.drawable.fanhuadebianhe_nizhou_tag},
            {R.drawable.renaodehongqiao_tag_qiaodi, R.drawable.renaodehongqiao_tag_dachuan,
                    R.drawable.renaodehongqiao_tag_qiaoxi, R.drawable.renaodehongqiao_tag_kuankuo,
                    R.drawable.renaodehongqiao_tag_xinfren, R.drawable.renaodehongqiao_tag_jiaozi,
                    R.drawable.renaodehongqiao_tag_mangren, R.drawable.renaodehongqiao_tag_zhongjie,
                    R.drawable.renaodehongqiao_tag_chuanche, R.drawable.renaodehongqiao_tag_feikua},
            {R.drawable.weiwudechenglou_tag_qier, R.drawable.weiwudechenglou_tag_chuanche,
                    R.drawable.weiwudechenglou_tag_lou, R.drawable.weiwudechenglou_tag_chengmen,
                    R.drawable.weiwudechenglou_tag_laiwang, R.drawable.weiwudechenglou_tag_sui},
            {R.drawable.fanhuadedushi_tag_menkou, R.drawable.fanhuadedushi_tag_puzi,
                    R.drawable.fanhuadedushi_tag_zhengdian, R.drawable.fanhuadedushi_tag_roupu,
                    R.drawable.fanhuadedushi_tag_yiren, R.drawable.fanhuadedushi_tag_lvdian}
    };

    public interface OnDownActionListener {
        /**
         * Arguments: global clip index (scene offset plus spot), spot index within the scene, the
         * spot's view position truncated to int, whether it lies in the view's left half, the
         * current zoom as both scales, and the spot's tag drawable.
         */
        void OnDown(int clip, int spot, int x_Locate, int y_Locate, boolean left, float scaleX, float scaleY, int image);
    }

    /**
     * Image matrix that gestures post onto and then hand to setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private float zoom = 1f; // 相对适配大小的缩放
    private OnDownActionListener listener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is what makes the matrix set in fit and clamp control drawing.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the step so zoom stays within 1..4: at zoom 3 a factor of 1.5 becomes
                // 4/3, giving zoom 4, and at zoom 1 a factor of 0.8 becomes 1.
                float f = Math.max(1f / zoom, Math.min(MAX_ZOOM / zoom, d.getScaleFactor()));
                zoom *= f;
                // Scaling about the fingers' focus keeps the point under them in place; clamp then
                // pulls back any edge that moved inward.
                matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
                clamp();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At zoom 1 the fitted image exactly covers the view and clamp would undo any
                // move, so dragging is skipped; it is also skipped mid-pinch so the two gestures
                // don't fight.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    // dx and dy are the distance moved since the last call measured from new to
                    // old, so the image moves by their negatives to follow the finger.
                    matrix.postTranslate(-dx, -dy);
                    clamp();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                // GestureDetector reports a single tap only when the finger did not scroll, so
                // drags don't open hotspots.
                tap(ev.getX(), ev.getY());
                return true;
            }
        });
    }

    public void setOnDownActionListener(OnDownActionListener l) {
        listener = l;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // fit returns early while width or height is still 0, so the refit on resize covers a
        // bitmap set before layout.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hotspotOpen) {
            // Returning false leaves the gesture to views behind; the detectors see nothing, so no
            // zoom, drag or tap happens while a hotspot is open.
            return false;
        }
        // Both detectors get every event; returning true keeps the rest of this gesture's events
        // coming here.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    // 图片铺满视图
    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // FILL scales each axis separately, so at zoom 1 the image covers the view exactly and a
        // fraction of the image equals the same fraction of the view.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.FILL);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    // 图片不离开视图边界
    private void clamp() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // With zoom at least 1 the mapped image is never smaller than the view, so only one side
        // per axis can gap: a left edge at 30 shifts by -30, and a right edge 20 px short shifts
        // by +20.
        float dx = r.left > 0 ? -r.left : (r.right < getWidth() ? getWidth() - r.right : 0);
        float dy = r.top > 0 ? -r.top : (r.bottom < getHeight() ? getHeight() - r.bottom : 0);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * Picks the nearest hotspot of the current scene within the hit radius and reports it once; a
     * miss, a missing listener or a missing drawable reports nothing.
     */
    private void tap(float tx, float ty) {
        // A value of 4 gives scene 0 and a value of 0 gives scene 4; indexing SPOTS and TAGS needs
        // the result in 0..4.
        int scene = 4 - GlobalInfo.bangding.value;
        Drawable d = getDrawable();
        if (listener == null || d == null) {
            return;
        }
        int first = 0;
        // Clip offset of this scene's first spot, the sum of earlier scenes' spot counts: scene 2
        // starts at 6+6=12, scene 3 at 22, scene 4 at 28.
        for (int s = 0; s < scene; s++) {
            first += SPOTS[s].length;
        }
        // Starts at the hit radius so only spots inside it can win, and each win shrinks it to
        // that spot's distance.
        float best = HIT_RADIUS * getWidth();
        int hit = -1;
        float[] p = new float[2];
        float[] hp = null;
        for (int i = 0; i < SPOTS[scene].length; i++) {
            p[0] = SPOTS[scene][i][0] * d.getIntrinsicWidth();
            p[1] = SPOTS[scene][i][1] * d.getIntrinsicHeight();
            // Converts the spot from image pixels to view pixels through the current zoom and pan,
            // the same space as the tap.
            matrix.mapPoints(p);
            float dist = (float) Math.hypot(p[0] - tx, p[1] - ty);
            // With <=, a later spot at the same distance replaces an earlier one.
            if (dist <= best) {
                best = dist;
                hit = i;
                // Copied because p is overwritten for the next spot.
                hp = p.clone();
            }
        }
        if (hit >= 0) {
            // Example: scene 4, spot 0 reports clip 28, spot 0 and tag TAGS[4][0].
            listener.OnDown(first + hit, hit, (int) hp[0], (int) hp[1], hp[0] < getWidth() / 2f,
                    zoom, zoom, TAGS[scene][hit]);
        }
    }
}
