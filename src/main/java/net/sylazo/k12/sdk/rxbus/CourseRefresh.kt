package net.sylazo.k12.sdk.rxbus

/**
 * 课程列表需要刷新（登录状态变化）
 */
class CourseRefresh
