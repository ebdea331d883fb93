/*
 * Empty abstract base class that declares no fields or methods.
 */
package net.sylazo.k12.sdk.base;

public abstract class BaseModel {
}
