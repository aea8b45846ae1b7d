// Stand-in for the Umeng common SDK's UMSLEnvelopeBuild, of which the app reads only the static application context
// (for its Toasts); UMShareAPI.get sets it, as the SDK does when first used.
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {
    public static Context mContext;
}
