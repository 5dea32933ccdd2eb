package app.publications.hub2

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.banners.FensaTorPresenter
import app.fensator.banner.TrialBannerFragment
import com.bluelinelabs.conductor.RouterTransaction
import app.notify.Resource
import app.publications.details.PublicationsAdapter
import app.publications.hub.BasePublicationsVMContract
import app.catalog.Category
import app.localstore.list.FilterMenuAdapter
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.functions.Consumer

/*
 * The pieces of the publications hub screen: its list's layout, spacing and scrolling, the
 * observers of its view model, and the answer to a trial link.
 */

/** The vertical list of the hub's sections. */
class PublicationSectionsLayoutManager(val recyclerView: RecyclerView, context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)

/** Keeps the sections' side spacing while the toolbar collapses and expands. */
class SectionSpacing(private val recyclerView: RecyclerView, private val horizontalSpace: Int) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (recyclerView.paddingLeft != horizontalSpace || recyclerView.paddingRight != horizontalSpace) {
            recyclerView.setPadding(horizontalSpace, recyclerView.paddingTop, horizontalSpace, recyclerView.paddingBottom)
        }
    }
}

/** Gives the sections the list's inner width, which the grid rows split into columns. */
class SectionsLayoutChangeListener(private val recyclerView: RecyclerView, private val controller: PublicationsHubViewController) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val width = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
        val adapter = controller.publicationAdapter ?: return
        if (adapter.contentWidth != width) {
            adapter.contentWidth = width
            adapter.notifyDataSetChanged()
        }
    }
}

/** Scrolling the sections takes the focus off the toolbar's search field. */
class SectionsScrollListener(private val controller: PublicationsHubViewController) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            controller.clearSearchFocusIfNeeded()
        }
    }
}

/**
 * Shows the hub's sections once loaded: the first time it makes the list's adapter, whose taps
 * open the tapped section, filter, category or publication list.
 */
class SectionsObserver(private val controller: PublicationsHubViewController) : Observer<Resource<List<HubItemView<*>>>> {
    override fun onChanged(resource: Resource<List<HubItemView<*>>>?) {
        val sections = controller.publicationSections ?: return
        if (resource !is Resource.Loaded) {
            return
        }
        val adapter = controller.publicationAdapter ?: PublicationsAdapter(controller.getViewModel(), controller.viewLifecycleOwner).also {
            it.listener = SectionsListener(controller)
            it.contentWidth = sections.width - sections.paddingLeft - sections.paddingRight
            controller.publicationAdapter = it
            sections.adapter = it
        }
        adapter.submitSections(resource.data, sections.context)
    }
}

/** Opens what a tap on the hub's list selects. */
class SectionsListener(private val controller: PublicationsHubViewController) : PublicationsAdapter.Listener {
    override fun onFilterSelected(filter: HubItem.NewspaperFilter) {
        controller.onFilterClicked(filter.filter, null)
    }

    override fun onSectionFilterChanged(category: Category, filter: NewspaperFilter) {
        controller.onCategoryClicked(category, filter)
    }

    override fun onPublicationClicked(publication: FilterMenuAdapter.FilterItem, view: View) {
        publication.filter?.let { controller.onFilterClicked(it, view) }
    }
}

/** The catalog's filters arrived: the toolbar shows them. */
class FilterObserver(private val controller: PublicationsHubViewController) : Observer<BasePublicationsVMContract.FilterData> {
    override fun onChanged(data: BasePublicationsVMContract.FilterData?) {
        if (data != null) {
            controller.bindToolbar(data.filters, true)
        }
    }
}

/**
 * One observer for four flags of the view model, told apart by kind: 0 pull to refresh running,
 * 1 first load running, 2 scroll back to the top, 3 ask for the location permission of the gift
 * banner.
 */
class PublicationsObserver(private val kind: Int, private val controller: PublicationsHubViewController) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        when (kind) {
            0 -> controller.swipeRefreshLayout?.isRefreshing = value == true
            // A load shows the spinner and its end hides it, unless a pull to refresh runs: that one ends it.
            1 -> if (controller.viewModel.swipeRefreshing.value != true) {
                controller.swipeRefreshLayout?.isRefreshing = value == true
            }
            2 -> if (value == true) {
                controller.publicationSections?.scrollToPosition(0)
            }
            3 -> if (value == true) {
                controller.activity?.let {
                    controller.requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0)
                }
            }
        }
    }
}

/**
 * The answer to a trial link (trial_path): an eligible user is shown the trial's details
 * (fensator-details, whose yes button starts the trial) or taken into the trial flow (fensator-try).
 */
class TrialCallback(private val controller: PublicationsHubViewController, val trialPath: String) : Consumer<TrialEligibilityResponse> {
    override fun accept(response: TrialEligibilityResponse) {
        val activity: Activity = controller.activity ?: return
        if (response.eligible) {
            if (trialPath.equals("fensator-details", ignoreCase = true)) {
                controller.dialogRouter?.pushController(RouterTransaction.with(TrialBannerFragment()))
            } else {
                FensaTorPresenter(activity).start()
            }
        }
    }
}
