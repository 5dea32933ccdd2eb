/*
 * Hosts the book reader: a BookReaderViewModel is built from the License passed under "LICENSE",
 * and the previous and next buttons get PageButtonListener ids 0 and 1. Once attached, it follows
 * the view model's resource, showing progress while loading, an alert on error, and on success
 * taking the license, book file and manifest triple to open the file as a ZIP and derive a UUID, a
 * port and a device-id HMAC.
 */
package books.view

import android.app.Dialog
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.notify.Resource
import app.viewcontroller.BaseViewController
import app.di.providers.PressApp as ServiceLocator
import app.resources2.R
import books.drm.model.License
import books.vm.BookReaderViewModel
import app.navigation.coroutines.Navigator
import java.util.UUID
import java.util.zip.ZipFile
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

class BookReaderViewController(arguments: Bundle?) : BaseViewController(arguments) {

    private lateinit var vm: BookReaderViewModel

    private var progress: Dialog? = null
    /**
     * PageButtonListener reads this on every click; while it is null the buttons do nothing.
     */
    var navigator: Navigator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val application = activity?.application!!
        val factory = object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val license = arguments!!.getSerializable("LICENSE") as License
                @Suppress("UNCHECKED_CAST")
                return BookReaderViewModel(application, license) as T
            }
        }
        vm = ViewModelProvider(viewModelStore, factory)[BookReaderViewModel::class.java]
        val root = inflater.inflate(R.layout.book_reader, container, false)
        root.findViewById<ImageButton>(R.id.book_reader_prev)!!.setOnClickListener(PageButtonListener(0, this))
        root.findViewById<ImageButton>(R.id.book_reader_next)!!.setOnClickListener(PageButtonListener(1, this))
        return root
    }

    override fun onAttach(view: View) {
        // vm is set in onCreateView, so reaching this before the view is created throws
        // UninitializedPropertyAccessException.
        vm.resource.observe(viewLifecycleOwner, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress = showProgressDialog(null)
                is Resource.Error -> {
                    progress?.dismiss()
                    showErrorAlertDialog(resource.message)
                }
                is Resource.Loaded -> {
                    progress?.dismiss()
                    val license = resource.data.first
                    val bookFile = resource.data.second
                    val manifest = resource.data.third

                    val general = ServiceLocator.getInstance().generalInfo

                    // A file that cannot be read as a ZIP makes this throw inside the observer.
                    val zipFile = ZipFile(bookFile)
                    zipFile.close()

                    val uuidString = UUID.randomUUID().toString()
                    // port from the dynamic port range
                    val port = Random.nextInt(49152, 65534)

                    // HMAC-SHA256 of the device id
                    val secretKey = SecretKeySpec(Base64.decode("", Base64.DEFAULT), "HmacSHA256")
                    val hmac = Mac.getInstance(secretKey.algorithm)
                    hmac.init(secretKey)
                    val deviceIdHash = hmac.doFinal(general.hashDeviceId().toString().toByteArray())
                }
                else -> {}
            }
        })
    }

}
