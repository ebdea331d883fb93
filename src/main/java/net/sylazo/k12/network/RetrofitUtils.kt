/*
 * Lazily builds one shared Retrofit API service and the single OkHttp client it sends requests
 * through, each created on first access with double-checked locking on the RetrofitUtils class
 * object. Reading apiService builds the client from inside the Retrofit builder chain, so the
 * client always exists before the service, and the nested lock on the same monitor is allowed
 * because JVM monitors are reentrant. The same CacheInterceptor instance is registered as both an
 * application and a network interceptor, next to a disk cache, a header interceptor and a logging
 * interceptor set to NONE. The base URL is read from the system property k12.api.url, with a fixed
 * default when that property is unset.
 */
package net.sylazo.k12.network

import java.util.concurrent.TimeUnit

import net.sylazo.k12.sdk.helper.okhttp.CacheInterceptor
import net.sylazo.k12.sdk.helper.okhttp.HeaderInterceptor
import net.sylazo.k12.sdk.helper.okhttp.HttpCache

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * @filename RetrofitUtils
 * @description Retrofit+OkHttpClient 处理工具类
 */
object RetrofitUtils {

    /**
     * 生成 Retrofit 的 API 接口服务对象
     */
    @Volatile
    private var mApiService: ApiService? = null

    /**
     * 存储 OkHttpClient 以做缓存用
     */
    @Volatile
    private var mOkHttpClient: OkHttpClient? = null

    /**
     * Cache 缓存拦截器
     */
    private val cacheInterceptor = CacheInterceptor()
    /**
     * 获取 ApiService
     */
    val apiService: ApiService
        get() {
            // 双重检查锁定方式保证单例
            if (mApiService == null) {
                // 隐式用 synchronized 加锁
                synchronized(RetrofitUtils::class.java) {
                    // The second null check inside the lock makes a thread that waited on the
                    // monitor reuse the service built by the thread before it instead of building
                    // another.
                    if (mApiService == null) {
                        // Retrofit asks converter factories in the order they were added, so the
                        // scalars converter handles String and primitive bodies and Gson handles
                        // every other type.
                        mApiService = Retrofit.Builder()
                                .baseUrl(System.getProperty("k12.api.url", "https://api.learning-platform.example/"))
                                .client(okHttpClient)
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create())
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .build().create(ApiService::class.java)
                    }
                }
            }
            // The non-null assertion holds because this private field is set only here and only to
            // a built service, and @Volatile makes that write visible to threads that skip the
            // lock.
            return mApiService!!
        }

    /**
     * 获取 OkHttpClient
     */
    private val okHttpClient: OkHttpClient
        get() {
            // 双重检查锁定方式保证单例
            if (mOkHttpClient == null) {
                // 隐式用 synchronized 加锁
                synchronized(RetrofitUtils::class.java) {
                    // The same recheck as for the service; application interceptors then run in
                    // the order added: cacheInterceptor, HeaderInterceptor, then logging, which
                    // records nothing at level NONE.
                    if (mOkHttpClient == null) {
                        // HttpLoggingInterceptor 日志拦截器
                        val interceptor = HttpLoggingInterceptor()
                        // 设置请求过滤的水平
                        interceptor.level = HttpLoggingInterceptor.Level.NONE
                        // OkHttp 进行添加拦截器 Log 拦截器(正式版可以屏蔽)
                        mOkHttpClient = OkHttpClient.Builder()
                                .addNetworkInterceptor(cacheInterceptor)
                                .addInterceptor(cacheInterceptor)
                                .cache(HttpCache.getCache())
                                .addInterceptor(HeaderInterceptor())
                                .addInterceptor(interceptor)
                                .retryOnConnectionFailure(true)
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(30, TimeUnit.SECONDS)
                                .build()
                    }
                }
            }
            // The field is private and is only ever assigned a built client, so this assertion
            // holds after the block above.
            return mOkHttpClient!!
        }

}
