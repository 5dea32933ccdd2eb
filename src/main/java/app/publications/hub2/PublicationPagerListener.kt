/*
 * On each tab selection in the publication details pager, looks up the tab at that position and
 * calls a different cSource method for it, passing the current activity. Nothing is reported when
 * the controller has no activity.
 */
package app.publications.hub2

import androidx.viewpager.widget.ViewPager
import app.di.providers.PressApp
import app.publications.details.PublicationDetailsPagerAdapter

class PublicationPagerListener(private val controller: PublicationDetailsViewController) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // The pager is force-unwrapped and its adapter cast to PublicationDetailsPagerAdapter, so
        // both must be set before a page is selected.
        when ((controller.publicationDetailsViewPager!!.adapter as PublicationDetailsPagerAdapter).tabs[position]) {
            PublicationDetailsPagerAdapter.Tab.IssueDate -> controller.activity?.let {
                PressApp.getInstance().cSource.onDialogShown(it)
            }
            PublicationDetailsPagerAdapter.Tab.OnlineStories -> controller.activity?.let {
                PressApp.getInstance().cSource.onActivityStopped(it)
            }
            PublicationDetailsPagerAdapter.Tab.SupplementsView -> controller.activity?.let {
                PressApp.getInstance().cSource.onSearchClosed(it)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
