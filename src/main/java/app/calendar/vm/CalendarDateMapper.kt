package app.calendar.vm

import app.catalog.Publication
import app.notify.Resource
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import io.reactivex.functions.Function

/**
 * Turns a title's latest issues into the issue dates the calendar shows, keeping the state.
 */
object CalendarDateMapper : Function<Resource<List<Publication>>, Resource<List<IssueDateInfo>>> {
    override fun apply(resource: Resource<List<Publication>>): Resource<List<IssueDateInfo>> =
        resource.copyWith(resource.data()?.map { IssueDateInfo(it) })
}
