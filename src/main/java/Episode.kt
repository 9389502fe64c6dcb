/**
 * One playable episode; Gson fills these snake_case fields by matching JSON keys.
 */
data class Episode(
    val name: String,
    val slug: String,
    val filename: String,
    val link_embed: String,
    val link_m3u8: String
)
