// Stand-in for UMeng share (no UMeng service here): checks whether a platform's app is installed; sign-in
// needs that app, and without it reports an error to the listener rather than a user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_INFO = 2;
    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (activity == null) return false;
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Always ends in onError here; UMeng's SDK passes the signed-in user's profile to onComplete.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        main.post(() -> {
            listener.onStart(platform);
            // the sign-in itself runs in the platform's app, which this stand-in cannot talk to
            String reason = isInstall(activity, platform) ? "无法连接" + platform.getLabel() : "未安装" + platform.getLabel();
            listener.onError(platform, ACTION_INFO, new IllegalStateException(reason));
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
