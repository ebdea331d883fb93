package net.sylazo.k12.sdk.utils;

import android.os.Build;

/**
 * 播放器只支持 ARM 架构
 */
public class CpuUtils {

    public static boolean isCpuOk() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi != null && abi.startsWith("arm")) {
                return true;
            }
        }
        return false;
    }
}
