/*
 * Describes a book's cover file by id, type and size, compared and hashed by value so that Book
 * equality reflects cover data. Book.getLink only checks that a cover object exists and uses none
 * of these values.
 */
package app.book.model

import java.io.Serializable

class BookCover(
    val fileId: String? = null,
    val contentType: String? = null,
    val size: Long? = null) : Serializable {

    override fun equals(other: Any?): Boolean =
        this === other
                || (other is BookCover
                && this.fileId == other.fileId
                && this.contentType == other.contentType
                && this.size == other.size)

    override fun hashCode(): Int {
        var result = fileId?.hashCode() ?: 0
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookCover(fileId=$fileId, contentType=$contentType, size=$size)"
    }
}
