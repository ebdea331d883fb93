package net.sylazo.k12.sdk.rxbus

/**
 * 切换首页底部标签
 */
class SwitchTab(val tab: Int)
