package net.sylazo.k12.model.bean;

/**
 * Has no fields, so it stands only as a typed placeholder for responses without a body.
 */
public class SendCodeBean {
}
