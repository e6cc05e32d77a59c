/*
 * Sends calls aimed at Retrofit's fixed base URL to the endpoint the resolver reports, read afresh
 * for every request.
 */
package com.pelnotor.app.common.data.api

import com.pelnotor.app.common.data.di.ApiModule
import com.pelnotor.app.common.domain.EndpointResolver

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 动态替换 baseUrl
 */
@Singleton
class DynamicBaseUrlInterceptor @Inject constructor(
    private val endpointResolver: EndpointResolver,
) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val baseUrl = endpointResolver.getApiBaseUrl()
        val request = chain.request()
        // Only calls made against Retrofit's fixed base follow the endpoint; absolute URLs, such as
        // avatars, pass through.
        if (!request.url.toString().startsWith(ApiModule.BASE_URL)) {
            return chain.proceed(request)
        } else if (!baseUrl.isNullOrEmpty()) {
            // Only scheme, host and port change: with a resolver value of http, host h, port 8080,
            // an https call to the fixed base goes to h:8080 over http, with path and query kept.
            val base = baseUrl.toHttpUrl()
            val urlBuilder = request.url.newBuilder()
                .scheme(base.scheme)
                .host(base.host)
                .port(base.port)
            val newUrl = urlBuilder.build()
            return chain.proceed(request.newBuilder().url(newUrl).build())
        }
        // A null or empty resolver value leaves the call on the fixed base.
        return chain.proceed(request)
    }
}
