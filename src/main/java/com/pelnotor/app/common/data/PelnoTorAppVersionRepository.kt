/*
 * Supplies the app-version data from two sources. Update info comes from the API service, and
 * VersioningUtils turns that info into an update URL. The cache hash is read, saved and removed
 * through Preferences.
 */
package com.pelnotor.app.common.data

import com.pelnotor.app.common.data.api.PelnoTorApiService
import com.pelnotor.app.common.data.api.model.ApiAppUpdateInfo
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.domain.repo.AppVersionRepository
import com.pelnotor.app.utils.VersioningUtils
import javax.inject.Inject

class PelnoTorAppVersionRepository @Inject constructor(
    private val pelnoTorApiService: PelnoTorApiService,
    private val preferences: Preferences,
) : AppVersionRepository {

    override suspend fun getAppUpdateInfo(): ApiAppUpdateInfo? = pelnoTorApiService.getAppUpdateInfo()

    override fun resolveUpdateUrl(info: ApiAppUpdateInfo): String = VersioningUtils.resolveUpdateUrl(info)

    /**
     * Reads Preferences on every access, so it reflects the latest save or removal.
     */
    override val cacheHash: String?
        get() = preferences.getCacheHash()

    override fun removeCacheHash() {
        preferences.removeCacheHash()
    }

    override fun saveCurrentCacheHash(hash: String) {
        preferences.putCacheHash(hash)
    }
}
