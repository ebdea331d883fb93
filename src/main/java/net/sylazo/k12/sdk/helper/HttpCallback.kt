/*
 * Declares a callback with one method for a returned BaseBean and one for failure.
 */
package net.sylazo.k12.sdk.helper

import net.sylazo.k12.sdk.base.BaseBean

abstract class HttpCallback {
    /**
     * 接口成功返回
     *
     * @param baseBean
     */
    abstract fun onNext(baseBean: BaseBean<*>)

    /**
     * 接口返回异常
     */
    abstract fun onError()

}
