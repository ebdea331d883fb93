package net.sylazo.k12.sdk.rxbus

/**
 * 登录失效（状态码 600001），需重新登录
 */
class TokenExpired
