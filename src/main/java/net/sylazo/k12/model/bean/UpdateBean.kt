/*
 * App update info; only force_upgrade has a default, so callers may omit it.
 */
package net.sylazo.k12.model.bean

open class UpdateBean(
    var new_version: String?,
    var update_url: String?,
    var force_upgrade: Boolean = false, // true-强制更新  false-不强制更新
    var is_upgrade: Boolean,
    var update_content: String // APP更新内容
)
