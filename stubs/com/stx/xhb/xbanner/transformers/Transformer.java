// Stand-in for the XBanner library's page transformers (com.stx.xhb.xbanner.transformers.Transformer), which the
// Maven registry does not serve. The app uses only Default: ViewPager's own slide.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
