// Stand-in for wikikii bannerlib: page-change style of the banner (Empty: plain slide).
package com.wikikii.bannerlib.banner;

public enum LoopStyle {
    Empty
}
