/*
 * A view controller for a publication's details screen, showing an app bar with a masthead, a tab
 * strip and a pager of the latest issues. onCreateView inflates the layout, fetches the view model
 * and observes its live data through small nested observer classes that call back into the
 * controller. Changes to the latest issues or the masthead text both run showNewspapers, which
 * rebuilds the pager adapter, the tabs and the toolbar's menu button. Changes to the publication
 * or its services refresh the subscribe-to-read button. Connectivity changes arrive through an Rx
 * subscription in compositeDisposable, and every view reference is dropped in onDestroyView.
 */
package app.publications.hub2

import androidx.core.view.isVisible
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.article.util.ArticleUtils
import app.calendar.CalendarPopup
import app.core.ScreenNavigator
import app.di.providers.PressApp as ServiceLocator
import app.feed.menu.PopupMenuItem as CommonListItem
import app.mylibrary.IssueOpener
import app.notify.Resource
import app.publications.R
import app.publications.details.PublicationDetailsPagerAdapter
import app.publications.hub.PublicationDetailsVMContract
import app.publications.hub.PublicationDetailsViewModel
import app.publications.hub.PublicationDetailsViewModelFactory
import app.navigation.ConductorActivity
import com.bumptech.glide.Glide as GlideApp
import app.util2.isNetworkConnected
import app.util2.subscribeConnectionChanges
import androidx.appcompat.widget.ListPopupWindow as ListPopupWindowEx
import app.viewcontroller.BaseViewController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import androidx.lifecycle.Observer
import app.catalog.Publication
import app.feed.menu.PopupMenuAdapter
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.functions.Consumer

/**
 * The same controller serves the home variant and a pushed variant, chosen by isHome: only the
 * pushed variant gets back navigation, follow and subscribe handlers, the masthead slide and the
 * follow-state observer.
 */
class PublicationDetailsViewController : BaseViewController {
    /**
     * Read once at construction; onCreateView takes the subscription status and the follow feature
     * flag from it.
     */
    private val appConfiguration = ServiceLocator.getInstance().appConfiguration

    /**
     * True for the no-argument constructor or a bundle whose IS_HOME is true; a null bundle or a
     * missing key leaves it false.
     */
    private var isHome: Boolean = false

    /**
     * Chooses which toolbar button showNewspapers wires: the action menu button when true, the
     * calendar button otherwise.
     */
    private val isActionMenuEnabled = true

    /**
     * onCreateView refills this list and ActionMenuClickListener hands it to each popup it builds,
     * so the menu rows come from here.
     */
    private var actionMenuData = ArrayList<CommonListItem>()

    /**
     * Holds the connection-change subscription; clear() disposes it but keeps the container
     * usable, so a later onCreateView can add a new one.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The argument-free form is the home screen.
     */
    constructor() : this(Bundle().apply { putBoolean("IS_HOME", true) })
    /**
     * A null intent gives a null bundle, which makes a non-home controller.
     */
    constructor(intent: Intent?) : this(intent?.extras)
    /**
     * The `== true` comparison turns a null bundle into false rather than failing.
     */
    constructor(bundle: Bundle?) : super(bundle) {
        isHome = bundle?.getBoolean("IS_HOME") == true
    }

    /**
     * Only the home variant marks the home navigation section as active when attached.
     */
    override fun onAttach(view: View) {
        if (isHome) ServiceLocator.getInstance().appSettings.setNavigationButtonActive(this, ScreenNavigator.NavigationSection.HOME)
    }

    /**
     * The controller can outlive its view, so the subscription is disposed and every view field is
     * nulled; later callbacks reach them through `?.` and do nothing.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        compositeDisposable.clear()
        publicationDetailsViewPager = null
        appbar = null
        toolbar = null
        tabLayout = null
        masthead = null
        favoriteButton = null
        toolbarExtender = null
        subscribeToReadButton = null
        subscribeToReadButtonContainer = null
        actionMenuButton = null
        calendarButton = null
        errorNoInternetConnection = null
        publicationDetailsLoadingStatusView = null
    }

    /**
     * Assigned only in onCreateView; onNetworkConnectionStateChanged and the click handlers throw
     * if they run before that.
     */
    private lateinit var viewModel: PublicationDetailsVMContract

