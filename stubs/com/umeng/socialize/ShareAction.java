// Stand-in for UMeng share's ShareAction: hands the text or link to the platform's app with ACTION_SEND;
// when that app is not installed the listener gets onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onStart(platform);
            if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
                if (listener != null) listener.onError(platform, new IllegalStateException("未安装" + platform.getLabel()));
                return;
            }
            StringBuilder body = new StringBuilder();
            if (web != null) {
                if (web.getTitle() != null) body.append(web.getTitle()).append('\n');
                if (web.getDescription() != null) body.append(web.getDescription()).append('\n');
                body.append(web.getUrl());
            } else if (text != null) {
                body.append(text);
            }
            // Only text goes out and any UMImage given to withMedia is dropped, unlike UMeng,
            // which shares the image.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, body.toString()).setPackage(platform.getAppPackage());
            try {
                activity.startActivity(send);
                // onResult fires as soon as the send screen opens, whether or not anything is
                // sent; UMeng reports it only after the platform app returns.
                if (listener != null) listener.onResult(platform);
            } catch (ActivityNotFoundException e) {
                if (listener != null) listener.onError(platform, e);
            }
        });
    }
}
