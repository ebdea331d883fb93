/*
 * Declares no fields, so it carries no data beyond its type.
 */
package net.sylazo.k12.model.bean;

public class SetPasswordBean {
}
