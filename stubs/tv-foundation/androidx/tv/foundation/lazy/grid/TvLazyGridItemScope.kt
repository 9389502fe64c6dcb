// Stand-in for androidx.tv:tv-foundation (see stubs/tv-foundation/androidx/tv/foundation/TvFoundation.kt).
package androidx.tv.foundation.lazy.grid

/**
 * A plain alias here; in tv-foundation this is its own interface.
 */
typealias TvLazyGridItemScope = androidx.compose.foundation.lazy.grid.LazyGridItemScope
