package net.sylazo.k12.event

/**
 * <p>描述：更新apk事件</p>
 */
open class UpdateDownloadInfoEvent(var progress: Int, var end: Boolean, var error: Boolean) {
}
