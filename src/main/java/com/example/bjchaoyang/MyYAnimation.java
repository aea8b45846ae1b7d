/*
 * Spins a view one full turn about its vertical axis, around its own centre, over 600 ms at a
 * decelerating pace.
 */
package com.example.bjchaoyang;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 重写动画过渡价
 */

public class MyYAnimation extends Animation {
    Camera camera = new Camera();
    int centerY;
    int centerX;
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        setDuration(600);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from piling onto the last; at
        // interpolatedTime 0.5 the view stands at 180 degrees.
        camera.save();
        camera.rotateY(360 * interpolatedTime);//只沿着Y轴旋转
        camera.getMatrix(matrix);
        // Shifting the centre to the origin before the rotation and back after makes the view turn
        // about its centre, not its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }
}
