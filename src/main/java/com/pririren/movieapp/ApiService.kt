/*
 * Declares the Retrofit suspend endpoints for the movie API. Five paged listings and a keyword
 * search all return MovieListResponse, and a detail lookup by slug returns MovieDetailResponse.
 */
package com.pririren.movieapp

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @GET("api/films/phim-moi-cap-nhat")
    suspend fun getNewMovies(@Query("page") page: Int): MovieListResponse

    @GET("api/films/danh-sach/{slug}")
    suspend fun getByCategory(@Path("slug") slug: String, @Query("page") page: Int): MovieListResponse

    @GET("api/films/the-loai/{slug}")
    suspend fun getByGenre(@Path("slug") slug: String, @Query("page") page: Int): MovieListResponse

    @GET("api/films/quoc-gia/{slug}")
    suspend fun getByCountry(@Path("slug") slug: String, @Query("page") page: Int): MovieListResponse

    @GET("api/films/nam-phat-hanh/{slug}")
    suspend fun getByYear(@Path("slug") slug: String, @Query("page") page: Int): MovieListResponse

    /**
     * Search takes no page parameter, so each keyword gives a single response.
     */
    @GET("api/films/search")
    suspend fun searchMovie(@Query("keyword") keyword: String): MovieListResponse

    @GET("api/film/{slug}")
    suspend fun getMovieDetail(@Path("slug") slug: String): MovieDetailResponse
}
