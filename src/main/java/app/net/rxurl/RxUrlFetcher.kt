/*
 * Supplies Glide with an InputStream downloaded from a URL that arrives through an Rx source on
 * the model. loadData maps the emitted URL string to an opened HttpURLConnection and keeps the
 * connection and stream in fields, so cleanup can disconnect and close them later.
 * FetchResultHandler turns the mapped stream or the error into Glide's callback. cancel sets a
 * flag that is read after connecting and also disposes the subscription.
 */
package app.net.rxurl

import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.util.ContentLengthInputStream
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class RxUrlFetcher(
        private val model: RxUrlModel
) : DataFetcher<InputStream> {
    private var connection: HttpURLConnection? = null
    private var stream: InputStream? = null
    private var isCancelled: Boolean = false
    private var subscription: Disposable? = null

    /**
     * The mapping runs on the thread where model.source emits, and any exception thrown inside it,
     * such as HttpException, reaches FetchResultHandler as the error.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        subscription = model.source
                .map {
                    val url = URL(it)
                    val conn = url.openConnection() as HttpURLConnection
                    this.connection = conn

                    conn.connectTimeout = 30000
                    conn.readTimeout = 30000
                    conn.useCaches = false
                    conn.doInput = true
                    conn.instanceFollowRedirects = true
                    conn.connect()
                    // Stored before the status check so cleanup can still close it if the check
                    // throws.
                    stream = conn.inputStream

                    // The flag is read only once, after connect, so a cancel during connecting
                    // does not stop that connection.
                    if (!isCancelled) {
                        val statusCode = conn.responseCode
                        if (statusCode != 200) {
                            throw HttpException(conn.responseMessage, statusCode)
                        }

                        // Without Content-Encoding the body is wrapped so Glide can detect a
                        // stream shorter than Content-Length; encoded bodies are passed as-is
                        // because the header then counts encoded bytes.
                        if (TextUtils.isEmpty(conn.contentEncoding)) {
                            val contentLength = conn.contentLength
                            ContentLengthInputStream.obtain(conn.inputStream, contentLength.toLong())
                        } else {
                            conn.inputStream
                        }
                    } else {
                        null
                    }
                }
                .subscribe(FetchResultHandler(callback))
    }

    /**
     * Disposes the subscription first, then disconnects and closes the stream, ignoring close
     * errors, and clears both fields.
     */
    override fun cleanup() {
        subscription?.dispose()

        connection?.disconnect()
        connection = null

        stream?.let {
            try {
                it.close()
            } catch (ioEx: IOException) {
            }
        }
        stream = null
    }

    /**
     * Disposing keeps a late result from reaching the callback after cancellation.
     */
    override fun cancel() {
        isCancelled = true
        subscription?.dispose()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    /**
     * Maps the Rx pair of result and error onto Glide's two callback methods.
     */
    class FetchResultHandler(private val callback: DataFetcher.DataCallback<in InputStream>) : BiConsumer<InputStream?, Throwable?> {

        override fun accept(result: InputStream?, error: Throwable?) {
            if (result != null) {
                callback.onDataReady(result)
            } else {
                // The Rx error becomes the cause of a plain Exception.
                callback.onLoadFailed(Exception(error))
            }
        }
    }
}
