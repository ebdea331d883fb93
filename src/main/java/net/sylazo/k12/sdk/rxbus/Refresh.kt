package net.sylazo.k12.sdk.rxbus

/**
 * 刷新我的课程，type 为课程学习状态
 */
class Refresh(val type: String?)
