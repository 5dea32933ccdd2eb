/*
 * Names one contributor by id and name parts. equals and hashCode run over all seven values, so
 * contributor lists in Book compare by data.
 */
package app.book.model

import java.io.Serializable

class BookContributorEntity(
    val id: Int? = null,
    val name: String? = null,
    val title: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val corporateName: String? = null,
    val nameSuffix: String? = null) : Serializable {
    /**
     * Matching ids alone are not enough: every name part must also match, and a null only equals
     * another null.
     */
    override fun equals(other: Any?): Boolean =
        this === other
                || (other is BookContributorEntity
                && this.id == other.id
                && this.name == other.name
                && this.title == other.title
                && this.firstName == other.firstName
                && this.lastName == other.lastName
                && this.corporateName == other.corporateName
                && this.nameSuffix == other.nameSuffix)

    override fun hashCode(): Int {
        // The Int id seeds the hash directly, or 0 when absent. For id 5 with every other field
        // null, the result is 5 times 31 to the power 6, wrapped to Int range.
        var result = id ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (corporateName?.hashCode() ?: 0)
        result = 31 * result + (nameSuffix?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookContributorEntity(id=$id, name=$name, title=$title, firstName=$firstName, lastName=$lastName, corporateName=$corporateName, nameSuffix=$nameSuffix)"
    }
}
