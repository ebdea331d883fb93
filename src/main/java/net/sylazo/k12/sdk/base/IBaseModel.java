package net.sylazo.k12.sdk.base;

/**
 * Empty marker interface with no methods.
 */
public interface IBaseModel {
}
