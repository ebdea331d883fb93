// Stand-in for wikikii bannerlib: one banner item, the object handed to the image loader and a title.
package com.wikikii.bannerlib.banner.bean;

public class BannerInfo<T> {
    public T data;
    public String title;

    public BannerInfo(T data, String title) {
        this.data = data;
        this.title = title;
    }
}
