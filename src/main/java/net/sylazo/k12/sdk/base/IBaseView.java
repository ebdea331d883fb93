package net.sylazo.k12.sdk.base;

/**
 * View 基类：加载提示框
 */
public interface IBaseView {

    void showLoadingDialog();

    void showLoadingDialog(boolean cancelable);

    void showLoadingDialog(boolean cancelable, String msg);

    void hideLoadingDialog();
}
