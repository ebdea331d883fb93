package net.sylazo.k12.sdk.rxbus

/**
 * 关闭页面，close 标明来源（"pay"、"poorApply"）
 */
class CloseActivity(val close: String)
