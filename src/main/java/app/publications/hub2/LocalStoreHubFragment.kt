/*
 * Hosts the local store or home hub as a dialog controller with its own child router stack, rooted
 * at a PublicationsHubViewController. Filter clicks push issue lists or catalogs onto that stack.
 * onCreateView subscribes observers to the view model's issues and network state, builds or
 * recovers the root controller, then refreshes. Errors show an alert, reconnecting refreshes
 * again, and popping back to the root re-runs onAttach so the right navigation button is
 * highlighted.
 */
package app.publications.hub2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.core.ScreenNavigator
import app.publications.hub.HubViewModel
import app.publications.hub.LocalStoreViewModel
import app.resources2.LayoutRes
import app.resources2.ViewIds
import app.viewcontroller.BaseDialogController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import androidx.lifecycle.Observer
import app.catalog.Publication
import app.notify.Resource
import com.bluelinelabs.conductor.ControllerChangeHandler

class LocalStoreHubFragment : BaseDialogController, NewspaperFilterAdapter.NewspaperFilterListener {
    private lateinit var viewModel: LocalStoreViewModel
    private lateinit var stackRouter: Router
    private lateinit var publicationsHubViewController: PublicationsHubViewController
    private val routerChangeListener = RouterChangeListener()
    /**
     * Only the presence of the IS_HOME key matters, not its value; it chooses which navigation
     * section onAttach marks.
     */
    private val isHome: Boolean = args.containsKey("IS_HOME")

    constructor(bundle: Bundle?) : super(bundle)

    constructor() : this(null as Bundle?)

    constructor(intent: Intent?) : this(intent?.extras)

    override fun onFilterClicked(filter: NewspaperFilter, view: View?) {
        // A filter counts as categorized if it has a query or any categories; a null query with no
        // categories passes false, then true.
        val isCategorized = filter.query != null || filter.categories.isNotEmpty()
        pageController.pushIssueList(stackRouter, filter, isCategorized, !isCategorized)
    }

    override fun onCatalogFilterClicked(filter: NewspaperFilter, view: View?) {
        // The value comes only from the filter's query and categories, and its negation is passed
        // to pushCatalog.
        val hasInternetConnection = filter.query != null || filter.categories.isNotEmpty()
        pageController.pushCatalog(stackRouter, filter, !hasInternetConnection)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // The factory builds the HubViewModel entry, a LocalStoreViewModel.
        viewModel = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(activity!!.application))[HubViewModel::class.java]
        viewModel.getIssues().observe(this, IssuesObserver(this))
        viewModel.networkState.observe(this, NetworkStateObserver(this))
        val view = inflater.inflate(LayoutRes.local_store_hub, container, false) as ViewGroup
        stackRouter = getChildRouter(view.findViewById<CoordinatorLayout>(ViewIds.controllers_container)!!)
        // Removing the listener before adding it keeps one registration when the view is recreated
        // over a reused child router.
        stackRouter.removeChangeListener(routerChangeListener)
        stackRouter.addChangeListener(routerChangeListener)
        // A reused child router already holds its stack, so the root is taken from backstack[0]
        // rather than built again.
        if (!stackRouter.hasRootController()) {
            publicationsHubViewController = PublicationsHubViewController(args).apply {
                retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                targetController = this@LocalStoreHubFragment
            }
            stackRouter.setRoot(RouterTransaction.with(publicationsHubViewController))
        } else {
            publicationsHubViewController = stackRouter.backstack[0].controller as PublicationsHubViewController
        }
        // Runs on every view creation, including one that recovers an existing stack.
        viewModel.refresh()
        return view
    }

    override fun onAttach(view: View) {
        if (isHome) {
            pageController.setNavigationButtonActive(this, ScreenNavigator.NavigationSection.HOME)
        } else {
            pageController.setNavigationButtonActive(this, ScreenNavigator.NavigationSection.LOCAL_STORE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // publicationsHubViewController is lateinit, so onCreateView must have run first.
        publicationsHubViewController.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /** A failed load of the stored publications is reported to the user. */
    class IssuesObserver(private val fragment: LocalStoreHubFragment) : Observer<Resource<List<Publication>>> {
        override fun onChanged(value: Resource<List<Publication>>) {
            // Errors with an empty message and all non-error states show nothing.
            if (value is Resource.Error && value.message.isNotEmpty()) fragment.showErrorAlertDialog(value.message)
        }
    }

    /** Coming back online reloads the hub. */
    class NetworkStateObserver(private val fragment: LocalStoreHubFragment) : Observer<Boolean> {
        /**
         * This is null until the first value arrives, so the first emission never refreshes, even
         * when it is true.
         */
        private var wasConnected: Boolean? = null

        override fun onChanged(value: Boolean) {
            // Refreshes only on a change from false to true: the sequence true, false, true
            // refreshes once, on the third value.
            if (value && wasConnected == false) fragment.viewModel.refresh()
            wasConnected = value
        }
    }

    /** When the stack returns to the hub, its navigation section is marked active again. */
    inner class RouterChangeListener : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {}

        override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
            // A pop that leaves only the root means the hub is showing again; onAttach runs only
            // while this controller has a view.
            if (!isPush && stackRouter.backstackSize == 1) view?.let { onAttach(it) }
        }
    }
}
