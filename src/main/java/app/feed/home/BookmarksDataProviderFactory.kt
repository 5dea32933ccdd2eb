/*
 * Builds a read-later article source for the default service's user and wraps it in a provider
 * keyed by user, with a filter that hides tags.
 */
package app.feed.home

import app.di.providers.PressApp as ServiceLocator
import app.notify.ServiceRegistry as ServiceManager
import com.evsanor.pressreader.android.reading.seltanix.model.Collection

class BookmarksDataProviderFactory {

    companion object {
        fun create(): ArticleSource {
            val service = ServiceManager.getDefaultService()
            // If there is no default service this is null, and the cache key below becomes
            // "collection_null".
            val userKey = ServiceManager.getDefaultService()?.userKey
            val articleDefaults = ArticleDefaults(ServiceLocator.getInstance().context).apply {
                hideTags = true
            }

            val collection = Collection().apply {
                id = "readlater"
                name = "Read later"
                type = 1
            }

            val source = BookmarksSource(service, userKey, collection, true)
            // The key holds the user key, so each user's read-later list is cached apart.
            val cacheKey = "collection_" + userKey
            val provider = TaggedDataProvider(source, cacheKey)
            provider.articleFilters.add(articleDefaults)
            return provider
        }
    }
}
