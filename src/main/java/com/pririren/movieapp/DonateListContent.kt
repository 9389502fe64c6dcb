/*
 * Adds the donate entries to a lazy list as separate items, in a fixed top-to-bottom order that
 * ends with a 40 dp blank spacer. It can be passed anywhere a LazyListScope builder lambda is
 * accepted.
 */
package com.pririren.movieapp

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of the donate list: eight fixed items
object DonateListContent : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Each item call below adds one entry, and the order of the calls is the order shown on
        // screen.
        with(scope) {
            item { DonateSectionTitle() }
            item { DonateBankInfo() }
            item { QrCodeImage(R.drawable.named, null) }
            item { DonateSmallTextTitle() }
            item { DonateThankYouTitle() }
            item { DonateThankYouText() }
            item { SocialLinksSection() }
            item { Spacer(modifier = Modifier.height(40.dp)) }
        }
    }
}
