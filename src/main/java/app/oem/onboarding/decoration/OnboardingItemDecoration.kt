/*
 * Gives onboarding list items a bottom gap from the inherited spacing, skipping views whose class
 * is in the inherited exclusion set. Each call looks one position ahead in the adapter's current
 * list, so an item directly followed by a big header gets no gap.
 */
package app.oem.onboarding.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.decor.ExcludedTypeDecoration
import app.oem.onboarding.adapter.OemOnboardingAdapter
import app.oem.onboarding.model.OnboardingItem

class OnboardingItemDecoration(@Suppress("UNUSED_PARAMETER") dividerSize: Int, spacingSize: Int) : ExcludedTypeDecoration(spacingSize) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)

        // Throws unless the list is backed by OemOnboardingAdapter.
        val adapter = parent.adapter as OemOnboardingAdapter
        val nextItem = adapter.currentList.getOrNull(itemPosition + 1)

        val nextIsBigHeader = itemPosition + 1 in 0 until adapter.itemCount &&
                (nextItem is OnboardingItem.HeaderItem && nextItem.headerType == OnboardingItem.HeaderType.Big)

        // Example: if item 3 is followed by a Big header at 4, outRect stays untouched and item 3
        // sits flush against it.
        if (nextIsBigHeader)
            return

        if (view.javaClass !in excludedClasses) {
            outRect.bottom = bottomSpacing
        }

        parent.getChildLayoutPosition(view)
        parent.layoutManager
    }
}
