package app.publications.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Router

/** Builds the publication details view model from the screen's arguments and router. */
class PublicationDetailsViewModelFactory(
    private val application: Application,
    private val args: Bundle,
    private val router: Router
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PublicationDetailsViewModel(application, args, router) as T
}
