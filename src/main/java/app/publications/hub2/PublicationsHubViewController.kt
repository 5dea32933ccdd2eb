/*
 * Builds the publications hub screen: it creates the hub and books view models, inflates the
 * layout, wires the toolbar, the section list and pull-to-refresh, and then subscribes to the view
 * model's live data. On each view creation it consumes one-shot navigation arguments from `args`,
 * removing each after reading so later view creations do not repeat it. `trial_path` starts a
 * trial flow, `reloadCatalog` starts a catalog load, and otherwise `processArgs` turns the
 * remaining keys into filters that open search, an issue or a filtered list. Location permission
 * results for the gift banner feed back into the view model and trigger a refresh. `onDestroyView`
 * releases the trial controller, the layout listener and the view references that `onCreateView`
 * set up.
 */
package app.publications.hub2

import androidx.core.view.isVisible
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.banners.TrialBannerController
import app.article.util.AccountState
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.Publication
import app.data.newspaper.NewspaperDao as NewspaperDbAdapter
import app.feed.net.TrialEligibilityApi
import app.di.providers.PressApp as ServiceLocator
import app.localstore.list.FilterMenuAdapter
import app.publications.R
import app.analytics.AnalyticsHelper
import app.publications.books.vm.BooksViewModel
import app.publications.details.PublicationsAdapter
import app.publications.hub.PublicationsHubVMContract
import app.publications.hub.PublicationsHubViewModel
import app.ui.attachSectionSpacingCallback
import app.util2.createAllFilter
import app.ui.rx.RxHelper as ActivityTransformer
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.publications.view.SearchView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PublicationsHubViewController @JvmOverloads constructor(arguments: Bundle? = null) : BasePublicationsViewController(arguments) {

    /**
     * Returns the lateinit field, so it is usable only after `onCreateView` has assigned it;
     * earlier access throws `UninitializedPropertyAccessException`.
     */
    override fun getViewModel(): PublicationsHubVMContract = viewModel

    internal lateinit var viewModel: PublicationsHubVMContract
    /**
     * The view references below are nullable because `onDestroyView` sets them to null while the
     * controller itself lives on.
     */
    internal var swipeRefreshLayout: SwipeRefreshLayout? = null
    internal var publicationAdapter: PublicationsAdapter? = null
    internal var publicationSections: RecyclerView? = null
    /**
     * Kept in a field only so `onDestroyView` can remove the same listener instance from the
     * section list.
     */
    private var onLayoutChangeListener: View.OnLayoutChangeListener? = null
    private var trialController : TrialBannerController? = null

    /**
     * Only the presence of the key matters, not its value, and it is read once at construction.
     */
    private val isHome = args.containsKey(IS_HOME_KEY)

    /**
     * A null intent or an intent without extras gives a null bundle, the same as the no-argument
     * constructor.
     */
    constructor(intent: Intent?) : this(intent?.extras)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val application = activity?.application!!

        // Books view model is created first because the hub view model's factory below takes it as
        // a constructor argument.
        val booksViewModelFactory = object : ViewModelProvider.AndroidViewModelFactory(application){
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return BooksViewModel(application, null) as T
            }
        }
        // Both view models live in this controller's `viewModelStore`, so `get` returns an already
        // stored instance and calls the factory only when none exists yet.
        val booksViewModel = ViewModelProvider(this.viewModelStore, booksViewModelFactory).get(
            BooksViewModel::class.java)

        val viewModelFactory = object : ViewModelProvider.AndroidViewModelFactory(application){
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return PublicationsHubViewModel(application, booksViewModel) as T
            }
        }
        viewModel = ViewModelProvider(this.viewModelStore, viewModelFactory).get(
            PublicationsHubViewModel::class.java)

        // Inflated with `attachToRoot` false; the caller attaches the returned view to
        // `container`.
        val view = inflater.inflate(R.layout.viewcontroller_publications, container, false) as ViewGroup

        setMainToolbar(view.findViewById<PublicationsToolbar>(R.id.publications_toolbar))
        setFilterView(view.findViewById<PublicationsFilterView>(R.id.filter_view))

        publicationSections = view.findViewById(R.id.publications_sections)
        
        val horizontalSpaceOffset: Int
        // `horizontalSpaceOffset` is a `val` assigned inside this inline `run`, which executes
        // exactly once, and it is then handed to the toolbar's `SectionSpacing` callback.
        publicationSections!!.run {
            layoutManager = PublicationSectionsLayoutManager(this, context, RecyclerView.VERTICAL, false)
            horizontalSpaceOffset = context.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
            clipToPadding = false
        }
        mainToolbar?.let { it.attachSectionSpacingCallback(SectionSpacing(publicationSections!!, horizontalSpaceOffset)) }
        // The listener is stored before it is registered so the teardown in `onDestroyView` can
        // unregister it.
        onLayoutChangeListener = SectionsLayoutChangeListener(publicationSections!!, this).also {
            publicationSections!!.addOnLayoutChangeListener(it)
        }
        
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayoutEx>(R.id.publications_swipe_container)!!.apply {
            setColorSchemeResources(R.color.pressreader_main_green, R.color.blue,
                    R.color.pressreader_main_green, R.color.blue)
            // A pull gesture only notifies the view model; the refreshing indicator is driven by
            // the `swipeRefreshing` observer registered below.
            setOnRefreshListener { viewModel.onPullRefresh() }
        }

        mainToolbar?.run {
            // The home variant shows a fixed title and no search icon, while every other variant
            // shows the search icon.
            if (isHome) {
                toolbarTitle.text = getString(R.string.navigation_home)
                setSearchIconVisible(false)
            } else {
                setSearchIconVisible(true)
            }

            findViewById<ImageView?>(R.id.icon_tools)?.let { it.isVisible = false }
        }
        // Runs after the toolbar setup above, so the scroll listener is added only for the
        // non-home variant and only when a toolbar exists.
        if (mainToolbar?.isSearchIconVisible == true)
            publicationSections?.addOnScrollListener(SectionsScrollListener(this))

        // Must come after `viewModel` is assigned, because the base class reaches the view model
        // through `getViewModel()`.
        super.observeViewModel()

        viewModel.sectionsLiveData.observe(viewLifecycleOwner, SectionsObserver(this))
        viewModel.filterLiveData.observe(viewLifecycleOwner, FilterObserver(this))
        // These four observers share one class and differ only in the integer index passed in,
        // which selects the stream each one handles.
        viewModel.swipeRefreshing.observe(viewLifecycleOwner, PublicationsObserver(0, this))
        viewModel.loading.observe(viewLifecycleOwner, PublicationsObserver(1, this))
        viewModel.scrollToTopLiveData.observe(viewLifecycleOwner, PublicationsObserver(2, this))
        viewModel.shouldRequestPermissionForGiftBanner.observe(viewLifecycleOwner, PublicationsObserver(3, this))

        // Read and removed at once, so the trial flow starts at most once per arguments bundle
        // even if the view is recreated.
        val trialPath = args.getString("trial_path").also { args.remove("trial_path") }
        if (trialPath != null) {
            // With unlimited trial settings the eligibility request is skipped, and the long
            // premium read-more dialog is pushed directly.
            if (ServiceLocator.getInstance().appConfiguration.trialSettings.isUnlimited) {
                ServiceLocator.getInstance().navigationController.pushPremiumReadMore(dialogRouter, Bundle().apply { putBoolean("is_long", true) })
            } else {
                // The eligibility result is delivered on the main thread and passed to
                // `TrialCallback` with the path; the disposable goes into `subscription`.
                subscription.add(TrialEligibilityApi().fetchTrialEligibility()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ActivityTransformer<TrialEligibilityResponse>(activity!!))
                    .subscribe(TrialCallback(this, trialPath)))
            }
        }

        // Only a stored Boolean `true` counts; a missing key, `false` or a String "true" all give
        // false.
        val reloadCatalog = args.get("reloadCatalog").also { args.remove("reloadCatalog") } == true;
        // When a reload is requested, `processArgs` is not called, so the navigation keys stay in
        // `args` until a later view creation.
        if (reloadCatalog)
            viewModel.startLoad()
        else
            processArgs()

        return view
    }

    /**
     * Reads the navigation arguments [KEY_ISSUE_CID], [KEY_COUNTRYCODE], [KEY_REGION], [KEY_LANGUAGEISOCODE],
     * [KEY_CATEGORY], [KEY_PUBLICATION_TYPE], [KEY_SEARCH_TEXT] or [KEY_FILTER] and removes them from the arguments.
     * A [KEY_FILTER] that matches publications replaces the filters built from the other keys.
     * [KEY_SEQUENCE] sets the order in which the keys are applied and may skip some of them.
     *
     * Each resulting filter:
     * -opens search (if it has a search text)
     * -opens the issue (if it has an issue cid)
     * -opens the filtered publications list (otherwise)
     * Without any resulting filter, the only publication of a single available service is opened.
     */
    private fun processArgs() {
        // Every key is removed right after it is read, so a second call finds no arguments and
        // does nothing beyond the single-service fallback.
        val issueCid = args.getString(KEY_ISSUE_CID).also { args.remove(KEY_ISSUE_CID) }
        val countrycode = args.getString(KEY_COUNTRYCODE).also { args.remove(KEY_COUNTRYCODE) }
        val region = args.getString(KEY_REGION).also { args.remove(KEY_REGION) }
        val languageisocode = args.getString(KEY_LANGUAGEISOCODE).also { args.remove(KEY_LANGUAGEISOCODE) }
        val category = args.getString(KEY_CATEGORY).also { args.remove(KEY_CATEGORY) }
        val publicationType = args.getString(KEY_PUBLICATION_TYPE).also { args.remove(KEY_PUBLICATION_TYPE) }
        val searchText = args.getString(KEY_SEARCH_TEXT).also { args.remove(KEY_SEARCH_TEXT) }

        val filter = args.getParcelable<Parcelable>(KEY_FILTER).also { args.remove(KEY_FILTER) } as? NewspaperFilter
        var newspaper: List<Publication>? = null
        val sequence = args.getStringArray(KEY_SEQUENCE).also { args.remove(KEY_SEQUENCE) }

        val mostRecentFilters = ArrayList<NewspaperFilter?>()
        // The single-service fallback is prepared up front: `newspaper` is set only when
        // `countByServices` returns exactly 1 for the reachable services.
        val availableServices = ServiceLocator.getInstance().getServiceReachability().getServices(true)
        if (availableServices.isNotEmpty()) {
            val servicesCount = ServiceLocator.getInstance().newspaperProvider.countByServices(availableServices)
            if (servicesCount == 1) {
                val lastFilter = createAllFilter().apply {
                    services = availableServices
                }
                newspaper = ServiceLocator.getInstance().newspaperProvider.queryNewspapers(lastFilter, null)
            }
        }
        // The filter chain is built only if at least one of the seven string keys is non-empty;
        // `KEY_FILTER` alone skips it.
        if (issueCid?.isNotEmpty() == true
                || countrycode?.isNotEmpty() == true
                || region?.isNotEmpty() == true
                || languageisocode?.isNotEmpty() == true
                || (searchText?.isNotEmpty() == true)
                || !category.isNullOrEmpty()
                || (!publicationType.isNullOrEmpty())) {
            // A missing or empty `KEY_SEQUENCE` array falls back to this default order, and a name
            // not in the `when` below just yields false.
            val seq = sequence?.let {
                if (it.isNotEmpty()) it else null
            } ?: arrayOf(KEY_ISSUE_CID, KEY_COUNTRYCODE, KEY_REGION, KEY_LANGUAGEISOCODE, KEY_CATEGORY, KEY_PUBLICATION_TYPE, KEY_SEARCH_TEXT)
            for (i in seq) {
                // Each step starts from a clone of the last kept filter, so kept filters narrow
                // one another. For example, country "ca" then category "news" keeps one filter
                // with the country and a second with country plus category.
                val lastFilter = if (mostRecentFilters.isEmpty()) {
                    createAllFilter().apply {
                        services = availableServices
                        setColumns(NewspaperDbAdapter.LOCALSTORE_COLUMNS)
                    }
                } else {
                    // Because the clone carries earlier fields, a country, region, language or
                    // category step can return true from a field set earlier, even when its own
                    // argument is empty.
                    mostRecentFilters[mostRecentFilters.size - 1]!!.clone()
                }

                fun getCategoryFromStoredFilter(sourceFilter: NewspaperFilter): Boolean {
                    // Categories are matched against both `name` and `displayName` ignoring case,
                    // and the first match wins.
                    if (!category.isNullOrEmpty()) {
                        for (c in ServiceLocator.getInstance().newspaperProvider.queryCategories(createAllFilter(), false)) {
                            if (category.equals(c.name, ignoreCase = true) || category.equals(c.displayName, ignoreCase = true)) {
                                sourceFilter.category = c
                                sourceFilter.applyTitle(c.displayName)
                                sourceFilter.titleKey = "category.${c.id}"
                                break
                            }
                        }
                    }
                    return sourceFilter.category != null
                }
                fun getRegionFromStoredFilters(sourceFilter: NewspaperFilter): Boolean {
                    // Regions are listed for the filter as built so far; if there is exactly one,
                    // the categories under it, queried through a clone that has it set, are
                    // matched instead.
                    var regions: List<Category> = ServiceLocator.getInstance().newspaperProvider.queryCategories(sourceFilter, true) as ArrayList<Category>
                    if (regions.size == 1) {
                        val clone = sourceFilter.clone()
                        clone.region = regions[0]
                        regions = ServiceLocator.getInstance().newspaperProvider.queryCategories(clone, true)
                    }
                    for (r in regions) {
                        if (region.equals(r.name, ignoreCase = true) || region.equals(r.displayName, ignoreCase = true)) {
                            sourceFilter.region = r
                            sourceFilter.applyTitle(r.displayName)
                            sourceFilter.titleKey = "region.${r.id}"
                            break
                        }
                    }
                    return sourceFilter.region != null
                }
                fun getCountryFromStoredFilter(sourceFilter: NewspaperFilter): Boolean {
                    if (!countrycode.isNullOrEmpty()) {
                        // Characters up to and including space are trimmed and the code is
                        // lowercased, so " CA\n" is looked up as "ca"; an unknown code leaves the
                        // country unset.
                        val iso = countrycode.trim { it <= ' ' }.toLowerCase()
                        val country = Country.findByIso(null, iso)
                        if (country != null) {
                            sourceFilter.country = country
                            sourceFilter.title = country.displayName
                            sourceFilter.titleKey = "country.${country.isoCode}"
                        }
                    }
                    return sourceFilter.country != null
                }
                fun getLanguageFromStoredFilter(sourceFilter: NewspaperFilter): Boolean {
                    if (!languageisocode.isNullOrEmpty()) {
                        // The language is set without a lookup, so any non-blank trimmed code is
                        // accepted as is.
                        val l = languageisocode.trim { it <= ' ' }
                        val language = Language("", l)
                        sourceFilter.language = language
                        sourceFilter.title = language.name
                        sourceFilter.titleKey = "language.${language.isoCode}"
                    }
                    return sourceFilter.language != null
                }
                fun getIssueCidFromStoredFilter(sourceFilter: NewspaperFilter): Boolean {
                    // Always overwrites the issue cid, even with null, and succeeds only for a
                    // non-empty value.
                    sourceFilter.issueCid = issueCid
                    return !issueCid.isNullOrEmpty()
                }
                val result = when (i) {
                    KEY_ISSUE_CID       -> getIssueCidFromStoredFilter(lastFilter)
                    KEY_COUNTRYCODE     -> getCountryFromStoredFilter(lastFilter)
                    KEY_REGION          -> getRegionFromStoredFilters(lastFilter)
                    KEY_LANGUAGEISOCODE -> getLanguageFromStoredFilter(lastFilter)
                    KEY_CATEGORY        -> getCategoryFromStoredFilter(lastFilter)
                    KEY_PUBLICATION_TYPE -> {
                        publicationType?.let {
                            when {
                                // Only "magazines" and "newspapers" are recognised, ignoring case;
                                // any other value yields false and leaves `kind` unchanged.
                                it.equals("magazines", ignoreCase = true) -> {
                                    lastFilter.kind = Publication.Kind.Magazine

                                    val magazines = ServiceLocator.getInstance().context.getString(R.string.magazines)
                                    lastFilter.title = magazines
                                    lastFilter.titleKey = "magazines"
                                    true
                                }
                                it.equals("newspapers", ignoreCase = true) -> {
                                    lastFilter.kind = Publication.Kind.Newspaper

                                    val newspapers = ServiceLocator.getInstance().context.getString(R.string.newspapers)
                                    lastFilter.title = newspapers
                                    lastFilter.titleKey = "newspapers"
                                    true
                                }
                                else -> false
                            }
                        } ?: false
                    }
                    KEY_SEARCH_TEXT     -> {
                        // The search text is always written to the filter, but the step counts
                        // only when it is non-empty.
                        lastFilter.searchText = searchText
                        !searchText.isNullOrEmpty()
                    }
                    else                -> {
                        false
                    }
                }
                // A step is kept only if it set something and the provider still finds
                // publications; otherwise the next step clones the previous kept filter.
                if (result && ServiceLocator.getInstance().newspaperProvider.filter(lastFilter).isNotEmpty()) {
                    mostRecentFilters.add(lastFilter)
                }
            }
        }
        // A parcelled filter replaces everything built above; if it matches no newspapers the list
        // ends up empty, and control goes to the single-service fallback.
        if (filter != null) {
            mostRecentFilters.clear()
            if (ServiceLocator.getInstance().newspaperProvider.queryNewspapers(filter, null).isNotEmpty()) {
                mostRecentFilters.add(filter)
            }
        }
        // Every kept filter triggers its own navigation in list order, so a chain of three kept
        // filters pushes three screens.
        if (mostRecentFilters.isNotEmpty()) {
            for (lastNewspaperFilter in mostRecentFilters) {
                // Precedence per filter: search text opens search with a fresh all-filter, then a
                // filter without an issue cid opens the list, and otherwise the issue opens.
                val text = lastNewspaperFilter!!.searchText
                if (!text.isNullOrEmpty()) {
                    val onSearchFilter = createAllFilter()
                    onSearchFilter.searchText = text
                    (targetController as? BasePublicationsViewController.Listener)?.onFilterSelected(onSearchFilter, null)
                } else if (lastNewspaperFilter.issueCid.isNullOrEmpty()) {
                    // without an issue cid the filtered list is shown
                    onFilterClicked(lastNewspaperFilter, null)
                } else {
                    openOrder(lastNewspaperFilter, lastNewspaperFilter.issueCid!!, null)
                }
            }
        } else if (newspaper?.size == 1) {
            // Passes `filter`, which here is null or a parcelled filter that matched nothing, so
            // the service and date in `openOrder` depend on it.
            val cid = newspaper[0].name
            openOrder(filter, cid, newspaper[0].date)
        }
    }

    override fun clearSearchFocusIfNeeded() {
        // Does nothing when there is no toolbar or the toolbar has no search view.
        mainToolbar?.findViewById<SearchView>(R.id.search)?.clearSearchFocus()
    }

    override fun getCategoriesImageUrl(): String? = viewModel.categoriesImageUrl

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val context = ServiceLocator.getInstance().context
        // Before API 23 the permission counts as granted; otherwise the check compares against 0,
        // the value of `PERMISSION_GRANTED`.
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0
        // Also gives up when asking again is not worthwhile; the flag is cleared and a refresh
        // follows. If the permission is denied but may still be asked for, nothing changes.
        if (granted || !shouldRequestPermissionForGiftBanner()) {
            viewModel.shouldRequestPermissionForGiftBanner.value = false
            viewModel.onPullRefresh()
        }
    }

    override fun bindToolbar(topLevelFilters: List<FilterMenuAdapter.FilterItem>?, forceTopLevelFilters: Boolean) {
        // Always forces top-level filters, whatever the caller passed.
        super.bindToolbar(topLevelFilters, true)
    }

    /**
     * True when the stored "asked" flag for fine location is missing or false, or when Android
     * reports that a rationale should be shown.
     */
    private fun shouldRequestPermissionForGiftBanner(): Boolean {
        val activity = activity as Activity
        val pref = activity.applicationContext.getSharedPreferences(AccountState.databaseName, Context.MODE_PRIVATE)
        return !pref.getBoolean("Permission.Asked.${Manifest.permission.ACCESS_FINE_LOCATION}", false)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun openOrder(filter: NewspaperFilter?, cid: String, newspaperDate: Date?) {
        // A host is passed only when the filter names exactly one service; no filter or several
        // services give null.
        val service: Service? = if (filter?.services?.size == 1) filter.services[0] else null
        // A date string is sent only in `Recently` mode with a known date, formatted with a US
        // locale so the digits do not depend on the device locale.
        val dateString = if (newspaperDate != null && filter?.mode == NewspaperFilter.Mode.Recently) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            sdf.format(newspaperDate)
        } else null
        ServiceLocator.getInstance().navigationController.pushIssue(dialogRouter, cid, service?.host, dateString, -1)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Records a page view on every attach; it requires a non-null activity at that point.
        AnalyticsHelper.trackPage(activity!!, null)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Clears the trial controller's disposables before dropping it, so its pending work does
        // not outlive the view.
        trialController?.disposables?.clear()
        trialController = null

        // Removal comes before the references are nulled, since afterwards the list and the
        // listener can no longer be reached.
        publicationSections?.removeOnLayoutChangeListener(onLayoutChangeListener)

        onLayoutChangeListener = null
        publicationSections = null
        publicationAdapter = null
        swipeRefreshLayout = null
    }

    companion object {
        /**
         * Only the presence of this key is checked, in the `isHome` initializer.
         */
        const val IS_HOME_KEY = "IS_HOME"

        const val KEY_ISSUE_CID = "issue_cid"
        const val KEY_COUNTRYCODE = "countrycode"
        const val KEY_REGION = "region"
        const val KEY_LANGUAGEISOCODE = "language_iso_code"
        const val KEY_CATEGORY = "category"
        const val KEY_PUBLICATION_TYPE = "publication_type"
        const val KEY_SEARCH_TEXT = "search_text"
        const val KEY_FILTER = "filter"
        /**
         * Holds an array of the other key names, giving the order of the filter steps and which
         * ones run.
         */
        const val KEY_SEQUENCE = "sequence"
    }
}
