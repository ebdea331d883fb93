package net.sylazo.k12.sdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import net.sylazo.k12.sdk.app.BaseApp;

import java.util.List;

/**
 * 应用信息与主线程调度
 */
public class AppUtils {

    public static BaseApp getApp() {
        return BaseApp.Companion.getInstance();
    }

    /**
     * 当前进程名；查不到时视为主进程（包名）
     */
    public static String getAppProcessName() {
        BaseApp app = getApp();
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return app.getPackageName();
    }

    private static PackageInfo getPackageInfo() {
        try {
            return getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 在主线程执行；已在主线程时直接执行
     */
    public static void runOnUIThread(Runnable runnable) {
        if (android.os.Process.myTid() == BaseApp.Companion.getMainThreadId()) {
            runnable.run();
        } else {
            BaseApp.Companion.getHandler().post(runnable);
        }
    }
}
