/*
 * Shares web links and images on a chosen platform through the Umeng share SDK. Each share gets a
 * Listener: web shares carry a shareFrom tag, and when the SDK reports success the listener posts
 * ShareSuccess with that tag on RxBus; image shares pass null, so their success posts nothing.
 * Errors and cancels only show a toast.
 */
package net.sylazo.k12.sdk.utils;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.rxbus.ShareSuccess;

/**
 * 友盟分享；网页分享成功后发出 ShareSuccess(shareFrom)
 */
public class ShareUtil {

    public static boolean isInstall(Activity activity, SHARE_MEDIA media) {
        // A null activity counts as not installed instead of reaching the SDK.
        return activity != null && UMShareAPI.get(activity).isInstall(activity, media);
    }

    public static void shareWeb(Activity activity, SHARE_MEDIA media, String title, String thumbUrl,
                                String url, String desc, final String shareFrom) {
        // With no activity nothing is built and no callback will fire.
        if (activity == null) {
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(activity, thumbUrl));
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(new Listener(shareFrom)).share();
    }

    public static void shareImg(Activity activity, SHARE_MEDIA media, String text, @DrawableRes int img) {
        new ShareAction(activity).setPlatform(media).withText(text)
                .withMedia(new UMImage(activity, img)).setCallback(new Listener(null)).share();
    }

    private static class Listener implements UMShareListener {
        private final String shareFrom;

        Listener(String shareFrom) {
            this.shareFrom = shareFrom;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success without a tag, as from shareImg, sends no event.
            if (shareFrom != null) {
                RxBus.get().send(new ShareSuccess(shareFrom));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享取消");
        }
    }
}
