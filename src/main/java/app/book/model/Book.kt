/*
 * Holds one book record as a set of nullable values and exposes it through the Article interface,
 * so that code written for articles can also list books. Most Article getters return fixed
 * defaults; only the title, the id and the link come from the book's data. equals and hashCode
 * cover every constructor value, including the nested model objects and lists, so two books are
 * equal only when all their data matches. Both depend on the nested classes' own value-based
 * equals and hashCode. BooksAdapter uses code as item identity and this equals as content equality
 * when it diffs pages.
 */
package app.book.model

import app.notify.Article
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Every constructor value is optional and defaults to null. Because all of them have defaults,
 * Kotlin also emits a no-argument constructor on the JVM.
 */
class Book(
    title: String? = null,
    val code: String? = null,
    val language: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val pageCount: Int? = null,
    val publicationDate: Date? = null,
    val contentNotes: String? = null,
    val content: BookContent? = null,
    val cover: BookCover? = null,
    val publisher: BookReference? = null,
    val productForm: BookReference? = null,
    val productFormDetail: BookReference? = null,
    val productContentType: BookReference? = null,
    val publishingStatus: BookReference? = null,
    val ePublicationType: BookReference? = null,
    val series: BookSeries? = null,
    val familyIdentifier: BookProductIdentifier? = null,
    val otherDescriptions: List<Any>? = null,
    val contributors: List<BookContributor>? = null,
    val genres: List<BookGenre>? = null,
    val identifiers: List<BookProductIdentifier>? = null,
    val editions: List<BookReference>? = null,
    val relatedProducts: List<Any>? = null,
    val territorialRestrictions: List<Any>? = null,
    val awards: List<Any>? = null) : Article, Serializable {
    private val EMPTY_STRING: String = ""
    /**
     * Under Gson the JSON key title maps to this field instead of its own name. The constructor's
     * title is a plain parameter, so this field is its only storage.
     */
    @field:SerializedName("title")
    private val bookTitle: String? = title

    override fun getTitle(): String? = bookTitle

    /**
     * Computed once at construction: a null code becomes the empty string, so getId never returns
     * null.
     */
    private val safeCode = code ?: ""

    override fun getId(): String = safeCode

    override fun getCount(): Int = 0

    // cover image URL, only when the book has a cover
    override fun getLink(): String? {
            val cover = cover
            // Both cover and code must be non-null. For code "B12" the result is
            // BookDataSource.BASE_URL followed directly by "v1/books/B12/cover/image", with no
            // separator added after BASE_URL.
            return if (cover != null && code != null) {
                StringBuilder()
                    .append(BookDataSource.BASE_URL + "v1/books/")
                    .append(code)
                    .append("/cover/image")
                    .toString()
            } else {
                // A book without cover data or without a code gets null, and BooksAdapter then
                // shows the blank cover.
                null
            }
        }
    override fun getAuthor(): String = EMPTY_STRING

    override fun isFavorite(): Boolean = false

    override fun isRead(): Boolean = false

    /**
     * Returns 0 even when the pageCount property is set; the Article value is not derived from it.
     */
    override fun getPageCount(): Int = 0

    /**
     * The cover address is served by getLink, not by this getter, which returns null for every
     * book.
     */
    override fun getImageUrl(): String? = null
    override fun getDate(): Date? = null
    override fun getSummary(): String? = null

    override fun getPosition(): Int = 0

    override fun isLocked(): Boolean = false

    override fun toString(): String {
        // title here is read through getTitle, so the printed value is the stored bookTitle.
        return "Book(title=$title, code=$code, language=$language, subtitle=$subtitle, description=$description, pageCount=$pageCount, publicationDate=$publicationDate, contentNotes=$contentNotes, content=$content, cover=$cover, publisher=$publisher, productForm=$productForm, productFormDetail=$productFormDetail, productContentType=$productContentType, publishingStatus=$publishingStatus, ePublicationType=$ePublicationType, series=$series, familyIdentifier=$familyIdentifier, otherDescriptions=$otherDescriptions, contributors=$contributors, genres=$genres, identifiers=$identifiers, editions=$editions, relatedProducts=$relatedProducts, territorialRestrictions=$territorialRestrictions, awards=$awards)"
    }

    /**
     * Compares every property in turn. Lists compare element by element, so the nested model
     * classes must keep value equality for this to hold. Two books that differ only in awards are
     * unequal.
     */
    override fun equals(other: Any?): Boolean =
        this === other
                ||
                ( other is Book &&
                        this.title == other.title &&
                        this.code == other.code &&
                        this.language == other.language &&
                        this.subtitle == other.subtitle &&
                        this.description == other.description &&
                        this.pageCount == other.pageCount &&
                        this.publicationDate == other.publicationDate &&
                        this.contentNotes == other.contentNotes &&
                        this.content == other.content &&
                        this.cover == other.cover &&
                        this.publisher == other.publisher &&
                        this.productForm == other.productForm &&
                        this.productFormDetail == other.productFormDetail &&
                        this.productContentType == other.productContentType &&
                        this.publishingStatus == other.publishingStatus &&
                        this.ePublicationType == other.ePublicationType &&
                        this.series == other.series &&
                        this.familyIdentifier == other.familyIdentifier &&
                        this.otherDescriptions == other.otherDescriptions &&
                        this.contributors == other.contributors &&
                        this.genres == other.genres &&
                        this.identifiers == other.identifiers &&
                        this.editions == other.editions &&
                        this.relatedProducts == other.relatedProducts &&
                        this.territorialRestrictions == other.territorialRestrictions &&
                        this.awards == other.awards )

    /**
     * Folds in each property with the multiply-by-31 pattern, counting a null as 0, over the same
     * properties equals checks, so equal books always hash alike. Example: if only code is set and
     * its hash is h, the result is h times 31 to the power 24, wrapped to Int range.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        // pageCount is an Int, so its value is added directly instead of through a hashCode call.
        result = 31 * result + (pageCount ?: 0)
        result = 31 * result + (publicationDate?.hashCode() ?: 0)
        result = 31 * result + (contentNotes?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (publisher?.hashCode() ?: 0)
        result = 31 * result + (productForm?.hashCode() ?: 0)
        result = 31 * result + (productFormDetail?.hashCode() ?: 0)
        result = 31 * result + (productContentType?.hashCode() ?: 0)
        result = 31 * result + (publishingStatus?.hashCode() ?: 0)
        result = 31 * result + (ePublicationType?.hashCode() ?: 0)
        result = 31 * result + (series?.hashCode() ?: 0)
        result = 31 * result + (familyIdentifier?.hashCode() ?: 0)
        result = 31 * result + (otherDescriptions?.hashCode() ?: 0)
        result = 31 * result + (contributors?.hashCode() ?: 0)
        result = 31 * result + (genres?.hashCode() ?: 0)
        result = 31 * result + (identifiers?.hashCode() ?: 0)
        result = 31 * result + (editions?.hashCode() ?: 0)
        result = 31 * result + (relatedProducts?.hashCode() ?: 0)
        result = 31 * result + (territorialRestrictions?.hashCode() ?: 0)
        result = 31 * result + (awards?.hashCode() ?: 0)
        return result
    }

}
