/*
 * Empty interface that declares no methods.
 */
package net.sylazo.k12.sdk.base;

public interface IBaseModel {
}
