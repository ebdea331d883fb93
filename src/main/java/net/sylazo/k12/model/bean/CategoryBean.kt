package net.sylazo.k12.model.bean

import java.io.Serializable

/**
 * <p>描述：课程类别</p>
 */
open class CategoryBean(var category_name: String, var id: String?, var code: String?) : Serializable{

}
