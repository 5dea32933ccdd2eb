/*
 * Holds a genre's id, slug and name as parsed from JSON; every field may be null.
 */
package app.book.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class BookGenre(
    val id: Int? = null,
    val slug: String? = null,
    val name: String? = null
) : Serializable
