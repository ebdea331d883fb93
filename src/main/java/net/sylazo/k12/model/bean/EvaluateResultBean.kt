package net.sylazo.k12.model.bean

/**
 * 提交评价的返回，页面不读取其内容
 */
class EvaluateResultBean
