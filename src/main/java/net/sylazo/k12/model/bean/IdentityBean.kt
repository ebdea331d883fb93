package net.sylazo.k12.model.bean

/**
 * Immutable, unlike most beans here; info is non-null.
 */
open class IdentityBean(val info : String)
