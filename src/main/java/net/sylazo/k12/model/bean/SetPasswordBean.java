package net.sylazo.k12.model.bean;

/**
 * Has no fields, so any response payload is ignored.
 */
public class SetPasswordBean {
}
