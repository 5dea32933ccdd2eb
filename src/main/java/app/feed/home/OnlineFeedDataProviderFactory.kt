/*
 * Chooses the home feed source from the account state's source configuration and wraps it in a
 * provider that gets article filters. The companion property holds the latest provider: it is set
 * by calling create when the companion is initialized, and every later create call overwrites it.
 */
package app.feed.home

import app.article.util.AccountState
import app.di.providers.PressApp as ServiceLocator
import app.notify.ServiceRegistry as ServiceManager
import app.profile.UserProfile
import com.evsanor.pressreader.android.reading.seltanix.model.Collection

class OnlineFeedDataProviderFactory {

    companion object {
        /**
         * Reading this property first runs create, which needs a default service, or it throws.
         */
        var provider: ArticleSource = create()

        fun create(): ArticleSource {
            // The non-null assertion throws if no default service is registered.
            val service = ServiceManager.getDefaultService()!!
            val feedSource = ServiceLocator.getInstance().getAccountState()
            var source: ArticleSource?

            val articleDefaults = ArticleDefaults(ServiceLocator.getInstance().context)

            val sourceConfig = feedSource.sourceConfig

            // Branches are checked in order, so a config with both a collection id and a user key
            // takes the collection branch; only a config with neither, and a type other than None,
            // reaches the home feed.
            when {
                sourceConfig.type == AccountState.FeedSourceType.None -> {
                    source = EmptySource(service)
                    provider = source
                }
                sourceConfig.collectionId.isNotEmpty() -> {
                    val collection = Collection().apply {
                        id = sourceConfig.collectionId
                        name = sourceConfig.collectionName
                    }

                    source = BookmarksSource(service, sourceConfig.userKey, collection, true)

                    // The key holds the collection id, so each collection is cached separately.
                    val cacheKey = "collectionz_" + sourceConfig.collectionId
                    provider = TaggedDataProvider(source, cacheKey)
                }
                sourceConfig.userKey.isNotEmpty() -> {
                    val profile = UserProfile(sourceConfig.userKey, null)
                    source = FeedQueryDataProvider(service, profile, true)
                    provider = source
                }

                else -> {
                    source = BookmarksFeed(service)
                    // The key holds the service's expireTime, so a changed expireTime gives a new
                    // cache key.
                    val cacheKey = "homefeed_" + service.expireTime
                    provider = TaggedDataProvider(source, cacheKey)
                }
            }

            // Each call builds a new provider, so the filter is added once to whichever provider
            // the chosen branch produced.
            provider.articleFilters.add(articleDefaults)
            return provider
        }

    }
}
