package net.sylazo.k12.sdk.helper.okhttp

import net.sylazo.k12.sdk.utils.AppUtils
import net.sylazo.k12.sdk.utils.SpUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 请求头拦截器
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest: Request = chain.request()
        val oldString = originRequest.newBuilder().build().url().toString()
        val arr = oldString.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (arr.isNotEmpty()) {
            val domainUrl = "${arr[0]}//${arr[2]}"
        }
        val originBuilder: Request.Builder = originRequest.newBuilder()
        // The token is read on every request, so a stored token change applies to the next call
        // without rebuilding the client.
        val token = SpUtils.getToken()
        val request: Request = originBuilder
                .header("cache-control", "no-cache")
                .header("Authorization", token)
                .header("PL", "android")
                .header("AV", AppUtils.getAppVersionName())
                .header("Channel", "12")
                .build()
        val response: Response = chain.proceed(request)

        // Request.cacheControl parses the header set above, so this normally yields no-cache,
        // which then replaces the server's Cache-Control on the response.
        val realCacheControl: String = request.cacheControl().toString()

        val responseBuilder: Response.Builder = response.newBuilder()
        return responseBuilder.removeHeader("pragma") // clean all server cache headers
                .header("Cache-Control", realCacheControl)
                .header("PL", "android")
                .header("AV", AppUtils.getAppVersionName())
                .header("Channel", "12")
                .build()
    }
}
