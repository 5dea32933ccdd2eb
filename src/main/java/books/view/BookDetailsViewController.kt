/*
 * Builds the book details screen: a BookViewModel is created for the Book passed under "ITEM_ID",
 * its bookData drives BookDetailsBinder on the inflated layout, and the read button requests a
 * license. The request posts the hashed device id to the book content's license path, delivers the
 * reply on the main thread to ReadLicenseAction together with the router, and is kept in the view
 * model's disposables.
 */
package books.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.book.model.Book
import app.book.model.BookDataSource
import app.feed.net.RestRequest
import app.notify.ServiceRegistry as ServiceManager
import app.resources2.R
import app.viewcontroller.BaseViewController
import app.di.providers.PressApp as ServiceLocator
import books.vm.BookViewModel
import books.vm.ReadLicenseAction
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers

class BookDetailsViewController(arguments: Bundle?) : BaseViewController(arguments) {

    private lateinit var bookViewModel: BookViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // Throws if the controller has no activity when its view is created.
        val application = activity?.application!!
        val factory = object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory runs only when the store holds no BookViewModel yet, so a retained
                // view model keeps the book it was first built with.
                val book = arguments.getSerializable("ITEM_ID") as Book
                @Suppress("UNCHECKED_CAST")
                return BookViewModel(application, book) as T
            }
        }
        bookViewModel = ViewModelProvider(viewModelStore, factory)[BookViewModel::class.java]
        return inflater.inflate(R.layout.book_details, container, false).apply {
            bookViewModel.bookData.observe(viewLifecycleOwner, BookDetailsBinder<Book>(this, this@BookDetailsViewController))
            (findViewById<View>(R.id.book_details_button_read) as MaterialButton).setOnClickListener {
                // Ends the click with no request when the controller has no activity at that
                // moment.
                val activity = activity ?: return@setOnClickListener
                val vm = bookViewModel
                // Throws if no router is set when the button is pressed.
                val router = router!!

                val general = ServiceLocator.getInstance().generalInfo
                val service: Service = ServiceManager.getDefaultService()!!
                val book = vm.book
                val id = book.content?.contentId

                val action = RestRequest(BookDataSource.CONTENT_URL, service, "v1/content/$id/license")
                        .apply {
                            setBody(JsonObject().apply {
                                addProperty("deviceKey", general.hashDeviceId().toString())
                            })
                        }
                        .execute()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReadLicenseAction(vm, router))

                // Each tap adds a new subscription, so the view model's disposables own every
                // request started from this screen.
                vm.disposables.add(action)
            }
        }
    }
}
