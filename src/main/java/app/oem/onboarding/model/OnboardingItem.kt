/*
 * Models onboarding list entries as a sealed family where each wraps a list of payload values and
 * a numeric type tag, 1 for publications and 2 for headers. Full equality compares class, tag and
 * payload. equalsByIds gives a looser match, by publication name or by header kind.
 */
package app.oem.onboarding.model

import app.catalog.Publication

sealed class OnboardingItem<T>(var items: List<T>, var type: Int) {
    enum class HeaderType { Normal, Big, Top }

    constructor(item: T, type: Int) : this(listOf(item), type)

    /**
     * Throws NoSuchElementException on an empty items list; both subclasses start with one entry,
     * but items is a var and can be reassigned.
     */
    fun firstItem() = items.first()

    abstract fun equalsByIds(item: OnboardingItem<*>): Boolean

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as OnboardingItem<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same two fields that equals compares, so equal entries always hash alike.
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }

    class PublicationItem(newspaper: Publication) :
            OnboardingItem<Publication>(newspaper, 1) {

        override fun equalsByIds(item: OnboardingItem<*>): Boolean {
            return type == item.type && item is PublicationItem && firstItem().name == item.firstItem().name
        }

        companion object
    }

    // Text and description are kept together as the single item of this entry
    class HeaderItem(val text: String, val description: String, val headerType: HeaderType) :
            OnboardingItem<List<String>>(listOf(text, description), 2) {

        override fun equalsByIds(item: OnboardingItem<*>): Boolean {
            // Header identity rests on kind alone, so two Big headers with different text still
            // match here while failing equals.
            return type == item.type && item is HeaderItem && headerType == item.headerType
        }

        companion object
    }
}
