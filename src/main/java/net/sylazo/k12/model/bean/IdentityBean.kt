/*
 * Open holder for a single read-only, non-null info string.
 */
package net.sylazo.k12.model.bean

open class IdentityBean(val info : String)
