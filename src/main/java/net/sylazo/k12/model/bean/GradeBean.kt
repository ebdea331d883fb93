/*
 * Serializable grade tree: each grade may hold nested children, and isSelected defaults to false.
 */
package net.sylazo.k12.model.bean

import java.io.Serializable

open class GradeBean(var grade_id: String, var grade_name: String,
                var children: List<GradeBean>?, var isSelected: Boolean = false) : Serializable {
}
