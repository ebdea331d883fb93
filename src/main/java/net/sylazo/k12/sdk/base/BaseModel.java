package net.sylazo.k12.sdk.base;

/**
 * Empty abstract base with no members; subclasses add nothing from here.
 */
public abstract class BaseModel {
}
