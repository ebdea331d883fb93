package net.sylazo.k12.sdk.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 描述： Fragment基类
 */
public interface IBaseFragment extends IBaseView {

    void startNewActivity(@NonNull Class<?> cls);

    void startNewActivity(@NonNull Class<?> cls, Bundle bundle);

    void startNewActivityForResult(@NonNull Class<?> cls, Bundle bundle, int requestCode);
}
