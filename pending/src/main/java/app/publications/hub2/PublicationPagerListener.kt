package app.publications.hub2

import androidx.viewpager.widget.ViewPager
import app.di.providers.PressApp
import app.publications.details.PublicationDetailsPagerAdapter

class PublicationPagerListener(private val controller: PublicationDetailsViewController) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // The pager's adapter must be a PublicationDetailsPagerAdapter, and nothing is reported
        // while the controller has no activity.
        when ((controller.publicationDetailsViewPager!!.adapter as PublicationDetailsPagerAdapter).tabs[position]) {
            PublicationTab.Issues -> controller.activity?.let {
                PressApp.getInstance().cSource.onDialogShown(it)
            }
            PublicationTab.Categories -> controller.activity?.let {
                PressApp.getInstance().cSource.onActivityStopped(it)
            }
            PublicationTab.Search -> controller.activity?.let {
                PressApp.getInstance().cSource.onSearchClosed(it)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
