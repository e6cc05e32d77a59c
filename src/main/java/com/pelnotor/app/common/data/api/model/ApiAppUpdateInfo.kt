package com.pelnotor.app.common.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * API版本的应用更新信息
 * 用于与后端API交互
 */
data class ApiAppUpdateInfo(
    @SerializedName("version")
    val version: String?,

    @SerializedName("hash")
    val hash: String?,

    @SerializedName("play_store")
    val playStore: String?,

    @SerializedName("pelnotor_store")
    val pelnotorStore: String?
)
