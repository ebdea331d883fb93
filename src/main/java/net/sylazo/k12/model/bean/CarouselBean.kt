package net.sylazo.k12.model.bean

/**
 *
 * 描述：轮播图
 *
 */
open class CarouselBean(var action: String?, var jump_url: String?, var uri : String? , var course_id : String? , var uri_bg : String?){
}
