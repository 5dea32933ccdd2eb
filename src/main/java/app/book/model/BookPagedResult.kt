/*
 * One page of books from JSON together with its paging metadata; both parts may be null.
 */
package app.book.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class BookPagedResult (
    val items: List<Book>? = null,
    val meta: PagedResultMetadata? = null
)
