package net.sylazo.k12.model.bean

/**
 * <p>描述：进度保存返回数据</p>
 */
open class ProgressBean(var log_id: Int, var msg: String) {
}
