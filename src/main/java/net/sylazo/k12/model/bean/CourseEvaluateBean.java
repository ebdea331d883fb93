package net.sylazo.k12.model.bean;

/**
 * 课程评价
 */
public class CourseEvaluateBean {
}
