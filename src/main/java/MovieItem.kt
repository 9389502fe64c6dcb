/**
 * Summary entry of a listing; its slug is what getMovieDetail takes.
 */
data class MovieItem(
    val name: String,
    val slug: String,
    val origin_name: String,
    val thumb_url: String,
    val poster_url: String,
    val year: Int
)