    var publicationDetailsViewPager: ViewPager? = null
    private var appbar: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var tabLayout: TabLayout? = null
    private var masthead: TextView? = null
    private var favoriteButton: MaterialButton? = null
    private var toolbarExtender: View? = null
    private var subscribeToReadButton: View? = null
    private var subscribeToReadButtonContainer: View? = null
    private var calendarButton: ImageButton? = null
    private var actionMenuButton: ImageButton? = null
    private var errorNoInternetConnection: View? = null
    private var publicationDetailsLoadingStatusView: LoadingStatusView? = null
    /**
     * Pixel distance the masthead travels as the app bar fully collapses; it stays 0 on home, so
     * the masthead does not move there.
     */
    private var mastheadToolbarOffset: Float = 0f
    /**
     * Keeps the most recently opened action popup so ReadByDateListener can dismiss it.
     */
    private var actionWindow: ListPopupWindowEx? = null
    /**
     * A single lazily made instance, so the remove-then-add in showNewspapers can find and replace
     * it.
     */
    private val pageChangeListener by lazy { PublicationPagerListener(this) }

    /**
     * Offline shows the error view and hides the pager and the status view; online reverses that
     * and asks the view model to reload.
     */
    fun onNetworkConnectionStateChanged(isConnected: Boolean) {
        errorNoInternetConnection?.visibility = if (isConnected) View.GONE else View.VISIBLE
        publicationDetailsViewPager?.visibility = if (isConnected) View.VISIBLE else View.GONE
        publicationDetailsLoadingStatusView?.visibility = if (isConnected) View.VISIBLE else View.GONE
        if (isConnected) {
            viewModel.reloadIfNeeded()
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to recognise a collection result.
         */
        var collectionRequestCode : Int= 51001
    }


    /**
     * Clears again in case the view was never destroyed separately.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // A null resources object leaves the offset at 0f, so the masthead stays still.
        if (!isHome) mastheadToolbarOffset = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f

        val view = inflater.inflate(R.layout.viewcontroller_publication_details, container, false)

        appbar = view.findViewById<AppBarLayout>(R.id.publication_details_appbar)
        toolbar = view.findViewById<Toolbar>(R.id.publication_details_toolbar)

        view.findViewById<CollapsingToolbarLayout>(R.id.publication_details_collapsing_toolbar_layout)

        publicationDetailsViewPager = view.findViewById<ViewPager>(R.id.publication_details_viewpager)
        masthead = view.findViewById<TextView>(R.id.publication_details_masthead)
        favoriteButton = view.findViewById<MaterialButton>(R.id.follow_button)
        toolbarExtender = view.findViewById<View>(R.id.toolbar_extender)
        subscribeToReadButton = view.findViewById<MaterialButton>(R.id.subscribe_to_read_button)
        subscribeToReadButtonContainer = view.findViewById<FrameLayout>(R.id.subscribe_to_read_button_container)
        calendarButton = view.findViewById<ImageButton>(R.id.publication_details_toolbar_calendar)
        actionMenuButton = view.findViewById<ImageButton>(R.id.publication_details_toolbar_more)
        errorNoInternetConnection = view.findViewById<TextView>(R.id.error_no_internet_connection)
        publicationDetailsLoadingStatusView = view.findViewById<LoadingStatusView>(R.id.publication_details_loading_status_view)
        tabLayout = view.findViewById<TabLayout>(R.id.publication_details_tab_layout)

        // The listener reads masthead and mastheadToolbarOffset on every scroll, so both must be
        // set before the app bar moves.
        appbar?.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // Home has no back arrow and leaves the follow and subscribe buttons without handlers.
        if (isHome) {
            toolbar?.apply {
                navigationIcon = null
            }
        } else {
            toolbar?.setNavigationOnClickListener { router.activity?.onBackPressed() }
            favoriteButton?.setOnClickListener {
                viewModel.toggleFavorite()
            }
            subscribeToReadButton?.setOnClickListener { viewModel.presentSubscriptionScreen() }
        }

        // Cleared first so that recreating the view does not append a second "read by date" row.
        actionMenuData.clear()
        actionMenuData.add(CommonListItem(0, R.drawable.ic_date_range_black_24dp, activity?.getString(R.string.read_newspaper_by_date), null, false, ReadByDateListener(this)))

        // ViewModelProvider keys the instance by class in this controller's store, so a recreated
        // view gets the same view model back; activity!! throws if there is no activity.
        viewModel = ViewModelProvider(viewModelStore, PublicationDetailsViewModelFactory(activity!!.application, args, router)).get(PublicationDetailsViewModel::class.java)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // new ones are added on the next onCreateView.
        viewModel.titleLiveData().observe(viewLifecycleOwner, TitleObserver(this))

        viewModel.publicationLiveData().observe(viewLifecycleOwner, PublicationObserver(this))

        viewModel.latestIssuesLiveData().observe(viewLifecycleOwner, LatestIssuesObserver(this))

        viewModel.mastheadTextLiveData().observe(viewLifecycleOwner, MastheadObserver(this))

        // Outside the home screen: show the toolbar extender for subscribers, otherwise follow the following state
        if (!isHome) {
            // A subscriber always sees the toolbar extender and the following state is never
            // observed, so the follow button's visibility is left as the layout sets it.
            val hasSubscription = appConfiguration.accountStatus.isSubscribed
            val hasFollow = appConfiguration.featureFlags.hasFollowFeature

            if (hasSubscription) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                viewModel.followingLiveData().observe(viewLifecycleOwner, FollowingObserver(this, hasFollow))
            }
        }

        viewModel.servicesLiveData().observe(viewLifecycleOwner, ServicesObserver(this))


        viewModel.pagesLiveData().observe(viewLifecycleOwner, PagesObserver(this))

        viewModel.favoriteLiveData().observe(viewLifecycleOwner, FavoriteObserver(this))

        // The subscription feeds ConnectionListener, which forwards each connectivity value to
        // onNetworkConnectionStateChanged.
        compositeDisposable.add(subscribeConnectionChanges(ConnectionListener(this)))

        // Applies the current connectivity right away instead of waiting for the first change.
        onNetworkConnectionStateChanged(isNetworkConnected)

        return view
    }



    /**
     * Runs on both latest-issue and masthead changes and reads the current live data values
     * itself. It returns if the view is gone and does nothing while the issues are Uninitialized.
     * A non-empty list builds a fresh adapter around its first issue; for example, three issues
     * whose adapter has two pages show the tabs, while one page hides them.
     */
    private fun showNewspapers() {
        if (view == null)
            return
        if (viewModel.latestIssuesLiveData().value !is Resource.Uninitialized ) {
            val latestIssues = viewModel.latestIssuesLiveData().value?.data
            val newspapers = latestIssues?.map { HubItem.Newspaper(it, false) } ?: emptyList()

            // The supplements page is wanted only when the view model reports supplements and the
            // masthead text is non-null and non-empty.
            val shouldBeVisible = viewModel.hasSupplements() && !viewModel.mastheadTextLiveData().value?.data.isNullOrEmpty()

            if (!latestIssues.isNullOrEmpty()) {
                val adapter = PublicationDetailsPagerAdapter(activity as ConductorActivity, viewLifecycleOwner, viewModel, latestIssues[0], !viewModel.collectionsLiveData().value.isNullOrEmpty(), shouldBeVisible)

                publicationDetailsViewPager?.adapter = adapter

                tabLayout?.run {
                    val visibility = adapter.count > 1
                    // fade the tabs in when they first appear
                    if (this.visibility == View.GONE && visibility) {
                        alpha = 0f
                        animate().alpha(1f).setDuration(300).setListener(null)
                        this.visibility = View.VISIBLE
                    } else {
                        this.visibility = if (visibility) View.VISIBLE else View.GONE
                    }
                    // Linked after the adapter is set so the tabs take their titles from the new
                    // pages.
                    setupWithViewPager(publicationDetailsViewPager)
                }

                adapter.bindLatestIssues(newspapers)

                // Removing first keeps repeated calls from stacking the same listener on the
                // pager.
                publicationDetailsViewPager?.removeOnPageChangeListener(pageChangeListener)
                publicationDetailsViewPager?.addOnPageChangeListener(pageChangeListener)
            }

            val status = viewModel.latestIssuesLiveData().value
            // A loaded but empty list shows the "nothing found" message; any other state,
            // including loading and errors, is bound to the status view, and the toolbar button is
            // wired.
            if (status is Resource.Loaded && status.data.isEmpty()) {

                val message = getString(R.string.local_store_nothing_found)


                publicationDetailsLoadingStatusView?.setError(message)
            } else {
                viewModel.latestIssuesLiveData().value?.bindLoadingStatusWithDefault(publicationDetailsLoadingStatusView)

                if (isActionMenuEnabled) {
                    actionMenuButton?.let { actionMenuButton ->
                        actionMenuButton.setOnClickListener(ActionMenuClickListener(actionMenuButton, this))
                        actionMenuButton.visibility = View.VISIBLE
                    }
                } else {
                    calendarButton?.let { calendarButton ->
                        calendarButton.setOnClickListener { onCalendarPressed(it) }
                        calendarButton.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Shown only when the view model allows subscribing, reports a subscribe-to-read option and
     * the screen is not home; both the publication and the services observers call this, since
     * either can change the result.
     */
    private fun updateSubscribeToReadButtonVisibility() {
        subscribeToReadButtonContainer?.let {
            it.isVisible = viewModel.canSubscribeToRead() && viewModel.hasSubscribeToRead() && !isHome
        }
    }

    /**
     * Measures the title at the largest font on a copy of the view's paint, so the view's own
     * paint keeps its size. If the title fits, for example 300px against a 400px limit, the view
     * switches to the large size; otherwise the size it already has is kept.
     */
    private fun setMastheadText(title: String?) {
        masthead?.apply {
            val titleSizeMax = resources.getDimension(R.dimen.publication_details_masthead_large_font) // Largest font size
            val titleWidthMax = resources.getDimension(R.dimen.publication_details_masthead_max_width) // Largest allowed width
            val textPaint = Paint(paint) // Existing paint object
            textPaint.textSize = titleSizeMax
            if (textPaint.measureText(title) < titleWidthMax) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeMax)
            }
            text = title
        }
    }

    /**
     * With a logo URL the text is left to MastheadImageTarget, which sets it after the load
     * succeeds or fails; without one the title is set at once.
     */
    private fun showMasthead(url: String?, title: String?) {
        masthead?.apply {
            if (url != null) {
                GlideApp.with(context).asBitmap().load(url).into(MastheadImageTarget(this, this@PublicationDetailsViewController, url, title))
            } else {
                setMastheadText(title)
            }
        }
    }

    /**
     * Glide target that places the loaded logo as the masthead's left drawable and then decides
     * whether the title text stays beside it.
     */
    class MastheadImageTarget(private val view: TextView, private val controller: PublicationDetailsViewController, url: String, private val fallbackText: String?) : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            val drawable = BitmapDrawable(view.context.resources, resource)

            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            // 8 dp converted to pixels for the current screen density.
            view.compoundDrawablePadding = scaleToDensity(8)

            // The title text is shown beside the logo only when the logo is narrow enough
            val maxBannerWidth = view.context.resources.getDimensionPixelOffset(app.R.dimen.feed_source_max_icon_width)
            // With a 120px limit, a 100px-wide logo keeps the title beside it and a 200px-wide
            // logo clears the text; a limit of 0 always clears it.
            if (maxBannerWidth != 0 && resource.width <= maxBannerWidth) {
                controller.setMastheadText(fallbackText)
            } else {
                controller.setMastheadText("")
            }
        }

        /**
         * Without a logo the plain title is shown.
         */
        override fun onLoadFailed(drawable: Drawable?) {
            controller.setMastheadText(fallbackText)
        }
    }


    /**
     * Builds a request for the publication's issue on the chosen date and opens it as soon as it
     * is ready.
     */
    private fun onDateSelected(date: Date) {
        val newspaperInfo = NewspaperInfo()
        newspaperInfo.title = viewModel.getTitle()
        newspaperInfo.issueDate = date
        openNewspaper(newspaperInfo, true, false, false)
    }

    /**
     * The popup is anchored below the tapped view, and dates are bound only when the view model
     * has calendar data.
     */
    private fun onCalendarPressed(view: View) {
        val calendarPopup = CalendarPopup(view.context, router, DateSelectedListener(this))
        calendarPopup.showAsDropDown(view)
        viewModel.getCalendar()?.let { calendarPopup.bind(it) }
    }

    /**
     * Once the publication is loaded, region takes the service host, or the publication's imageUrl
     * when there is no host, and kind takes its period. The flags map as follows: openOnReady sets
     * isSelected, isSkipDownload sets isNew, and isLongPaymentFlow sets both isDownloaded and
     * isHidden. onDateSelected's (true, false, false) therefore sets only isSelected.
     */
    fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean, isLongPaymentFlow: Boolean, isSkipDownload: Boolean) {
        viewModel.publicationLiveData().value?.let { latest ->
            val host = viewModel.serviceLiveData().value?.host ?: latest.imageUrl
            newspaperInfo.region = host
            newspaperInfo.kind = latest.frequencyType
        }

        ArticleUtils.fetchNewspaperInfo(activityAsBase, IssueOpener.IssueRequest(newspaperInfo).apply {
            isSelected = openOnReady
            isNew = isSkipDownload
            isDownloaded = isLongPaymentFlow
            isHidden = isLongPaymentFlow
        }, null)
    }

    /**
     * Acts only on the collection request code and only when both a collection and a profile id
     * came back; sectionId may be null. Open popup controllers are closed before the collection is
     * pushed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == collectionRequestCode) {
            val sectionId = data?.getStringExtra("COLLECTIONS_CID")
            val collection = data?.getParcelableExtra<com.evsanor.pressreader.android.reading.seltanix.model.Collection>("SELECTED_COLLECTION")
            val profileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")

            if (collection != null && profileId != null) {
                dialogRouter?.let { popupRouter ->
                    ArticleUtils.closePopupControllers(popupRouter)
                }
                ServiceLocator.getInstance().appSettings.pushCollection(dialogRouter!!, sectionId, collection, profileId)
            }
        }
    }

    /** The masthead moves towards the toolbar as the app bar collapses. */
    class AppBarOffsetListener(private val controller: PublicationDetailsViewController) : AppBarLayout.OnOffsetChangedListener {
        /**
         * verticalOffset runs from 0 down to -totalScrollRange. With a range of 200, an offset of
         * -50 and a 40px travel, the fraction is 0.25 and the masthead moves 10px; a range of 0
         * keeps it in place.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val range = appBarLayout.totalScrollRange
            val fraction = if (range > 0) -verticalOffset.toFloat() / range else 0f
            controller.masthead?.translationY = fraction * controller.mastheadToolbarOffset
        }
    }

    /** The action menu's "read by date" row: closes the menu and opens the calendar. */
    class ReadByDateListener(private val controller: PublicationDetailsViewController) : CommonListItem.RowClickListener {
        /**
         * The calendar is anchored to the action menu button; if that button is gone the popup is
         * only dismissed.
         */
        override fun onClick(view: View, item: CommonListItem, index: Int) {
            controller.actionWindow?.dismiss()
            controller.actionMenuButton?.let { controller.onCalendarPressed(it) }
        }
    }

    class TitleObserver(private val controller: PublicationDetailsViewController) : Observer<String> {
        override fun onChanged(value: String) {
            // The view model's title becomes the toolbar title.
            controller.toolbar?.title = value
        }
    }

    /** A loaded publication brings its masthead logo and the subscribe-to-read offer. */
    class PublicationObserver(private val controller: PublicationDetailsViewController) : Observer<Publication> {
        override fun onChanged(value: Publication) {
            controller.showMasthead(value.logoUrl, value.title)
            controller.updateSubscribeToReadButtonVisibility()
        }
    }

    class LatestIssuesObserver(private val controller: PublicationDetailsViewController) : Observer<Resource<List<Publication>>> {
        /**
         * The value is ignored; showNewspapers reads the current live data values itself.
         */
        override fun onChanged(value: Resource<List<Publication>>) {
            controller.showNewspapers()
        }
    }

    /** The masthead text decides whether the supplements tab is shown, so the pages are rebuilt. */
    class MastheadObserver(private val controller: PublicationDetailsViewController) : Observer<Resource<String>> {
        override fun onChanged(value: Resource<String>) {
            controller.showNewspapers()
        }
    }

    /** The toolbar extender shows while the title is followed; the follow button only with the feature. */
    class FollowingObserver(private val controller: PublicationDetailsViewController, private val hasFollow: Boolean) : Observer<Boolean> {
        /**
         * hasFollow comes from the feature flag at construction, so only the extender follows the
         * observed value.
         */
        override fun onChanged(value: Boolean) {
            controller.toolbarExtender?.visibility = if (value) View.VISIBLE else View.GONE
            controller.favoriteButton?.isVisible = hasFollow
        }
    }

    class ServicesObserver(private val controller: PublicationDetailsViewController) : Observer<List<Service>> {
        /**
         * The list itself is unused; any change can alter whether subscribe-to-read is offered.
         */
        override fun onChanged(value: List<Service>) {
            controller.updateSubscribeToReadButtonVisibility()
        }
    }

    /** A page of issues that fails to load shows the error in the status view. */
    class PagesObserver(private val controller: PublicationDetailsViewController) : Observer<Resource<List<HubItemView<*>>>> {
        override fun onChanged(value: Resource<List<HubItemView<*>>>) {
            // Only errors are acted on here, and the status view decides whether retry is offered
            // from canTryAgain.
            if (value is Resource.Error) controller.publicationDetailsLoadingStatusView?.showError(value.message, value.canTryAgain)
        }
    }

    class FavoriteObserver(private val controller: PublicationDetailsViewController) : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            // The selected state drives the follow button's followed look.
            controller.favoriteButton?.isSelected = value
        }
    }

