/*
 * Pairs a product identifier value with its type reference, parsed from JSON and serializable.
 */
package app.book.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class BookProductIdentifier (
    val type: BookReference? = null,
    val value: String? = null
) : Serializable
