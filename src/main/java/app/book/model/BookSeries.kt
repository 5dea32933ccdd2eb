/*
 * A book's series title and its number within that series, both optional, parsed from JSON.
 */
package app.book.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class BookSeries(
    val title: String? = null,
    val number: Int? = null
) : Serializable
