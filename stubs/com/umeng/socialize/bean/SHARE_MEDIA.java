// Stand-in for UMeng share: the platforms the app shares to, with the Android package of each platform's app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "微信朋友圈"),
    QQ("com.tencent.mobileqq", "QQ");

    private final String appPackage;
    private final String label;

    SHARE_MEDIA(String appPackage, String label) {
        this.appPackage = appPackage;
        this.label = label;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getLabel() {
        return label;
    }
}
