/*
 * Maps clicks on the reader's page buttons to navigator moves: id 0 goes backward and id 1 forward
 * with ReaderController's page callbacks, and any other id throws.
 */
package books.view

import android.view.View
import app.reader.ReaderController
import app.navigation.coroutines.goBackward
import app.navigation.coroutines.goForward

class PageButtonListener(private val listenerId: Int, private val controller: BookReaderViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        when (listenerId) {
            0 -> controller.navigator?.goBackward(ReaderController.prevPageCallback)
            1 -> controller.navigator?.goForward(ReaderController.nextPageCallback)
            else -> throw NullPointerException()
        }
    }
}
