/*
 * Retrofit suspend endpoints for a paged listing, a detail lookup by slug and a keyword search,
 * all decoded into MovieResponse.
 */
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @GET("api/films/phim-moi-cap-nhat")
    suspend fun getNewMovies(
        @Query("page") page: Int
    ): MovieResponse

    // Lấy chi tiết phim
    @GET("api/film/{slug}")
    suspend fun getMovieDetail(
        @Path("slug") slug: String
    ): MovieResponse

    /**
     * Retrofit URL-encodes the keyword into the query string.
     */
    @GET("api/films/search")
    suspend fun searchMovie(
        @Query("keyword") keyword: String
    ): MovieResponse
}
