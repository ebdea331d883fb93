package net.sylazo.k12.sdk.rxbus;

/**
 * 事件回调所在线程
 */
public enum ThreadMode {
    /** 主线程 */
    MAIN
}
