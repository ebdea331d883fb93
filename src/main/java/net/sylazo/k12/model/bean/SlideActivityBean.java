package net.sylazo.k12.model.bean;

/**
 * Has no fields, so nothing from the response is kept.
 */
public class SlideActivityBean {
}
