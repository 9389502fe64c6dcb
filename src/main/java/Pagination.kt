/**
 * Paging counters from a reply, for choosing the next page value to request.
 */
data class Pagination(
    val totalItems: Int,
    val totalItemsPerPage: Int,
    val currentPage: Int,
    val totalPages: Int
)
