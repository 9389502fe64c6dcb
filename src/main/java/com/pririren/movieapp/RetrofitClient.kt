package com.pririren.movieapp

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit requires the base URL to end with a slash.
 */
object RetrofitClient {

    // Base API, nhớ bắt buộc có dấu "/" ở cuối; the setting movieapp.api.url points runs elsewhere
    private val BASE_URL = System.getProperty("movieapp.api.url") ?: "https://phim.nguonc.com/"

    /**
     * Lazy builds the client once, on first use of api.
     */
    val api: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
