/**
 * Shared reply type for every endpoint; any of the three payload fields may be null.
 */
data class MovieResponse(
    val status: String,
    val items: List<MovieItem>?,
    val movie: MovieDetail?,
    val pagination: Pagination?
)
