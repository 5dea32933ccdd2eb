/*
 * Pairs a contributor's role with the person or body it refers to. equals and hashCode compare
 * both by value, which lets Book compare its contributors lists element by element.
 */
package app.book.model

import java.io.Serializable

class BookContributor(
    val role: BookReference? = null,
    val entity: BookContributorEntity? = null) : Serializable {
    override fun equals(other: Any?): Boolean =
        this === other
                || (other is BookContributor
                && this.role == other.role
                && this.entity == other.entity)

    override fun hashCode(): Int {
        var result = role?.hashCode() ?: 0
        result = 31 * result + (entity?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookContributor(role=$role, entity=$entity)"
    }
}
