/*
 * Models the rows of a publications hub screen as one sealed hierarchy, where each subclass wraps
 * a list of hub items and carries a fixed integer type taken from its companion constant. Two
 * comparisons exist side by side. equalsByIds decides whether two views occupy the same row,
 * mostly by type and filter, and ignores the items. equals and hashCode compare the runtime class,
 * type and the full item list, so a change to the contents makes two views unequal.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * The type is passed in by each subclass from its own companion Type constant, and no two
 * subclasses shown here share a value.
 */
sealed class HubItemView<T : HubItem>(items: List<T>, var type: Int) {

    /**
     * Both equals and hashCode read this list, so replacing it after a view has been stored in a
     * hash-based collection changes its hash.
     */
    var items: List<T> = items

    /**
     * Wraps a single item in a one-element list, so firstItem returns that item.
     */
    constructor(item: T, type: Int) : this(listOf(item), type)

    /**
     * Throws NoSuchElementException when items is empty. The single-item constructor always
     * supplies one element.
     */
    fun firstItem() = items.first()

    /**
     * Each subclass decides here which of its fields identify the row, separately from the content
     * equality in equals.
     */
    abstract fun equalsByIds(view: HubItemView<*>): Boolean

    class FeaturedPublications(newspapers: List<HubItem.Newspaper>, val filter: NewspaperFilter):
            HubItemView<HubItem.Newspaper>(newspapers, Type) {

        /**
         * Two featured blocks with the same filter match even when their newspaper lists differ.
         */
        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type &&
                    view is FeaturedPublications && filter == view.filter
        }

        companion object {
            const val Type = 1
        }
    }

    class PublicationsSection(newspapers: List<HubItem.Newspaper>, val filter: NewspaperFilter) :
            HubItemView<HubItem.Newspaper>(newspapers, Type)  {

        /**
         * Identity rests on the filter alone, so the newspapers inside a section may change
         * without it counting as a different section.
         */
        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type &&
                    view is PublicationsSection && filter == view.filter
        }

        companion object {
            const val Type = 2
        }
    }

    class PublicationsRow(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val isLinkedService: Boolean
    ) :
            HubItemView<HubItem.Newspaper>(newspapers, Type) {

        /**
         * Falls back to the base equals, which compares class, type and items but not haveIssues
         * or isLinkedService. Rows with the same newspapers therefore match even if those flags
         * differ.
         */
        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return equals(view)
        }

        companion object {
            const val Type = 3
        }
    }

    class Publication(newspaper: HubItem.Newspaper) :
            HubItemView<HubItem.Newspaper>(newspaper, Type) {
        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type &&
                    view is Publication && firstItem().newspaper.run {
                // The view's single newspaper is matched on id, title and issue id together. A change
                // to any one of them counts as a different view.
                id == view.firstItem().newspaper.id && title == view.firstItem().newspaper.title && issueId == view.firstItem().newspaper.issueId
            }
        }

        companion object {
            const val Type = 4
        }
    }

    class PublicationsGrid(newspapers: List<HubItem.Newspaper>, val filter: NewspaperFilter) :
        HubItemView<HubItem.Newspaper>(newspapers, Type) {

        /**
         * As with sections, a grid is identified by its filter, not by the newspapers it shows.
         */
        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type &&
                    view is PublicationsGrid && filter == view.filter
        }

        companion object {
            const val Type = 5
        }
    }

    class Filters(filters: List<HubItem.Filter>): HubItemView<HubItem.Filter>(filters, Type) {

        /**
         * At most one filter strip is told apart by type alone, so any two Filters views match
         * whatever filters they hold.
         */
        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type &&
                    view is Filters
        }

        companion object {
            const val Type = 6
        }
    }

    class Categories(categories: List<HubItem.Category>): HubItemView<HubItem.Category>(categories, Type) {

        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type &&
                    view is Categories
        }

        companion object {
            const val Type = 7
        }
    }

    class TextHeader(title: HubItem.Text) : HubItemView<HubItem.Text>(title, Type) {

        override fun equalsByIds(view: HubItemView<*>): Boolean {
            // Unlike most headers, a text header's identity includes its item, so headers with
            // different text count as different rows.
            return type == view.type &&
                    view is TextHeader && items == view.items
        }

        companion object {
            const val Type = 8
        }
    }

    class PublicationsHeader(filter: HubItem.NewspaperFilter, val title: String, val needShowSeeAll: Boolean) :
        HubItemView<HubItem.NewspaperFilter>(filter, Type) {

        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type &&
                    view is PublicationsHeader && items == view.items
        }

        /**
         * Extends the base equality with title and needShowSeeAll. Two headers with the same
         * filter item but different titles match by id yet are unequal in content.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as PublicationsHeader

            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        /**
         * Mixes title and needShowSeeAll into the base hash with the same multiplier of 31, which
         * keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            return result
        }

        companion object {
            const val Type = 9
        }
    }

    class OnboardingFinishedBanner(banner: HubItem.OnboardingFinishedBanner) :
            HubItemView<HubItem.OnboardingFinishedBanner>(banner, Type) {

        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type &&
                    view is OnboardingFinishedBanner
        }

        companion object {
            const val Type = 10
        }
    }

    class Books(item: HubItem.Books) : HubItemView<HubItem.Books>(item, Type) {

        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type && view is Books
        }

        companion object {
            const val Type = 13
        }
    }

    /**
     * The item is the shared HubItem.AutoDownloadHeader object, so every instance holds equal
     * items and equals any other instance.
     */
    class AutoDownloadHeader : HubItemView<HubItem.AutoDownloadHeader>(HubItem.AutoDownloadHeader, Type) {
        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type && view is AutoDownloadHeader
        }

        companion object {
            const val Type = 14
        }
    }

    class ServiceSelectionHeader : HubItemView<HubItem.ServiceSelectionHeader>(HubItem.ServiceSelectionHeader, Type) {

        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type && view is ServiceSelectionHeader
        }

        companion object {
            const val Type = 15
        }
    }

    class Loader : HubItemView<HubItem.Loader>(HubItem.Loader, Type) {

        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type && view is Loader
        }

        companion object {
            const val Type = 16
        }
    }

    class Calendar : HubItemView<HubItem.Calendar>(HubItem.Calendar, Type) {

        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type && view is Calendar
        }

        companion object {
            const val Type = 17
        }
    }

    /**
     * Holds mixed HubItem kinds, and identity ignores which banners are present.
     */
    class BannerSection(banners: List<HubItem>) : HubItemView<HubItem>(banners, Type) {
        override fun equalsByIds(view: HubItemView<*>): Boolean {
            return type == view.type && view is BannerSection
        }

        companion object {
            const val Type = 18
        }
    }

    /**
     * The javaClass check makes views of different subclasses unequal even before type is
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HubItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    /**
     * For example, a Loader with type 16 hashes to 31 times 16 plus the hash of its one-element
     * list.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }
}

/** One publication cell per newspaper, in the list's order. */
fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView<*>> =
    map { HubItemView.Publication(it) }
