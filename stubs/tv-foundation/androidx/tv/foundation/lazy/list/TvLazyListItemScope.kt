// Stand-in for androidx.tv:tv-foundation (see stubs/tv-foundation/androidx/tv/foundation/TvFoundation.kt).
package androidx.tv.foundation.lazy.list

/**
 * A plain alias here; in tv-foundation this is its own interface.
 */
typealias TvLazyListItemScope = androidx.compose.foundation.lazy.LazyItemScope
