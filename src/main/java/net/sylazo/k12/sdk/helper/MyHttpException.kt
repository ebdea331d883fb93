/*
 * Carries a numeric error code alongside its message, which also becomes the exception message.
 */
package net.sylazo.k12.sdk.helper

class MyHttpException(val errorCode: Int, val errorMsg: String) : Exception(errorMsg)
