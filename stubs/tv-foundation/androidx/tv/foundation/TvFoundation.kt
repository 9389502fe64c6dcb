// Stand-in for androidx.tv:tv-foundation, which Maven Central does not serve: only the names this app
// uses, handing on to androidx.compose.foundation's lazy grid and list.
@file:Suppress("PackageDirectoryMismatch")

package androidx.tv.foundation

@RequiresOptIn(message = "This tv-foundation API is experimental.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvFoundationApi
