/**
 * One server's episode list; MovieDetail.episodes holds one entry per server.
 */
data class EpisodeServer(
    val server_name: String,
    val server_data: List<Episode>
)
