@file:JvmName("BindCardVerifyActivityKt")

package net.sylazo.k12.ui.distribution.card

/**
 * Request code kept in a top-level constant so callers can match it in their result handling.
 */
const val REQUEST_CODE_BIND_VERIFY = 1115
