package app.reader

/**
 * What the book reader's page buttons hand to the navigator. A page turn needs no follow-up: the
 * reader already shows the new page, and a refused turn leaves the page as it is.
 */
object ReaderController {

    @JvmField
    val prevPageCallback: (Boolean?, Error?) -> Unit = { _, _ -> }

    @JvmField
    val nextPageCallback: (Boolean?, Error?) -> Unit = { _, _ -> }
}
