package app.publications.hub

import android.os.Handler
import app.catalog.Category
import app.catalog.CatalogUpdater
import app.article.util.ArticleUtils
import app.notify.Resource
import app.notify.SubscriptionState
import app.util2.getMainHandler
import app.util2.recentlyReadFilter
import app.util2.sortCategories as sortedCategories
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/*
 * The callbacks of PublicationsHubViewModel: each event the hub listens to, and each load it
 * starts, ends in a rebuild of the hub's sections.
 */

/** Whether a section's data is still on its way (a missing resource is not loading). */
internal fun Resource<*>?.isLoading(): Boolean = this is Resource.Loading<*>

/** The data a resource holds in any state, or null. */
internal val <T> Resource<T>.data: T?
    get() = data()

/** The main-thread handler the hub posts its rebuilds on. */
internal object HandlerHolder {
    fun getHandler(): Handler = getMainHandler()
}

internal fun createFavoritesFilter(): NewspaperFilter = app.util2.createFavoritesFilter(ArrayList())

internal fun createRecentlyReadFilter(): NewspaperFilter = recentlyReadFilter

internal fun sortCategories(categories: List<Category>, sort: NewspaperFilter.Sort): List<Category> =
    categories.sortedCategories(sort)

/** The subscription state of a service that has none stored yet, asked from its server. */
internal fun getSyncState(service: Service): SubscriptionState? = ArticleUtils.fetchSubscriptionStatus(service)

/** Loads the catalog of one service (pull to refresh). */
internal class CatalogCallable(private val service: Service) : Callable<Unit> {
    override fun call() {
        CatalogUpdater.getCatalog(service).loadCatalog()
    }
}

/** Runs the first load of the hub's filters and categories. */
internal class LoadCompletableAction(private val viewModel: PublicationsHubViewModel) : Action {
    override fun run() {
        PublicationsHubViewModel.loadInitialData(viewModel)
    }
}

/**
 * A catalog or account event, or a finished load, that changes what the hub shows. An event that
 * changes the catalog (reload) drops what was loaded before the sections are built again; a
 * finished load only builds them again.
 */
internal open class RebuildHandler<T>(private val viewModel: PublicationsHubViewModel, private val reload: Boolean) :
    Consumer<T>, Action, (T) -> Unit {
    override fun accept(t: T) = run()
    override fun invoke(t: T) = run()
    override fun run() {
        if (reload) viewModel.startLoad() else viewModel.onSectionLoaded()
    }
}

internal class CatalogLoadedHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, true)
internal class CatalogResetHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, true)
internal class ItemsUpdatedHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, true)
internal class ResetRequestHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, true)
internal class RefreshRequestHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, true)
internal class StatusChangedHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, true)
internal class HotspotEventHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, false)
internal class LoadCompletedHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, false)
internal class FeaturedLoadedHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, false)
internal class CategoriesLoadedHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, false)
internal class CategoriesSectionHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, false)
internal class LatestNewspapersHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, false)
internal class LatestIssuesHandler(viewModel: PublicationsHubViewModel) : RebuildHandler<Any>(viewModel, false)

/** Gives the filter the key that tells its section apart (e.g. "linked_service.<host>"). */
internal fun NewspaperFilter.updateId(id: String) {
    key = id
}
