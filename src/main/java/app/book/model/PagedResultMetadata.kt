/*
 * Paging counters from JSON: total item count, offset and limit, each possibly null.
 */
package app.book.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PagedResultMetadata (
    val totalCount: Int? = null,
    val offset: Int? = null,
    val limit: Int? = null
)
