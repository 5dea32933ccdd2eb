package app.oem.channels.viewmodel

import androidx.lifecycle.LiveData
import app.notify.Resource
import app.oem.channels.model.ChannelListModel

/** What the channel picker (ChannelsViewController) reads from its view model. */
interface ChannelsViewModelContract {
    val channels: LiveData<Resource<List<ChannelListModel>>>

    /** The loading status view's button: loads the channels again. */
    fun onTryAgainPressed()
}
