package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.publications.filter.FilterEvent

/**
 * A view model whose filter buttons post the picked filter as a FilterEvent; the screen observes it
 * and clears it again once shown.
 */
interface FilterableVM {
    val filterEvent: MutableLiveData<FilterEvent>
}
