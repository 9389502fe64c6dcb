/**
 * One film's detail; episodes is nullable, so callers must handle a missing list.
 */
data class MovieDetail(
    val name: String,
    val content: String,
    val thumb_url: String,
    val poster_url: String,
    val episodes: List<EpisodeServer>?
)
