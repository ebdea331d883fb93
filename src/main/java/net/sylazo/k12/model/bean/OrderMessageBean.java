package net.sylazo.k12.model.bean;

/**
 * 订单详情，与支付详情同一接口（3004）同形
 */
public class OrderMessageBean extends CoursePayBean {
}
