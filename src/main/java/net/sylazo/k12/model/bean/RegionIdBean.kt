package net.sylazo.k12.model.bean

/**
 * 按名称查到的地区 id
 */
class RegionIdBean(var id: String = "")
