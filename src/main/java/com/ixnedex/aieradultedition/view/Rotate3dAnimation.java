/*
 * Turns a view about the X or Y axis with a graphics Camera and moves it along the depth axis
 * while it turns. Each frame interpolates the angle linearly and derives a depth from progress.
 * The frame's matrix is built with the camera saved and restored around it, then shifted so the
 * turn happens about the given center rather than the view's corner.
 */
package com.ixnedex.aieradultedition.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕给定中心、在给定深度上的3D翻转；角度总从 fromDegrees 到 toDegrees，reverse 为真时深度从 0 退到 depthZ，即翻出
 */
public class Rotate3dAnimation extends Animation {
    /**
     * Any other axis value rotates about Y.
     */
    public static final int ROTATE_X_AXIS = 0;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final int mAxis;
    private final boolean mReverse;
    /**
     * Created in initialize, so applyTransformation depends on initialize having run first, which
     * Animation does before the first frame.
     */
    private Camera mCamera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, int axis, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mAxis = axis;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time, e.g. 0 to 90 degrees at t = 0.5 gives 45.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        // With reverse off, progress runs 0 to 1, so depth falls from depthZ to 0.
        float progress = mReverse ? 1 - interpolatedTime : interpolatedTime;
        Matrix matrix = t.getMatrix();
        mCamera.save();
        // Example with depthZ 400 at t = 0.25: not reversed gives 400 * 0.75 = 300; reversed gives
        // 400 * 0.25 = 100.
        mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - progress));
        // Axis 0 turns about X; every other value turns about Y.
        if (mAxis == ROTATE_X_AXIS) {
            mCamera.rotateX(degrees);
        } else {
            mCamera.rotateY(degrees);
        }
        mCamera.getMatrix(matrix);
        // Restoring returns the camera to its untransformed state, so frames don't accumulate.
        mCamera.restore();
        // Moving the center to the origin before the camera matrix and back afterwards makes the
        // turn pivot on (centerX, centerY) instead of the top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
