package net.sylazo.k12.model.bean;

/**
 * Carries no fields, so it holds nothing read from a response body.
 */
public class CloseActivityBean {
}
