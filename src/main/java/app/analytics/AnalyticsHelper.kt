package app.analytics

import android.app.Activity
import android.text.TextUtils
import app.di.providers.PressApp as ServiceLocator
import app.util.StringUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Locale
import kotlin.math.min

class AnalyticsHelper {
    companion object {
        /**
         * This function creates a serialized representation of the filter attached to the path from given filter and trackingPath and tracks it
         * @param activity The activity which is tracked
         * @param filter Leaf filter of the screen
         * @param trackingPath Optional path description. In most of cases you want to track a sub section (level) of a screen by attaching information below the screen name. Expected format of this value is
         * level1/level2/level3
         */
        fun trackPage(
                activity: Activity,
                filter: NewspaperFilter?,
                trackingPath: String? = null
        ) {
            // Screen names take the form "/<filter>/filter=<trackingPath>". Either part may be
            // absent.
            val path = StringBuilder()
            // A filter with an empty title falls back to its name.
            val titleFragment = filter?.let { if (TextUtils.isEmpty(it.title)) it.name else it.title }
            // the "all" filter is ignored
            if ("all" != titleFragment && !titleFragment.isNullOrEmpty()) {
                path.append("/")
                path.append(titleFragment)
            }
            // only do stuff when level description exists
            // append level info to title
            if (!trackingPath.isNullOrEmpty()) {
                StringUtils.appendAll(path, "/", "filter=", trackingPath)
            }
            // A screen name is never empty. With neither part present, "/" is tracked.
            if (path.isEmpty()) path.append("/")
            // Lowercasing with Locale.US keeps the result independent of the device locale. Names
            // longer than 100 characters are cut to their first 100. Shorter ones are kept whole.
            val pageName = path.toString().lowercase(Locale.US).let { it.substring(0, min(100, it.length)) }
            ServiceLocator.getInstance().cSource.trackScreen(activity, pageName)
        }
    }
}
