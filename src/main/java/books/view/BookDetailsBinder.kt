/*
 * Fills the book details layout from each Book emitted to this Observer: the cover loads through
 * Glide with a blank cover shown while loading and on failure, the title is set, and the author
 * field shows the name of the first contributor whose role name is "Author".
 */
package books.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.book.model.Book
import com.bumptech.glide.Glide as ImageLoader
import app.resources2.R

class BookDetailsBinder<T>(private val view: View, private val controller: BookDetailsViewController) : Observer<Any> {
    override fun onChanged(value: Any) {
        // Any emitted value that is not a Book throws ClassCastException here.
        val book = value as Book
        view.findViewById<ImageView>(R.id.book_details_thumbnail)?.also { image ->
            ImageLoader.with(image)
                    .load(book.imageUrl)
                    .placeholder(R.drawable.blank_cover)
                    .error(R.drawable.blank_cover)
                    .into(image)
        }
        view.findViewById<TextView>(R.id.book_details_title)?.also { title ->
            title.text = book.title
        }

        // With no contributors or no "Author" match, the author field is left unchanged.
        book.contributors?.run {
            firstOrNull { it.role?.name == "Author" }?.also { author ->
                view.findViewById<TextView>(R.id.book_details_author)?.also { text ->
                    text.text = author.entity?.name
                }
            }
        }
    }
}
