package net.sylazo.k12.sdk.helper.okhttp

import android.os.Build
import android.webkit.WebSettings

import net.sylazo.k12.sdk.utils.AppUtils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 缓存拦截器
 */
class CacheInterceptor : Interceptor {

    companion object {

        val userAgent: String
            get() {
                // WebSettings.getDefaultUserAgent exists from API 17; if it throws, the JVM
                // http.agent property is used instead.
                var userAgent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        WebSettings.getDefaultUserAgent(AppUtils.getApp())
                    } catch (e: Exception) {
                        System.getProperty("http.agent")
                    }
                } else {
                    System.getProperty("http.agent")
                }
                val sb = StringBuffer()
                val length = userAgent.length
                for (i in 0 until length) {
                    val ch = userAgent[i]
                    if (ch <= '\u001f' || ch >= '\u007f') {
                        sb.append(String.format("\\u%04x", ch.toInt()))
                    } else {
                        sb.append(ch)
                    }
                }
                userAgent = sb.toString()
                return userAgent
            }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Any existing User-Agent is removed first so that only the computed one is sent.
        val newRequest = chain.request().newBuilder()
                .removeHeader("User-Agent")
                .header("User-Agent", userAgent)
                .build()
        val response = chain.proceed(newRequest)
        return response.newBuilder()
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", "no-cache")
                .build()
    }
}
