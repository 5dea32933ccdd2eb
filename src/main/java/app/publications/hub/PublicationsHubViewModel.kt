/*
 * Builds the publications hub screen as an ordered list of typed section views. rebuildSections
 * reads a section configuration and fills each section from on-demand repositories. Each
 * repository load is given a callback that calls rebuildSections again when its data arrives. A
 * pass stops at the first section still loading, may insert a banner row, and publishes Loaded,
 * Loading or Error through sectionsLiveData. The init block subscribes to event-bus events and
 * starts an initial load on an IO thread. Every Rx subscription is held in one CompositeDisposable
 * that onCleared clears, and pull-to-refresh runs catalog calls for all reachable services in
 * parallel.
 */
package app.publications.hub

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CategoriesRepository
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.LatestIssuesRepository
import com.evsanor.pressreader.android.publications.model.Mode
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.SectionType
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import app.banners.BannerPresenterInterface
import app.banners.ConstantTrialFlag
import app.banners.OpenOnboardingBannerPresenter
import app.banners.TrialBannerPresenterInterface
import app.banners.TrialFlag
import app.events.EventBus
import app.notify.Resource
import app.notify.ServiceRegistry as ServiceManager
import app.catalog.Country
import app.catalog.Language
import app.catalog.Publication
import app.notify.events.CatalogLoadedEvent
import app.notify.events.CatalogResetEvent
import app.feed.net.HotspotEvent
import app.feed.net.ServiceSettings
import app.notify.events.ItemsUpdatedEvent
import app.notify.events.RefreshRequest
import app.notify.events.ResetRequest
import app.notify.events.SubscriptionStatusEvent as StatusChangedEvent
import app.notify.HotzoneController
import app.di.providers.PressApp as ServiceLocator
import app.localstore.list.FilterMenuAdapter
import app.article.util.ArticleUtils
import app.publications.R
import app.publications.books.vm.BooksViewModel
import app.publications.filter.FilterEvent
import app.utils.resources.getIdentifier
import app.util2.createAllFilter
import app.util2.createCategoryFilter
import app.util2.createDownloadedFilter
import app.util2.getTopMagazinesFilter as createTopMagazinesFilter
import app.util2.getTopNewspapersFilter as createTopNewspapersFilter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PublicationsHubViewModel(application: Application, override val booksViewModel: BooksViewModel) : AndroidViewModel(application), FilterableVM, PublicationsHubVMContract {
	/**
	 * Set to true by loadInitialData when any service's sync state reports a trial, then passed to
	 * ArticleUtils.buildNewspaperFilters.
	 */
	var unlimitedAccount = false
	override var thumbnailUrl: String? = null
	var unlimitedMode = false
	/**
	 * Stays Uninitialized until loadInitialData builds at least one filter; the Filters section
	 * reads both its data and its loading state.
	 */
	var filtersResource: Resource<List<FilterMenuAdapter.FilterItem>> = Resource.Uninitialized()
	/**
	 * Filled by loadInitialData with +=, so entries are appended to whatever the list already
	 * holds rather than replacing it.
	 */
	val countries: MutableList<Country> = mutableListOf()
	val languages: MutableList<Language> = mutableListOf()
	val categoriesRepository: CategoriesRepository = CategoriesRepository()
	val filteredNewspapers = FilteredNewspapersRepository()
	/**
	 * Its constructor takes the integer resource publications_latest_issues_count.
	 */
	val latestIssues: LatestIssuesRepository = LatestIssuesRepository(application.resources.getInteger(R.integer.publications_latest_issues_count))

	/**
	 * Resolved on first use, which happens inside loadInitialData, so the provider is not looked
	 * up while the view model is being constructed.
	 */
	private val newspaperProviderLazy by lazy { ServiceLocator.getInstance().newspaperProvider }
	/**
	 * Owns every subscription made here, including the hotzone status observer, so that onCleared
	 * can release them in one call.
	 */
	private val subscription = CompositeDisposable()
	override val filterEvent = MutableLiveData<FilterEvent>()
	override val filterLiveData = MutableLiveData<BasePublicationsVMContract.FilterData>()
	override val sectionsLiveData: MutableLiveData<Resource<List<HubItemView<*>>>> = MutableLiveData()
	override val scrollToTopLiveData = MutableLiveData<Boolean>()
	override val showOnboardingFinishedBanner = MutableLiveData<Boolean>()
	override val shouldRequestPermissionForGiftBanner: MutableLiveData<Boolean> = MutableLiveData()
	/**
	 * All three presenters may be null, and the banner logic reads them only through safe calls.
	 */
	private val actionBannerPresenter: BannerPresenterInterface? = ServiceLocator.getInstance().actionBannerPresenter
	private val trialBannerPresenter: TrialBannerPresenterInterface? = ServiceLocator.getInstance().trialBannerPresenter
	private val openOnboardingBannerPresenter: OpenOnboardingBannerPresenter? = ServiceLocator.getInstance().openOnboardingBannerPresenter

	/**
	 * rebuildSections writes sectionsLiveData with setValue, which LiveData accepts only on the
	 * main thread, so the rebuild is posted through the handler rather than run on the observer's
	 * thread.
	 */
	private val hotzoneObserver = HotzoneController.HotzoneObserver {
		HandlerHolder.getHandler().post {
			rebuildSections()
		}
	}

	private val analyticsTracker = ServiceLocator.getInstance().analyticsService

	override val swipeRefreshing = MutableLiveData<Boolean>()

	override val loading = MutableLiveData<Boolean>()

	/**
	 * Passed as both showDate and showDownload for every newspaper item built in
	 * getHubNewspapersByFilter.
	 */
	private val presentIssueAsExemplar = ServiceLocator.getInstance().appConfiguration.publications.presentIssueAsExemplar

	override val categoriesImageUrl: String?
		get() = categoriesRepository.categoriesImageUrl

	init {
		// Observers see Loading before any section data exists, so the screen starts in a loading
		// state rather than empty.
		sectionsLiveData.value = Resource.Loading()
		// Each bus event is observed on the main thread, so its handler can update LiveData and
		// rebuild sections directly.
		subscription.add(EventBus.instance.observe(CatalogLoadedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(CatalogLoadedHandler(this)))
		subscription.add(EventBus.instance.observe(CatalogResetEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(CatalogResetHandler(this)))
		subscription.add(EventBus.instance.observe(ItemsUpdatedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(ItemsUpdatedHandler(this)))
		subscription.add(EventBus.instance.observe(ResetRequest::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(ResetRequestHandler(this)))
		subscription.add(EventBus.instance.observe(RefreshRequest::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(RefreshRequestHandler(this)))
		// The initial load action runs on an IO thread, and its completion handler is delivered
		// back on the main thread.
		subscription.add(Completable.fromAction(LoadCompletableAction(this))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(LoadCompletedHandler(this)))
		subscription.add(EventBus.instance.observe(HotspotEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(HotspotEventHandler(this)))
		subscription.add(EventBus.instance.observe(StatusChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(StatusChangedHandler(this)))
		// observeStatus returns a disposable, which is stored with the others so that the hotzone
		// observer is released in onCleared.
		subscription.add(ServiceLocator.getInstance().hotzoneController.observeStatus(hotzoneObserver))
	}

	/**
	 * Starts a catalog refresh for every reachable service, plus a hotzone and books refresh, and
	 * shows the swipe spinner until all of them finish.
	 */
	override fun onPullRefresh() {
		// Ignores a new pull while a refresh is already running.
		if (swipeRefreshing.value == true) {
			return
		}

		swipeRefreshing.postValue(true)

		val serviceReachability = ServiceLocator.getInstance().getServiceReachability()
		// flatMap runs one CatalogCallable per service, each on its own IO thread. The wrapping
		// Completable completes when all of them complete, and mergeWith runs the hotzone and
		// books refresh alongside them. With 3 services, four tasks run in parallel. The first
		// error ends the merge, and onErrorComplete turns it into completion, so the spinner is
		// cleared even if other tasks are still running.
		subscription.add(
			Completable.fromObservable(
				Observable.fromIterable(serviceReachability.services)
					.flatMap { service: Service ->
						Observable
							.fromCallable(CatalogCallable(service))
							.subscribeOn(Schedulers.io())
					}
			).mergeWith(Completable.fromAction {
				ServiceLocator.getInstance().hotzoneController.refresh()
				// Inside this lambda, this is the view model, which the companion helper needs in
				// order to reach booksViewModel.
				refreshBooks(this)
			}).subscribeOn(Schedulers.io())
			.onErrorComplete()
			.subscribe { swipeRefreshing.postValue(false) }
		)
	}

	override fun onCleared() {
		// Subscriptions are disposed before the repositories are cleared, so no event handler or
		// load callback runs against emptied repositories.
		subscription.clear()
		filteredNewspapers.clear()
		latestIssues.clear()
		categoriesRepository.clear()
	}

	/** Drops what was loaded and builds the hub again from the catalog. */
	override fun startLoad() {
		// Emptying all three repositories first means the rebuild below starts with no cached
		// sections.
		filteredNewspapers.clear()
		latestIssues.clear()
		categoriesRepository.clear()
		rebuildSections()
	}

	/** A section's data arrived: the hub is built again. */
	internal fun onSectionLoaded() = rebuildSections()

	/**
	 * Read from the service manager on every access, so callers always get the current list of
	 * services.
	 */
	val services: List<Service>
		get() {
			val serviceManager = ServiceLocator.getInstance().serviceManager
			return serviceManager.services
		}

	/**
	 * Rebuilds the whole section list from scratch on every call. Each repository load is given a
	 * callback that calls this method again, so sections fill in over several passes as data
	 * arrives. Because it calls setValue, it must run on the main thread.
	 */
	private fun rebuildSections() {
		val sections = mutableListOf<HubItemView<*>>()
		var isLoading = false

		shouldRequestPermissionForGiftBanner.postValue(null)

		val accountState = ServiceLocator.getInstance().appConfiguration
		// Explorer with region enabled gives oem_explorer; explorer without region gives oem_home;
		// any other combination uses the default configuration.
		val pubHubConfiguration: PubHubConfiguration = if (accountState.oem.explorer && accountState.region.enabled) {
			PubHubConfiguration.oem_explorer
		} else if (accountState.oem.explorer && !accountState.region.enabled) {
			PubHubConfiguration.oem_home
		} else {
			PubHubConfiguration.default
		}

		// Sections are processed in configuration order, and each branch yields whether that
		// section is still loading.
		for (section in pubHubConfiguration.items) {

			isLoading = when (section.type) {
				SectionType.All -> {
					val filter = createAllFilter().apply {
						// A section with a null cidFilter is also cid-restricted, because null is
						// not an instance of CidFilter.All.
						cidRestricted = section.cidFilter !is CidFilter.All
					}

					addPublicationSection(sections, filter, section)
				}
				SectionType.Default -> {
					val service = ServiceManager.getDefaultService()
					var servicePublications: Resource<List<Publication>>? = null

					if (service != null) {
						val filter = createFavoritesFilter().apply {
							addService(service)
						}
						// The favorites filter, restricted to the default service, is the key used
						// both for this load and for the lookup in getHubNewspapersByFilter.
						servicePublications = filteredNewspapers.loadForFilterIfNeeded(filter, FeaturedLoadedHandler(this))
						val featuredNewspapers = getHubNewspapersByFilter(filter)

						if (featuredNewspapers.isNotEmpty()) {
							if (section.show_title) {
								sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(filter), filter.title, section.seeAll))
							}

							sections.add(HubItemView.FeaturedPublications(featuredNewspapers, filter))
						}
					}

					// If there is no default service, servicePublications stays null, and its
					// loading state decides this branch on that null.
					servicePublications.isLoading()
				}
				SectionType.Filters -> {
					val filters = filtersResource.data

					// An empty or missing filter list adds no section; only the filters' loading
					// state is reported.
					if (filters?.isNotEmpty() == true) {
						val filterItems = filters.map { HubItem.Filter(it) }
						sections.add(HubItemView.Filters(filterItems))
					}

					filtersResource.isLoading()
				}
				SectionType.Categories -> {
					// The categories are read before the load call, so data that arrives later is
					// shown on the pass triggered by CategoriesLoadedHandler.
					val categories = categoriesRepository.categories.data
					categoriesRepository.loadCategoriesIfNeeded(CategoriesLoadedHandler(this))
					var loading = categoriesRepository.categories is Resource.Loading

					if (categories?.isNotEmpty() == true) {
						val sortType = section.sort.toNewspaperFilterSortType()

						for (category in sortCategories(categories, sortType)) {
							val filter = createCategoryFilter(category, sortType).apply {
								cidRestricted = section.cidFilter !is CidFilter.All
								titleRestricted = section.cidFilter !is CidFilter.All
							}

							// Each category becomes its own publication section. The loop stops at
							// the first category still loading. With five categories where the
							// third is loading, only the first three are built in this pass, and
							// the outer loop also stops after this branch.
							loading = addPublicationSection(sections, filter, section)
							if (loading) {
								break
							}
						}
					}

					loading
				}
				SectionType.CategoriesPanel -> {
					val categories = categoriesRepository.categories.data
					// Shows all sorted categories as one panel, with an optional localized
					// "categories" header, instead of one section per category.
					categoriesRepository.loadCategoriesIfNeeded(CategoriesSectionHandler(this))

					if (categories?.isNotEmpty() == true) {
						if (section.show_title) {
							sections.add(HubItemView.TextHeader(HubItem.Text(getApplication<Application>().resources.getString(R.string.categories))))
						}

						val sortedCategories = sortCategories(categories, section.sort.toNewspaperFilterSortType())
						sections.add(HubItemView.Categories(sortedCategories.map { HubItem.Category(it) }))
					}

					categoriesRepository.categories.isLoading()
				}
				SectionType.Favorites -> {
					val sortType = section.sort.toNewspaperFilterSortType()
					val filter = NewspaperFilter(
						NewspaperFilter.Mode.Favorites, ServiceLocator.getInstance().context.getString(R.string.my_publications), sortType
					)

					addPublicationSection(sections, filter, section)
				}
				SectionType.Downloaded -> {
					val filter = createDownloadedFilter(section.sort.toNewspaperFilterSortType())
					addPublicationSection(sections, filter, section)
				}
				SectionType.LatestIssues -> {
					// A missing cidFilter is treated as CidFilter.All.
					when (val cidFilter = section.cidFilter ?: CidFilter.All) {
						is CidFilter.Cid -> {
							addPublicationSectionByCid(sections, cidFilter.cid, section, ServiceManager.getDefaultService())
						}
						is CidFilter.All, is CidFilter.Main -> {
							val service = ServiceManager.getDefaultService()
							if (service == null) {
								false
							} else {
								// The latest-newspapers cache is keyed by the pair of service and
								// section, so two sections with different settings load
								// separately.
								val newspapersResource = latestIssues.loadNewspapersIfNeeded(service to section, LatestNewspapersHandler(this))
								val newspapers = newspapersResource?.data ?: emptyList()
								var issuesLoading = false

								if (newspapers.isNotEmpty()) {
									// A combined section with more than one newspaper fetches all
									// their issues in one request keyed by their comma-joined
									// names; for example, names a and b give the key "a,b".
									// Otherwise, each newspaper gets its own section through
									// addPublicationSectionByCid.
									if (section.isCombined && newspapers.size > 1) {
										val cids = newspapers.joinToString(",") { it.name }
										val latestIssuesResource = latestIssues.loadLatestIssuesIfNeeded(service to cids, LatestIssuesHandler(this))
										val issues = latestIssuesResource?.data ?: emptyList()

										if (issues.isNotEmpty()) {
											val filter = createAllFilter().apply {
												this.cids = newspapers.map { it.name }
												// The section title is preferred; the other_issues
												// string is used when the section has no title.
												title = section.title ?: getApplication<Application>().applicationContext.resources.getString(R.string.other_issues)
											}

											if (section.show_title) {
												sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(filter), filter.title, section.seeAll))
											}

											val hubIssues = issues.map { HubItem.Newspaper(it, !section.show_title) }

											if (section.mode == Mode.Grid) {
												sections.add(HubItemView.PublicationsGrid(hubIssues, filter))
											} else {
												sections.add(HubItemView.PublicationsSection(hubIssues, filter))
											}
										}

										issuesLoading = latestIssuesResource.isLoading()
									} else {
										newspapers.forEach { newspaper ->
											addPublicationSectionByCid(sections, newspaper.name, section, service)
										}
									}
								}

								// This branch counts as loading while either the newspaper list or
								// the combined issues are loading.
								newspapersResource.isLoading() || issuesLoading
							}
						}
					}
				}
				SectionType.Linked -> {
					// Only linked services that are not registered-user services are listed here,
					// one section per service.
					val linkedServices = services.filterNot { it.isRegisteredUser() }

					// any stops at the first service whose section is still loading, so later
					// linked services are not added in that pass.
					linkedServices.any {
						val filter = NewspaperFilter(
							NewspaperFilter.Mode.All,
							it.displayName,
							section.sort.toNewspaperFilterSortType()
						).apply {
							// Each linked service's filter gets an id built from its host, so
							// different services are kept apart.
							updateId("linked_service.${it.host}")
							cidRestricted = section.cidFilter !is CidFilter.All
							titleRestricted = section.cidFilter !is CidFilter.All
						}

						addPublicationSection(sections, filter, section, it)
					}
				}
				SectionType.RecentlyRead -> {
					val filter = createRecentlyReadFilter()
					addPublicationSection(sections, filter, section)
				}
				SectionType.TopNewspapers -> {
					val filter = createTopNewspapersFilter(section.sort.toNewspaperFilterSortType())
					addPublicationSection(sections, filter, section)
				}
				SectionType.TopMagazines -> {
					val filter = createTopMagazinesFilter(section.sort.toNewspaperFilterSortType())
					addPublicationSection(sections, filter, section)
				}
				// These section types add nothing and never hold up the rebuild.
				SectionType.Local, SectionType.Recommended, SectionType.Language, SectionType.Country -> false
				SectionType.Books -> {
					// When books are enabled, adds a header and the Books item; the branch never
					// reports loading.
					if (ServiceLocator.getInstance().appConfiguration.publications.booksEnabled) {
						val bookFilter = createAllFilter().apply {
							kind = Publication.Kind.Book
							title = ServiceLocator.getInstance().context.getString(R.string.books)
							key = "books"
						}
						sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(bookFilter), bookFilter.title, section.seeAll))
						sections.add(HubItemView.Books(HubItem.Books))
					}
					false
				}
			}

			// stop at the first section that is still loading
			if (isLoading) {
				break
			}
		}

		// Any section at all gives Loaded. No sections while something is still loading gives
		// Loading. No sections and nothing loading gives an Error carrying the
		// error_contacting_server string.
		val resource: Resource<List<HubItemView<*>>> = if (sections.isNotEmpty()) {
			if (actionBannerPresenter?.isEnabled == true) {
				// A presenter value that is not yet loaded is replaced by a false flag, and an
				// observer is registered so the hub rebuilds once the value arrives.
				val trialFlag = when (val banner1 = trialBannerPresenter?.value) {
					is Resource.Loaded -> banner1.data as TrialFlag
					else -> {
						ConstantTrialFlag(false).apply {
							trialBannerPresenter?.observe { rebuildSections() }
						}
					}
				}
				val opnonboardingShow = when (val banner1 = openOnboardingBannerPresenter?.value) {
					is Resource.Loaded -> banner1.data as TrialFlag
					else -> {
						ConstantTrialFlag(false).apply {
							openOnboardingBannerPresenter?.observeValue { rebuildSections() }
						}
					}
				}
				addBanners(sections, trialFlag, opnonboardingShow)
			} else {
				// Null flags are passed only when the action banner presenter is not enabled.
				// addBanners reads the flag values only after confirming it is enabled.
				addBanners(sections, null, null)
			}
			Resource.Loaded(sections)
		} else if (isLoading) {
			Resource.Loading()
		} else {
			Resource.Error(getApplication<Application>().resources.getString(R.string.error_contacting_server), false)
		}

		sectionsLiveData.value = resource
		loading.value = resource is Resource.Loading
	}

	/**
	 * Inserts a banner row into sections when the gift-banner conditions hold. It mutates the list
	 * passed in, before rebuildSections publishes that list.
	 */
	private fun addBanners(sections: MutableList<HubItemView<*>>, trialFlag: TrialFlag?, openOnboardingFlag: TrialFlag?) {
		val serviceReachability = ServiceLocator.getInstance().getServiceReachability()
		// The gift banner needs no network connection, an enabled action banner presenter, and at
		// least one of the two flags true.
		val showGiftBanner = !serviceReachability.isNetworkConnected() && actionBannerPresenter?.isEnabled == true &&
			(trialFlag?.value!! || openOnboardingFlag?.value!!)

		val hotspot = ServiceLocator.getInstance().hotzoneController
		val shouldRequestPermission = if (shouldRequestPermissionForGiftBanner.value != null) shouldRequestPermissionForGiftBanner.value!! else false
		if (!ServiceLocator.getInstance().userSettings.preferences.getBoolean("HS.banner.off", false) && hotspot.hotzoneEnabled) {
			val context: Context = getApplication<Application>()
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
			}
		}

		if (!showGiftBanner) {
			return
		}

		// positions is a comma-separated list: "1" adds the trial banner and "2" adds the
		// open-onboarding banner, each only if its presenter is enabled and its flag is true. "0"
		// and any other token add nothing. The order of the list sets the order of the banners, so
		// "2,1" puts onboarding first.
		val bannersPosition = ServiceLocator.getInstance().appConfiguration.banners.positions
		val position = 4
		// The row goes in at index 4 only when more than four sections exist. It is inserted even
		// if no banner qualifies and bannerList stays empty.
		if (position < sections.size) {
			val bannerList = mutableListOf<HubItem>()
			for (positionBanner in bannersPosition.split(",").toTypedArray()) {
				when (positionBanner) {
					"0" -> {}
					"1" -> if (trialBannerPresenter?.isEnabled == true && trialFlag?.value!!) bannerList.add(HubItem.TrialBanner)
					"2" -> if (openOnboardingBannerPresenter?.isEnabled == true && openOnboardingFlag?.value!!) bannerList.add(HubItem.OpenOnboardingBanner)
				}
			}
			sections.add(position, HubItemView.BannerSection(bannerList))
		}
	}

	/**
	 * The rebuild is posted rather than called directly, so it runs on the handler's thread after
	 * the current callback returns.
	 */
	override fun onCloseBanner() {
		HandlerHolder.getHandler().post {
			rebuildSections()
		}
	}

	private fun getHubNewspapersByFilter(filter: NewspaperFilter): List<HubItem.Newspaper> {
		// Looks up the cached resource by filter. It returns an empty list when nothing is cached
		// for that filter or the resource has no data yet.
		val filterValue = filteredNewspapers.newspapers[filter]
		val allNewspapers = filterValue?.data
		return allNewspapers?.map {
			HubItem.Newspaper(it, showDate = presentIssueAsExemplar, showDownload = presentIssueAsExemplar)
		}.orEmpty()
	}

	/**
	 * Adds the service to the caller's filter, starts or reuses the filtered load, and appends an
	 * optional header plus a grid or row of publications. It returns whether that load is still in
	 * progress. Without a service, it adds nothing.
	 */
	private fun addPublicationSection(sections: MutableList<HubItemView<*>>, filter: NewspaperFilter, section: Section, service: Service? = ServiceManager.getDefaultService()): Boolean {
		var filteredPublications: Resource<List<Publication>>? = null

		if (service != null) {
			filter.addService(service)
			filteredPublications = filteredNewspapers.loadForFilterIfNeeded(filter) { rebuildSections() }
			val allNewspapers = getHubNewspapersByFilter(filter)

			if (allNewspapers.isNotEmpty()) {
				if (section.show_title) {
					val columnCount = getApplication<Application>().resources.getInteger(R.integer.publications_column_count)
					// See-all is offered only when there are more items than one row plus one.
					// With 3 columns, at least 5 items are needed.
					val showAll = section.seeAll && allNewspapers.size > columnCount + 1

					// The title is chosen in this order: the string resource named by
					// title_res_key, then section.title, then filter.title. Empty keys and empty
					// titles are skipped.
					val title = section.title_res_key?.takeIf { it.isNotEmpty() }?.let { titleResKey ->
						val cleanedKey = titleResKey.takeIf { it.startsWith("PR.Android.") }?.removePrefix("PR.Android.") ?: titleResKey
						val resId = getIdentifier(getApplication<Application>(), "string", cleanedKey)
						// A resource id of 0 is treated as not found, and the filter's title is
						// used instead.
						if (resId != 0) {
							getApplication<Application>().resources.getString(resId)
						} else {
							filter.title
						}
					} ?: section.title?.takeIf { it.isNotEmpty() } ?: filter.title

					sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(filter), title, showAll))
				}

				if (section.mode == Mode.Grid) {
					sections.add(HubItemView.PublicationsGrid(allNewspapers, filter))
				} else {
					sections.add(HubItemView.PublicationsSection(allNewspapers, filter))
				}
			}
		}

		return filteredPublications.isLoading()
	}

	/**
	 * Builds one section for a single cid, from that cid's latest issues. Without a service, it
	 * adds nothing and reports not loading.
	 */
	private fun addPublicationSectionByCid(sections: MutableList<HubItemView<*>>, cid: String, section: Section, service: Service?): Boolean {
		if (service == null) {
			return false
		}

		val newspapersResource = latestIssues.loadLatestIssuesIfNeeded(service to cid) { rebuildSections() }
		val newspapers = newspapersResource?.data ?: emptyList()

		if (newspapers.isNotEmpty()) {
			val firstNewspaper = newspapers.first()

			// The section filter takes its title from the first issue and is narrowed to this cid.
			val filter = createAllFilter().apply {
				firstNewspaper.title?.let { title = it }
				this.cid = cid
			}

			if (section.show_title) {
				// With see-all, the header links to the filter; without it, a plain text header is
				// used. A missing title becomes an empty string.
				if (section.seeAll) {
					sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(filter), firstNewspaper.title ?: "", true))
				} else {
					sections.add(HubItemView.TextHeader(HubItem.Text(firstNewspaper.title ?: "")))
				}
			}

			val hubIssues = newspapers.map { HubItem.Newspaper(it, !section.show_title) }

			if (section.mode == Mode.Grid) {
				sections.add(HubItemView.PublicationsGrid(hubIssues, filter))
			} else {
				sections.add(HubItemView.PublicationsSection(hubIssues, filter))
			}
		}

		return newspapersResource.isLoading()
	}

	companion object {

		/**
		 * Makes blocking calls and publishes through postValue, so it can run off the main thread.
		 * Categories are loaded synchronously first, so their data is ready when it is read at the
		 * end.
		 */
		internal fun loadInitialData(viewModel: PublicationsHubViewModel) {
			viewModel.categoriesRepository.loadSync()
			// The covers' base URL: the default service's thumbnail server.
			viewModel.thumbnailUrl = ServiceManager.getDefaultService()?.let { ServiceSettings.forService(it).baseUrl } ?: ""

			val filter = createAllFilter()

			viewModel.countries += viewModel.newspaperProviderLazy.getCountries(filter)
			viewModel.languages += viewModel.newspaperProviderLazy.getLanguages(filter)

			// Stops at the first service whose state, either stored or obtained from getSyncState,
			// reports a trial.
			for (service in viewModel.services) {
				val state = service.syncState ?: getSyncState(service)
				if (state != null && state.hasTrial) {
					viewModel.unlimitedAccount = true
					break
				}
			}

			val filters = ArticleUtils.buildNewspaperFilters(viewModel.unlimitedAccount, filter)

			// With no filters built, filtersResource keeps its earlier state.
			if (filters.size > 0) {
				viewModel.filtersResource = Resource.Loaded(filters)
			}

			val categories = viewModel.categoriesRepository.categories.data ?: emptyList()

			// Sends all filter data in one object so the filter UI receives categories, countries,
			// languages and filters together.
			viewModel.filterLiveData.postValue(BasePublicationsVMContract.FilterData(categories, viewModel.countries, viewModel.languages, null, filters))
		}

		/**
		 * When books are enabled, reloads the books and resets the books search query to an empty
		 * string.
		 */
		private fun refreshBooks(viewModel: PublicationsHubViewModel) {
			if (ServiceLocator.getInstance().appConfiguration.publications.booksEnabled) {
				val booksViewModel = viewModel.booksViewModel
				booksViewModel.booksLoader.load(booksViewModel)
				booksViewModel.searchQuery.postValue("")
			}
		}
	}
}
