package com.pelnotor.app.common.data.api

import com.pelnotor.app.common.domain.EndpointResolver

import javax.inject.Inject
import javax.inject.Singleton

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
        // The base URL is read on every request, so a change in the resolver takes effect on the
        // next call without rebuilding the client.
        val baseUrl = endpointResolver.getApiBaseUrl()
        val request = chain.request()
        if (request.url.toString().startsWith("http")) {
            return chain.proceed(request)
        } else if (!baseUrl.isNullOrEmpty()) {
            // Only scheme, host and port are replaced; the request's own path and query are kept,
            // and any path in baseUrl is ignored.
            val urlBuilder = request.url.newBuilder()
                .scheme(if (baseUrl.startsWith("https")) "https" else "http")
                .host(baseUrl.substringAfter("://").substringBefore("/"))
                .port(
                    if (baseUrl.contains(":")) {
                        baseUrl.substringAfter(":").substringBefore("/").toIntOrNull() ?: -1
                    } else {
                        -1
                    }
                )
            val newUrl = urlBuilder.build()
            return chain.proceed(request.newBuilder().url(newUrl).build())
        }
        return chain.proceed(request)
    }
}
