package net.sylazo.k12.sdk.rxbus

/**
 * 微信支付结果
 */
class PayResult(val isSuccessful: Boolean)
