/*
 * A ViewPager adapter that shows one page per tab for a publication. The issue-date page is always
 * present, and the online-stories and supplements pages are added only when the constructor flags
 * allow them. Each page view is built lazily on first instantiation, cached in a field and reused
 * later, while destroyItem only detaches it from the container. Latest issues passed to
 * bindLatestIssues are stored, so the issue page receives them whether it already exists or is
 * created afterwards. Tab titles come from string resources, and the first tab's title depends on
 * the publication kind.
 */
package app.publications.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import app.catalog.Publication as Newspaper
import app.navigation.ConductorActivity
import app.resources2.DimenRes
import app.resources2.StringResources
import app.publications.details.observers.OnlineStoriesObserver
import app.publications.hub.PublicationDetailsVMContract
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationDetailsPagerAdapter(
    private val activity: ConductorActivity,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationDetailsVMContract,
    private val newspaper: Newspaper,
    hasChannel: Boolean,
    hasSupplements: Boolean
) : PagerAdapter() {

    /**
     * Positions index this list, and init fixes its order as IssueDate, then OnlineStories, then
     * SupplementsView. For example, hasChannel false and hasSupplements true gives [IssueDate,
     * SupplementsView], so getCount returns 2 and position 1 is supplements.
     */
    val tabs = mutableListOf<Tab>()
    /**
     * These page caches outlive destroyItem, so a page re-instantiated after being swiped away
     * reuses the same view and its observers.
     */
    private var publicationDetailsView: PublicationDetailsView? = null
    private var publicationSupplementsView: PublicationDetailsView? = null
    private var onlineStoriesView: OnlineStoriesView? = null

    /**
     * Holds the last list given to bindLatestIssues, so an issue page created later can still be
     * bound with it.
     */
    private var latestIssues = emptyList<HubItem.Newspaper>()

    /**
     * If the issue page does not exist yet, only the stored list is updated, and the binding
     * happens when instantiateItem creates the page.
     */
    fun bindLatestIssues(newspapers: List<HubItem.Newspaper>) {
        latestIssues = newspapers
        publicationDetailsView?.bindWhenMeasured(latestIssues, viewLifecycleOwner, viewModel, true)
    }

    init {
        tabs.add(Tab.IssueDate)
        if (hasChannel) {
            tabs.add(Tab.OnlineStories)
        }

        if(hasSupplements) {
            tabs.add(Tab.SupplementsView)
        }
    }

    /**
     * Both the issue-date and supplements pages use this builder, so they share the same top,
     * bottom and horizontal spacing taken from dimension resources.
     */
    private fun createPublicationDetailsView(): PublicationDetailsView {
        val view = PublicationDetailsView(activity as Context)
        val resources = view.context.resources
        view.setTopOffset(resources.getDimensionPixelOffset(DimenRes.publication_details_publications_top_padding))
        view.setBottomOffset(resources.getDimensionPixelOffset(DimenRes.footer_button_container_height))
        view.setRecyclerHorizontalPaddings(
            resources.getDimension(DimenRes.publication_details_publications_edge_padding).toInt(),
            resources.getDimension(DimenRes.publication_details_publication_cell_spacing).toInt()
        )
        return view
    }

    /**
     * Looks up the tab's string resource id, which is chosen from the publication kind only for
     * the IssueDate tab.
     */
    override fun getPageTitle(position: Int) = (activity as Context).resources.getString(tabs[position].title(newspaper.kind))

    /**
     * The object returned by instantiateItem is the page view itself, so identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (tabs[position]) {
            Tab.OnlineStories -> {
                // Loading is requested on every instantiation, even when the cached view is
                // reused.
                viewModel.loadOnlineStories()

                // channelId must be non-null here or the call throws. The observer is registered
                // only when the view is first created, so reuse does not add duplicate observers.
                val view = onlineStoriesView ?: OnlineStoriesView(activity, viewModel.channelId!!).apply {
                    val bottomOffset = container.resources.getDimensionPixelOffset(DimenRes.footer_button_container_height)
                    // Keeps the existing left, top and right padding and replaces only the bottom
                    // with the footer height.
                    setPadding(paddingLeft, paddingTop, paddingRight, bottomOffset)
                    viewModel.onlineStories.observe(viewLifecycleOwner, OnlineStoriesObserver<Any>(this))
                }.also {
                    onlineStoriesView = it
                }

                container.addView(view)
                return view
            }

            Tab.IssueDate -> {
                val view = publicationDetailsView ?: createPublicationDetailsView().also {
                    publicationDetailsView = it
                }
                // Latest issues are rebound every time the page is instantiated
                bindLatestIssues(latestIssues)

                container.addView(view)
                return view
            }

            Tab.SupplementsView -> {
                // Supplements are bound only once, when the view is created. supplements.value
                // must already be set before this page is instantiated, and later changes to it
                // are not rebound here.
                val view = publicationSupplementsView ?: createPublicationDetailsView().also {
                    publicationSupplementsView = it
                    it.bindWhenMeasured(
                        viewModel.supplements.value!!,
                        viewLifecycleOwner,
                        viewModel,
                        false,
                        true
                    )
                }

                container.addView(view)
                return view
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Only detaches the view; the cached field keeps it for reuse.
        container.removeView(view as View)
    }

    override fun getCount() = tabs.size

    enum class Tab {
        IssueDate,
        OnlineStories,
        SupplementsView;

        /**
         * A null kind, or any kind other than Book or Magazine, falls back to the newspapers
         * title.
         */
        fun title(type: Newspaper.Kind?): Int {
            return when (this) {
                IssueDate -> when (type) {
                    Newspaper.Kind.Book -> StringResources.books
                    Newspaper.Kind.Magazine -> StringResources.magazines
                    else -> StringResources.newspapers
                }
                OnlineStories -> StringResources.online_stories
                SupplementsView -> StringResources.supplements
            }
        }
    }
}
