/*
 * Image view that forces a square size and paints its bitmap drawable as a circle filling that
 * square. onMeasure sets mRadius, which onDraw then uses for both the circle and the bitmap scale,
 * so drawing relies on a measure pass having run first. Without a drawable, the normal image view
 * drawing is used.
 */
package com.example.bjchaoyang.GsonBean.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class XCRoundImageView extends AppCompatImageView {
    private int mRadius;
    private Paint mPaint;
    private float mScale;

    public XCRoundImageView(Context context) {
        super(context);
    }

    public XCRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 测量的过程
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 获取宽和高
         */
        int width=Math.min(getMeasuredWidth(), getMeasuredHeight());
        mRadius=width/2;
        /**
         * 高和宽  设置为一样
         */
        setMeasuredDimension(width, width);

    }

    /**
     * 绘制圆形图片
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // A new paint is made on each draw and gets a fresh shader; only drawables that are
        // BitmapDrawable instances pass the cast below.
        mPaint = new Paint();
        /**
         * 第一步   先按照  imageView  自带的   获去drawable
         */
        Drawable drawable = getDrawable();
        /**
         * 获取到该资源
         */
        if (drawable!=null) {
            /**
             * 获去到该  drawable  的 bitmap
             */
            Bitmap bitmap=((BitmapDrawable)drawable).getBitmap();

            /**
             * 2.第二步
             */
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            /**
             * 第三步    bitmap  太大  所以  创建一个  小的bitmapmapshader
             * 使用缩放   压缩    bitmap
             */
            mScale = mRadius*2.0f/Math.min(bitmap.getHeight(),bitmap.getWidth());
            /**
             * 第四步    设置   缩放矩阵
             */
            Matrix matrix=new Matrix();

            // The scale maps the bitmap's shorter side onto the diameter, e.g. a 400 by 600 bitmap
            // in a 200 px view gives 0.5; the shader is anchored at the top-left, so the circle
            // shows the top-left square of the scaled image, not its center.
            matrix.setScale(mScale,mScale);

            /**
             * 第五步  为   bitmapshader 重新设置 此缩放的矩阵
             */
            bitmapShader.setLocalMatrix(matrix);
            /**
             * 第六步     paint  设置该  bitmapshader
             */
            mPaint.setShader(bitmapShader);
            /**
             * 画  图形
             */
            canvas.drawCircle(mRadius,mRadius,mRadius,mPaint);
        }else{
            super.onDraw(canvas);
        }
    }

}
