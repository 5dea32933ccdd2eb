/*
 * Describes a book's content file by id, type and size. Its equals and hashCode work on these
 * values, so Book equality and hashing compare content by data rather than by instance.
 */
package app.book.model

import java.io.Serializable

class BookContent(
    val contentId: String? = null,
    val contentType: String? = null,
    val size: Long? = null) : Serializable {
    override fun equals(other: Any?): Boolean =
        this === other
                || (other is BookContent
                    && this.contentId == other.contentId
                    && this.contentType == other.contentType
                    && this.size == other.size)

    /**
     * A null field contributes 0, so content with all fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = contentId?.hashCode() ?: 0
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookContent(contentId=$contentId, contentType=$contentType, size=$size)"
    }
}
