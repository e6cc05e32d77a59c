/*
 * Builds the app's networking objects for the Hilt singleton component: an OkHttpClient with three
 * interceptors, a Retrofit builder on a fixed base URL, the API service made from that builder,
 * and a Gson for websocket call events. Data moves from the interceptor providers into
 * provideOkHttpClient, then into the Retrofit builder, then into the service. No provider here
 * carries a scope annotation, so Dagger calls the method again for each injection.
 */
package com.pelnotor.app.common.data.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pelnotor.app.common.data.api.DynamicBaseUrlInterceptor
import com.pelnotor.app.common.data.api.PelnoTorApiService
import com.pelnotor.app.common.data.utils.CallEventDeserializer
import com.pelnotor.app.common.data.websocket.model.CallRequestEvent
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object ApiModule {
    /** Placeholder base; DynamicBaseUrlInterceptor sends these calls to the current endpoint. */
    const val BASE_URL = "https://web.pelnotor.com/"

    @Provides
    fun provideRetrofitPelnoTor(okHttpClient: OkHttpClient): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())

    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val httpInterceptor = HttpLoggingInterceptor()
        // BODY level logs the headers and the full body of every request and response.
        httpInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return httpInterceptor
    }

    /**
     * Interceptors run in the order they are added, so both loggers see the request after
     * dynamicBaseUrlInterceptor has handled it.
     */
    @Provides
    fun provideOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        fileLoggingInterceptor: com.pelnotor.app.common.data.api.HttpLoggingInterceptor,
        dynamicBaseUrlInterceptor: DynamicBaseUrlInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(dynamicBaseUrlInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(fileLoggingInterceptor)
        .build()

    /**
     * The service is created with builder.build(), so it gets the base URL, client and Gson
     * converter set in provideRetrofitPelnoTor.
     */
    @Provides
    fun providePelnoTorApiService(
        builder: Retrofit.Builder,
    ): PelnoTorApiService = builder.build().create(PelnoTorApiService::class.java)

    /**
     * CallRequestEvent is parsed by CallEventDeserializer, and every other type uses Gson's
     * default reflection.
     */
    @Provides
    fun webSocketGson(): Gson = GsonBuilder()
        .registerTypeAdapter(CallRequestEvent::class.java, CallEventDeserializer())
        .create()
}
