/*
 * Holds shared constant values: analytics endpoints for debug and release, the database name,
 * payment keys and flags, course list type keys, download state codes and action codes.
 */
package net.sylazo.k12.sdk.constant

object CommonConstants {

    const val SA_SERVER_URL_DEBUG = "https://analytics.example/sa?project=default"//神策域名  测试环境
    const val SA_SERVER_URL_RELEASE = "https://analytics.example/sa?project=production"//神策域名  正式环境
    const val DB_NAME = "sylazo"

    const val ALIPAY_SDK_PAY_FLAG = 1
    const val ALIPAY_SDK_AUTH_FLAG = 2
    /**
     * Download states run from NONE 0 to FINISH 5 and are declared out of numeric order.
     */
    const val WAITING = 1//等待下载
    const val NONE = 0//未开始下载
    const val DOWNLOADING = 2//下载中
    const val PAUSE = 3//下载暂停
    const val ERROR = 4//下载出错
    const val FINISH = 5//下载完成
    const val PAY_MODE_ALIPAY = "alipay"
    const val PAY_MODE_WXPAY = "wxpay"
    const val ADD_ADDRESS = 10000

    //获取课程类型（全部，直播，录播，专属）
    const val COURSE_LIST_TYPE_ALL = "all"
    const val COURSE_LIST_TYPE_OFFLINE = "offline"
    const val COURSE_LIST_TYPE_ONLINE = "online"
    const val COURSE_LIST_TYPE_SINGE = "singe"

    /**
     * These are four consecutive codes, 1000 to 1003, distinct from ADD_ADDRESS 10000.
     */
    const val ACTION_FACE = 1000
    const val ACTION_BACK = 1001
    const val CHOOSE_FACE = 1002
    const val CHOOSE_BACK = 1003

}
