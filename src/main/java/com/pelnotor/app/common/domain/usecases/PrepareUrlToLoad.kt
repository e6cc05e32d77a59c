/*
 * Chooses the URL to load: a given URL is kept only when it belongs to one of two allowed domains,
 * and otherwise the web base URL from the endpoint resolver is combined with the saved web locale.
 */
package com.pelnotor.app.common.domain.usecases

import com.pelnotor.app.common.domain.EndpointResolver
import com.pelnotor.app.common.utils.isUrlFromDomain
import com.pelnotor.app.utils.helpers.LocaleHelper

import javax.inject.Inject

class PrepareUrlToLoad @Inject constructor(
    private val endpointResolver: EndpointResolver,
    private val localeHelper: LocaleHelper,
) {

    operator fun invoke(initialUrl: String?): String {
        return prepareUrlToLoad(initialUrl, localeHelper.getSavedWebLangString())
    }

    fun prepareUrlToLoad(initialUrl: String? = null, webLocale: String): String {
        if (initialUrl == null || !(isUrlFromDomain(initialUrl, DOMAIN)
                    || isUrlFromDomain(initialUrl, DOMAIN2))) {
            // Throws when no web URL can be resolved, so callers must handle the exception.
            val webBaseUrl = endpointResolver.getWebViewUrl() ?: throw Exception("Endpoints are not reachable")
            // The two parts are joined with no separator, so a base ending in a slash plus locale
            // en gives that base followed directly by en.
            return "$webBaseUrl${webLocale}"
        }

        return initialUrl
    }

    companion object {
        const val DOMAIN = "pelnotor.com"
        const val DOMAIN2 = "adxsales.com"
    }
}
