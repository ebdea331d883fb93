package net.sylazo.k12.model.bean

/** 方法列表与方法详情同形 */
typealias MethodListBean = MethodDetailBean
