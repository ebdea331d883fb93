package net.sylazo.k12.model.bean

/** 问题详情与问题列表同形 */
typealias QuestionDetailBean = QuestionListBean
