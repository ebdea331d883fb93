// Stand-in for wikikii bannerlib: where the banner's page dots sit.
package com.wikikii.bannerlib.banner;

public enum IndicatorLocation {
    Center
}
