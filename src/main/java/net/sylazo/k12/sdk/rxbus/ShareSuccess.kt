package net.sylazo.k12.sdk.rxbus

/**
 * 分享成功，shareFrom 为分享时给的来源标记
 */
class ShareSuccess(val shareFrom: String)
