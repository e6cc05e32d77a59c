/*
 * Declares fetching update info, turning that info into a URL, and reading, saving or clearing a
 * stored cache hash.
 */
package com.pelnotor.app.common.domain.repo

import com.pelnotor.app.common.data.api.model.ApiAppUpdateInfo

interface AppVersionRepository {
    suspend fun getAppUpdateInfo(): ApiAppUpdateInfo?
    fun resolveUpdateUrl(info: ApiAppUpdateInfo): String

    val cacheHash: String?
    fun removeCacheHash()
    fun saveCurrentCacheHash(hash: String)
}