    class ConnectionListener(private val controller: PublicationDetailsViewController) : Consumer<Boolean> {
        /**
         * Runs for each connectivity value the Rx subscription emits.
         */
        override fun accept(isConnected: Boolean) {
            controller.onNetworkConnectionStateChanged(isConnected)
        }
    }

    /** Opens the action menu (actionMenuData) below its button. */
    class ActionMenuClickListener(private val button: View, private val controller: PublicationDetailsViewController) : View.OnClickListener {
        /**
         * A new modal popup, 250 dp wide, is built on each tap and remembered in actionWindow so a
         * row click can close it.
         */
        override fun onClick(view: View) {
            val window = ListPopupWindowEx(button.context)
            window.anchorView = button
            window.setAdapter(PopupMenuAdapter(button.context, controller.actionMenuData))
            window.setContentWidth(ArticleUtils.scaleToDensity(250))
            window.isModal = true
            controller.actionWindow = window
            window.show()
        }
    }

    /**
     * Function-typed callback that CalendarPopup invokes with the picked date.
     */
    class DateSelectedListener(private val controller: PublicationDetailsViewController) : (Date) -> Unit {
        override fun invoke(date: Date) {
            controller.onDateSelected(date)
        }
    }
}

/** Binds the loading status view with the default message. */
private fun Resource<*>.bindLoadingStatusWithDefault(view: LoadingStatusView?) =
    ArticleUtils.bindLoadingStatusWithDefault(this, view, null, 2)

/**
 * Exposes data() as a nullable property, which showNewspapers reads with `?.data`.
 */
private val <T> Resource<T>.data: T?
    get() = data()

/**
 * Converts dp to pixels through ArticleUtils for MastheadImageTarget's padding.
 */
private fun scaleToDensity(dp: Int): Int = ArticleUtils.scaleToDensity(dp)

/** The issue frequency that a NewspaperInfo's kind holds. */
private val Publication.frequencyType
    get() = period
