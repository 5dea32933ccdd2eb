/*
 * Sends a read-articles statistics payload to the default service as a JSON POST and reports
 * whether the server accepted it. pushStatistics checks the payload, the service's reachability
 * and an auth token, and builds the report URL from them. It then sends the payload as UTF-8 over
 * a connection set up by createConnectionInstance and reads the status. Any failed check or caught
 * exception yields false, and the connection is disconnected once created.
 */
package app.feed.net

import android.text.TextUtils
import app.article.util.ArticleUtils
import app.di.providers.PressApp as ServiceLocator
import app.notify.ServiceReachability
import app.notify.ServiceRegistry
import app.resource.download.ResourceEntry
import com.evsanor.pressreader.android.core.net.AuthService.TokenRetrievalException
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.util.Locale

class ReadArticlesApi constructor(val reachability: ServiceReachability) {

    /**
     * Only configures the connection; the request goes out when the caller writes to outputStream
     * and reads responseCode, and a malformed URL throws here.
     */
    private fun createConnectionInstance(connectionUrl: String): HttpURLConnection {
        val url = URL(connectionUrl)
        val connection = url.openConnection() as HttpURLConnection
        connection.useCaches = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Accept-Encoding", "gzip, deflate")
        connection.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01")
        connection.setRequestProperty("Accept-Language", RestRequest.languageTag(Locale.getDefault()))
        connection.setRequestProperty("Content-Type", "application/json")
        val userAgent = ServiceLocator.getInstance().generalInfo.userAgent
        connection.setRequestProperty("User-Agent", userAgent)
        // Both timeouts are in milliseconds, so each is 30 seconds.
        connection.connectTimeout = 30_000
        connection.readTimeout = 30_000
        return connection
    }

    /**
     * Returns true only for 204 No Content; any other status, even 200, falls through to false.
     */
    fun pushStatistics(statistics: String): Boolean {
        if (TextUtils.isEmpty(statistics)) return false

        val service = ServiceRegistry.getDefaultService()
        if (service != null && reachability.isServiceReachable(service)) {
            // A failed token lookup ends the push with false instead of propagating.
            val token = try {
                ArticleUtils.getAuthToken(service)
            } catch (e: TokenRetrievalException) {
                return false
            }
            if (TextUtils.isEmpty(token)) return false

            val reportUrl = ResourceEntry.ONLINE_VIEW.getAccessUrl(service, token, "ReadArticles/Add")
            if (TextUtils.isEmpty(reportUrl)) return false

            var connection: HttpURLConnection? = null
            try {
                connection = createConnectionInstance(reportUrl)
                // use closes the writer, flushing the whole body before responseCode reads the
                // response.
                OutputStreamWriter(connection.outputStream, "UTF-8").use { writer -> writer.write(statistics) }
                val statusCode = connection.responseCode
                if (statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    return true
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: ProtocolException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Runs on every exit from the try, including the early return true.
                connection?.disconnect()
            }
        }
        return false
    }

    companion object
}
