/*
 * Declares the backend calls as Retrofit suspend functions: token authentication, push-token
 * registration, removal and checks, call push, language update, update info and avatar download.
 * Relative paths resolve against the Retrofit base URL, so these are the calls
 * DynamicBaseUrlInterceptor can redirect. downloadAvatar instead takes an absolute URL through
 * @Url and keeps its own host; being @Streaming, its ResponseBody is read from the open connection
 * and must be closed by the caller. Most writes are multipart forms whose parts the caller builds
 * as RequestBody, with the Authorization value passed on each call. Calls declared without a
 * return type complete with Unit once the server answers.
 */
package com.pelnotor.app.common.data.api

import com.pelnotor.app.common.data.api.model.ApiAppUpdateInfo

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * deviceType defaults to "1" on addToken, removeToken and checkToken, so callers pass it only to
 * send another value.
 */
interface PelnoTorApiService {

    companion object {
        /**
         * Default for getAppUpdateInfo's platform query, so a call without arguments sends
         * platform=android.
         */
        private const val PLATFORM_ANDROID = "android"
    }
    /**
     * 获取鉴权token
     */
    @Multipart
    @POST("api/users/authenticate")
    suspend fun getAuthToken(@Part("accessToken") accessToken: RequestBody, @Part("memberId") memberId: RequestBody):AuthToken

    /**
     * 添加Token
     */
    @Multipart
    @POST("api/users/add-token")
    suspend fun addToken(
        @Header("Authorization") authToken: String,
        @Part("deviceType") deviceType: RequestBody = "1".toRequestBody(),
        @Part("token") token: RequestBody,
        @Part("lang") lang: RequestBody,
        @Part("device_name")  deviceName:String,
        @Part("os_version") osVersion:String,
        @Part("store") store: RequestBody
    )

    /**
     * 移除Token
     */
    @Multipart
    @POST("api/users/remove-token")
    suspend fun removeToken(
        @Header("Authorization") authToken: String,
        @Part("deviceType") deviceType: RequestBody = "1".toRequestBody(),
        @Part("token") token: RequestBody
    )

    /**
     * 检查Token
     */
    @Multipart
    @POST("api/users/check-token")
    suspend fun checkToken(
        @Header("Authorization") authToken: String,
        @Part("deviceType") deviceType: RequestBody = "1".toRequestBody(),
        @Part("token") token: RequestBody
    )

    /**
     * 移除空Token
     */
    @Multipart
    @POST("api/users/remove-empty-token")
    suspend fun removeEmptyToken(
        @Header("Authorization") authHash: String,
        @Part("token") token: RequestBody
    )

    /**
     * 推送通话
     */
    @GET("api/user/push-call")
    suspend fun pushCall(
        @Header("Authorization") authToken: String,
        @Query("called") memberId: String
    )

    /**
     * 获取应用更新信息
     */
    @GET("api/app/update-info")
    suspend fun getAppUpdateInfo(@Query("platform") platform: String = PLATFORM_ANDROID): ApiAppUpdateInfo

    /**
     * 更新语言
     */
    @Multipart
    @POST("api/users/update/lang")
    suspend fun updateLanguage(
        @Header("Authorization") authToken: String,
        @Part("token") token: RequestBody,
        @Part("lang") lang: RequestBody
    )

    /**
     * 下载头像
     * @param url 头像的完整HTTP/HTTPS URL
     * @return ResponseBody 包含头像数据
     */
    @Streaming
    @GET
    suspend fun downloadAvatar(@Url url: String): ResponseBody
}
