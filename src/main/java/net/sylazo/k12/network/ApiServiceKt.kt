/*
 * Shared network constants: a base URL and the parts of a cache header.
 */
@file:JvmName("ApiServiceKt")

package net.sylazo.k12.network

/**
 * 接口根地址
 */
const val BASE_URL = "http://service.example/"

const val CACHE_CONTROL_AGE = "Cache-Control: public, max-age="
/**
 * One week in seconds: 60 × 60 × 24 × 7 = 604800.
 */
const val CACHE_WEEK: Int = 60 * 60 * 24 * 7
