package net.sylazo.k12.model.bean

/** 老师的课程与课程列表同形 */
typealias TeacherCourseListBean = CourseListBean
