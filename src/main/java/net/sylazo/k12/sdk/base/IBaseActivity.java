package net.sylazo.k12.sdk.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 描述： Activity基类
 */

public interface IBaseActivity extends IBaseView {

    /**
     * 启动一个Activity
     *
     * @param cls activity
     */
    void startNewActivity(@NonNull Class<?> cls);

    /**
     * 启动一个Activity
     *
     * @param cls     activity
     * @param bundle bundle
     */
    void startNewActivity(@NonNull Class<?> cls, Bundle bundle);

    /**
     * 启动一个Activity
     *
     * @param cls     activity
     * @param bundle bundle
     */
    void startNewActivityForResult(@NonNull Class<?> cls, Bundle bundle, int requestCode);
}
