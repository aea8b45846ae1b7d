/*
 * Loads a URL into an ImageView through Glide as a bitmap, with an error image, a placeholder, no
 * animation and memory caching left on. The two intoDefault overloads differ in how
 * GlideRoundTransform is configured. The three-argument form uses fixed values, while the other
 * takes radius, border width and scale type from the caller. Both are static, so they work without
 * getInstance.
 */
package com.example.bjchaoyang.GsonBean.tools;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.example.bjchaoyang.R;

public class GlideUtil {
    private static GlideUtil mInstance;

    private GlideUtil() {
    }

    /**
     * Double-checked creation under the class lock yields one shared instance.
     */
    public static GlideUtil getInstance() {
        if (mInstance == null) {
            synchronized (GlideUtil.class) {
                if (mInstance == null) {
                    mInstance = new GlideUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 使用默认配置加载圆角图片
     */
    public static void intoDefault(Context context, String url, ImageView imageview) {


        RequestOptions options = new RequestOptions()
                .error(R.mipmap.error)
                .format(DecodeFormat.PREFER_ARGB_8888)//保证图片的高清
                .placeholder(R.mipmap.place)
                .dontAnimate()
                .skipMemoryCache(false);

         // Fixed settings: 2 dp radius, a 1000 px red stroke and center-crop scaling.
         options = RequestOptions.bitmapTransform(new GlideRoundTransform(context,2,1000f,Color.parseColor("#fd1f1f"),
                 GlideRoundTransform.SCALE_TYPE_CENTER_CROP));

        //图片加载
        Glide.with(context).asBitmap().load(url).apply(options).into(imageview);
    }


    /**
     * scalType takes a GlideRoundTransform.SCALE_TYPE_ value. When rounded is false, radius,
     * borderWidth and scalType are ignored and the image loads untransformed.
     */
    public static void intoDefault(Context context, String url, ImageView imageview, float radius ,
                                   float borderWidth, boolean rounded, int scalType) {
        RequestOptions options = null;
        // Both branches share the error, placeholder, animation and cache settings; only the
        // rounded branch adds the red-bordered transform with the caller's values.
        if (rounded ==true) {
             options = new RequestOptions()
                    .error(R.mipmap.error)
                    .placeholder(R.mipmap.place)
                    .dontAnimate()
                    .skipMemoryCache(false)
                     .transform(new GlideRoundTransform(context,radius,borderWidth
                             ,Color.parseColor("#fd1f1f"),scalType));
        }else {
             options = new RequestOptions()
                    .error(R.mipmap.error)
                    .placeholder(R.mipmap.place)
                    .dontAnimate()
                    .skipMemoryCache(false);
        }

        //图片加载
        Glide.with(context).asBitmap().load(url).apply(options).into(imageview);
    }

}
