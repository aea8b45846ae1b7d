/*
 * Glide bitmap transformation that first scales the image by one of four rules, then paints it
 * into a rounded rectangle with a stroked circle on top. transform picks the scaling by
 * transformScaleType, and roundCrop draws the scaled bitmap through a shader onto a pooled
 * ARGB_8888 bitmap. The radius is converted to pixels once in the constructor, while the border
 * width is used as given. Radius, border width, color and scale type all feed the disk cache key.
 */
package com.example.bjchaoyang.GsonBean.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Each instance keeps its own radius, border width and border paint.
     */
    private float radius;
    private float borderWidth;
    private Paint mBorderPaint;
    public static final int SCALE_TYPE_CENTER_CROP =0;  // 类型1：高和宽都剪切  -------缩小以后看来
    public static final int SCALE_TYPE_FIT_CENTER =1;   // 类型2：高和宽都缩放-------正常情况
    public static final int SCALE_TYPE_CENTER_INSIDE =2;// 类型3：高和宽都缩放，保持宽高比-----正常-----且比例比以上两类大(强制)
    public static final int SCALE_TYPE_CIRCLE_CROP =3;  // 类型4：圈圈剪切效果  ------缩小以后看来

    private int transformScaleType=0;

    public GlideRoundTransform(Context context, float radius, float borderWidth,int borderColor, int transformScaleType) {
        this.transformScaleType = transformScaleType;//默认为类型1
        // Radius arrives in dp and is stored in pixels using the system display density, e.g. 2 at
        // density 3 becomes 6 px; borderWidth is not scaled.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
        this.borderWidth = borderWidth;
        mBorderPaint = new Paint();
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setDither(true);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = null;

        switch (transformScaleType){ //根据类型确定按照目前什么样的规则进行剪裁
            case SCALE_TYPE_CENTER_CROP:
                transform = TransformationUtils.centerCrop(pool, toTransform, outWidth,outHeight);
                break;
            case SCALE_TYPE_FIT_CENTER:
                transform = TransformationUtils.fitCenter(pool, toTransform, outWidth,outHeight);
                break;
            case SCALE_TYPE_CENTER_INSIDE:
                transform = TransformationUtils.centerInside(pool, toTransform, outWidth,outHeight);
                break;
            case SCALE_TYPE_CIRCLE_CROP:
                transform = TransformationUtils.circleCrop(pool, toTransform, outWidth,outHeight);
                break;
            // Any value outside 0 to 3 falls back to center crop, the same as type 0.
            default:
                transform = TransformationUtils.centerCrop(pool, toTransform, outWidth,outHeight);
                break;
        }

        return roundCrop(pool,transform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the source size when one is available, otherwise allocates a
        // new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        //获取一个Shader渲染
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // The rectangle matches the bitmap size, so the shader maps the bitmap 1:1 and only the
        // corner areas outside the radius are left unpainted.
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // A stroke is centered on its path, so subtracting half the border width keeps its outer
        // edge at radius from the center; with radius 6 px and border 1 the circle has radius 5.5
        // at (6, 6).
        canvas.drawCircle(radius, radius, radius-borderWidth/2, mBorderPaint); //使用边框画笔画圆圈
        return result;

    }

    /**
     * The key names the class and every setting, so that differently configured transforms of the
     * same image are cached apart.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius + "," + borderWidth + "," + mBorderPaint.getColor() + "," + transformScaleType).getBytes(CHARSET));
    }

    public String getId() {
        // Rounds the pixel radius, e.g. 6.4 gives 6, and leaves out border, color and scale type,
        // so instances differing only in those return the same id.
        return getClass().getName() + Math.round(radius);
    }

}
