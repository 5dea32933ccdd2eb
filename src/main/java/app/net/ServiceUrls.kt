package app.net

import app.feed.net.ServiceSettings
import com.evsanor.pressreader.android.core.Service

/**
 * URLs of a service's server.
 */
class ServiceUrls {
    companion object {
        /** The REST API root ("http://host/api/"), to which paths such as "opinions/5/map" are appended. */
        fun getBaseUrl(service: Service?): String = ServiceSettings.getApiUrl(service)
    }
}
