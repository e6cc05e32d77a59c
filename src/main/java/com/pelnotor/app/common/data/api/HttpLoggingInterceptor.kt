/*
 * Writes one log entry per HTTP exchange through LoggingUtils: a request block and a response
 * block joined by newlines. The request goes on unchanged, since only the logged copy of the
 * headers has its Authorization value masked, and the response is returned as received.
 */
package com.pelnotor.app.common.data.api

import android.content.Context

import com.pelnotor.app.utils.LoggingUtils

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

/**
 *  http日志
 */
class HttpLoggingInterceptor @Inject constructor(
    @ApplicationContext private val context: Context
) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Keep the auth token out of the log
        val loggedHeaders = request.headers.newBuilder().apply {
            // set replaces every Authorization value with one placeholder, and the guard keeps the
            // placeholder off requests that had none.
            if (request.header("Authorization") != null) set("Authorization", "<redacted>")
        }.build()
        val requestInfo = StringBuilder()
            .append("Request:\n")
            .append("URL: ${request.url}\n")
            .append("Method: ${request.method}\n")
            .append("Headers: ${loggedHeaders}\n")
            
        val startTime = System.nanoTime()
        
        // If proceed throws, the exception propagates and nothing is logged for that call.
        val response = chain.proceed(request)
        
        // Integer division truncates, so 12,345,678 ns logs as 12 ms.
        val endTime = System.nanoTime()
        
        val responseInfo = StringBuilder()
            .append("Response:\n")
            .append("Code: ${response.code}\n")
            .append("Message: ${response.message}\n")
            .append("Duration: ${(endTime - startTime) / 1_000_000} ms\n")
            .append("Headers: ${response.headers}\n")
            .append("Body: ${response.body}")
        LoggingUtils.logHttp(context, requestInfo.toString() + "\n" + responseInfo.toString() + "\n")
        return response
    }
}
