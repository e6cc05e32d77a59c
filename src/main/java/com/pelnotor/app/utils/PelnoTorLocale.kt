/*
 * Maps each supported locale to the short code its web content uses.
 */
package com.pelnotor.app.utils

enum class PelnoTorLocale(val webstring: String) {
    en("en"),
    zh_CN("cn"),
    zh_TW("tc"),
    ko_KR("kr"),
    ja_JP("jp")
}
