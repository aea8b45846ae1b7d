// Stand-in for Tencent LiteAV's TXCloudVideoView (com.tencent.rtmp.ui), which the Maven registry does not serve:
// the frame the live player would render into; here a plain FrameLayout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the rendering surface; the stand-in holds none. */
    public void onDestroy() {
    }
}
