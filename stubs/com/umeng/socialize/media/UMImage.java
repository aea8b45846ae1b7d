// Stand-in for Umeng Share (com.umeng.socialize.media.UMImage): a share thumbnail from a URL, a resource or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    /** The URL, resource id or Bitmap the image was made from. */
    public Object getSource() {
        return source;
    }
}
