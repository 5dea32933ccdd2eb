/*
 * Holds a page range, one page by default, plus a selection flag.
 */
package app.issue.page

data class Section(val startPage: Page, var endPage: Page = startPage,
                   var isSelected: Boolean = false)
