/*
 * Declares a Dagger qualifier whose annotation is kept in class files but is not visible through
 * runtime reflection.
 */
package com.pelnotor.app.common.data.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PelnoTorRetrofit
