package app.book.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Reference data structure, id and its name
 */
@Keep
@JsonClass(generateAdapter = true)
data class BookReference(
    val id: Int? = null,
    val name: String? = null
) : Serializable
