/*
 * Collects app-wide helpers that share a few top-level fields. getMainHandler creates mainHandler
 * lazily. appContext, activeNetwork, forceOffline and connectionSubject back the connectivity
 * getters, so appContext and connectionSubject must be assigned before isWifiConnected,
 * isNetworkConnected or subscribeConnectionChanges run. Resource helpers classify Resource states
 * and merge two or three resources into one whose state follows a fixed precedence. Catalog
 * helpers build NewspaperFilter instances and sort categories and publications by the sort's
 * ordinal. The other groups cover UTC day calendars, view and theme lookups, registration form
 * fields, bundle checks, QR run penalties, a text encoding-mode chooser and start-up work.
 */
@file:JvmName("AppUtils")

package app.util2

import androidx.core.view.children
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.CookieManager
import android.widget.TextView

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout
import com.evsanor.pressreader.android.ixnotor.DQSyncJobService
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

import app.core.R
import app.payment.field.FieldValueReader
import app.registration.BillingFields
import app.notify.CancelActionListener
import app.notify.ClearCacheTask
import app.notify.ErrorEvent as DialogInfo
import app.notify.Resource
import app.notify.TaskExecutor
import analytics.AnalyticProfile as Tracker
import app.bundle.UserBundleProduct
import app.catalog.Category
import app.catalog.IndexComparator
import app.catalog.Publication
import app.data.newspaper.NewspaperDao as NewspaperDbAdapter
import app.subscription.flow.SubscriptionStatus
import app.article.util.RefreshTask as ConfigurationLoadTask
import app.article.util.ArticleUtils
import app.notify.log.Logger
import app.library.model.ImageServerConfig
import app.di.providers.PressApp as ServiceLocator
import app.core.state.PendingAction
import app.core.state.ResourceState
import app.core.state.StateValue
import app.util.text.StringUtils

import unnamed.ArticleComparator
import unnamed.CategoryComparator
import unnamed.RunnableDialogClickListener

import java.math.BigInteger
import java.util.Arrays
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import org.w3c.dom.Element

/**
 * Filled lazily by getMainHandler and then reused. JvmField exposes it to Java as a plain static
 * field.
 */
@JvmField
var mainHandler: Handler? = null
/**
 * Carries connectivity changes to subscribeConnectionChanges. isNetworkConnected emits into it
 * when the active network's state changes. Reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
lateinit var connectionSubject: io.reactivex.subjects.PublishSubject<Boolean>
/**
 * Holds the last NetworkInfo that isNetworkConnected saw, so the next call can tell whether the
 * state changed. It stays null until the first successful query, and that first query never emits.
 */
var activeNetwork: NetworkInfo? = null
/**
 * When true, isNetworkConnected returns false without asking ConnectivityManager, and
 * isMobileDataAllowed is false as well.
 */
@JvmField
var forceOffline: Boolean = false
/**
 * Context used by the Wi-Fi and connectivity getters. It has to be set before any of them is read.
 */
lateinit var appContext: Context

/**
 * Runs [block] with the loaded value right away, or queues it until the state gets loaded.
 */
fun runWhenLoaded(state: ResourceState, block: (StateValue) -> Unit) {
    // The state must be ready and must also hold a Loaded resource. A ready state with any other
    // resource falls through to the queue, just like a state that is not ready.
    val resource = state.resource
    if (state.isReady()) {
        if (resource is Resource.Loaded<*>) {
            // The Loaded payload is cast unchecked to StateValue. A payload of another type throws
            // ClassCastException here.
            block(resource.data as StateValue)
        } else {
            state.addPendingAction(PendingAction(block))
        }
    } else {
        state.addPendingAction(PendingAction(block))
    }
}

/**
 * resolveRefs is true, so a reference chain is followed to its final value. An attribute missing
 * from the theme gives null instead of an empty TypedValue.
 */
fun resolveAttribute(context: Context, attr: Int): TypedValue? {
    val value = TypedValue()
    if (context.theme.resolveAttribute(attr, value, true)) {
        return value
    }
    return null
}

/**
 * Core size 0, at most 1 thread and an unbounded queue. Tasks therefore run one at a time in
 * submission order on a single named thread, which ends after 30 seconds without work.
 */
fun newNamedExecutor(name: String): Executor = ThreadPoolExecutor(
    0, 1, 30L, TimeUnit.SECONDS, LinkedBlockingQueue(), com.google.android.gms.common.util.concurrent.NamedThreadFactory(name)
)

/**
 * The check-then-create is not synchronized. It returns a Handler on the main Looper and creates
 * it on first use.
 */
fun getMainHandler(): Handler {
    if (mainHandler == null) {
        mainHandler = Handler(Looper.getMainLooper())
    }
    return mainHandler!!
}

/**
 * Each call asks TimeZone for a fresh UTC zone; the calendar helpers below all build on it.
 */
fun getUtcTimeZone(): TimeZone {
    return TimeZone.getTimeZone("UTC")
}

/**
 * The current instant is copied into UTC before the fields are read. The result is therefore
 * midnight UTC of the current UTC day, which is not always the local day.
 */
fun getToday(): Calendar {
    return getDateOnly(Calendar.getInstance())
}

/**
 * True only when all three hold: the userSettings isDataAccessWifi flag is set, Wi-Fi is not
 * connected, and isNetworkConnected reports a connection. The last of these also refreshes
 * activeNetwork.
 */
val isMobileDataAllowed: Boolean
    get() {
        val appSource = ServiceLocator.getInstance().userSettings
        return appSource.isDataAccessWifi && !isWifiConnected && isNetworkConnected
    }

/** Automatic download of new issues (the "auto_delivery" setting). */
val isAutoDownloadEnabled: Boolean
    get() = ServiceLocator.getInstance().userSettings.isIxnoTor

/**
 * Reads the SSID only while isWifiConnected is true. It gives null when there is no WifiManager,
 * no connection info or an empty SSID.
 */
val wifiSsid: String?
    get() {
        if (isWifiConnected) {
            val wifiManager = appContext.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager?

            if (wifiManager != null) {
                val wifiInfo = wifiManager.connectionInfo
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid)) {
                    return wifiInfo.ssid
                }
            }
        }
        return null
    }

/**
 * Scales by the display density. For example, 16 dp at a density of 2.0 gives 32.0 px.
 */
fun Context.dpToPx(dp: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    )
}

/** dpToPx on the application context, in whole pixels, for callers that hold no context. */
fun dpToPx(dp: Int): Int = ServiceLocator.getInstance().context.dpToPx(dp).toInt()

/**
 * Empty means either no resource at all or the Uninitialized state. Loading and Error do not count
 * as empty.
 */
fun isEmpty(resource: Resource<*>?): Boolean {
    return resource == null || resource is Resource.Uninitialized
}

/**
 * Truncates to midnight UTC. For example, 90,000,000 ms (one day and one hour after the epoch)
 * becomes 86,400,000.
 */
fun startOfDayMillis(millis: Long): Long {
    val utcCal = emptyUtcCalendar.apply {
        timeInMillis = millis
    }
    return getDateOnly(utcCal).timeInMillis
}

/**
 * Unlike a !! assertion, this throws a NullPointerException that carries the caller's message.
 */
fun <T> requireNonNull(value: T?, message: String): T {
    if (value == null) {
        throw NullPointerException(message)
    }
    return value
}

/**
 * Euclidean distance via Math.hypot. For example, (0,0) to (3,4) gives 5.0.
 */
fun distance(x1: Float, y1: Float, x2: Float, y2: Float) =
    Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()

/**
 * Measures from (x1,y1) to the four corners formed by x2/x3 and y2/y3 and returns the largest.
 * Because the comparisons are strict, a tie goes to the candidate tested later. For example, from
 * (0,0) with x2=1, y2=1, x3=4, y3=5 the distances are about 1.41, 4.12, 6.40 and 5.10, so r3
 * (6.40) is returned.
 */
fun maxDistance(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): Float {
    var max = distance(x1, y1, x2, y2)
    val r2 = distance(x1, y1, x3, y2)
    val r3 = distance(x1, y1, x3, y3)
    val r4 = distance(x1, y1, x2, y3)
    if (max > r2 && max > r3 && max > r4) {
        return max
    } else if (r2 > r3 && r2 > r4) {
        return r2
    } else if (r3 > r4) {
        return r3
    } else {
        return r4
    }
}

/**
 * Version of [android.view.ViewGroup.saveHierarchyState] that saves the hierarchy
 * state of all of this view's children into a returned [SparseArray].
 */
fun ViewGroup.saveChildViewStates(): SparseArray<Parcelable> {
    // All children write into this single array, keyed by view id. Children therefore need
    // distinct ids, or a later child overwrites an earlier one's state.
    val childViewStates = SparseArray<Parcelable>()
    for (child in this.children) {
        child.saveHierarchyState(childViewStates)
    }
    return childViewStates
}

/**
 * Version of [ViewGroup.restoreHierarchyState] that dispatches the given
 * [SparseArray] of hierarchy state to all of this view's children.
 */
fun ViewGroup.restoreChildViewStates(childViewStates: SparseArray<Parcelable>) {
    // Every child reads from the same array. Each view picks its entry by its own id, so ids must
    // match the ones used when the state was saved.
    for (child in this.children) {
        child.restoreHierarchyState(childViewStates)
    }
}

/** Queries for the color state list resource ID set at the given `index` in `attributes`.  */
fun getColorStateListFromAttr(
    context: Context,
    attributes: androidx.appcompat.widget.TintTypedArray,
    index: Int
): ColorStateList? {
    // A resource id is resolved through AppCompatResources first. The array's own getter is the
    // fallback when there is no id or the lookup returns null.
    if (attributes.hasValue(index)) {
        val resourceId = attributes.getResourceId(index, 0)
        if (resourceId != 0) {
            val value = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId)
            if (value != null) {
                return value
            }
        }
    }
    return attributes.getColorStateList(index)
}

/** Queries for the color state list resource ID set at the given `index` in `array`.  */
fun getColorStateListFromTypedArray(
    context: Context,
    array: TypedArray,
    index: Int
): ColorStateList? {
    // Same resolution order as getColorStateListFromAttr, but reading a plain TypedArray.
    if (array.hasValue(index)) {
        val resourceId = array.getResourceId(index, 0)
        if (resourceId != 0) {
            val value = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId)
            if (value != null) {
                return value
            }
        }
    }
    return array.getColorStateList(index)
}

/** Queries for the drawable resource ID set at the given `index` in `array`.  */
fun getDrawableFromAttr(
    context: Context,
    array: TypedArray,
    index: Int
): Drawable? {
    // Tries a referenced drawable through AppCompatResources first, then the array's own drawable.
    // An index with no value reaches array.getDrawable.
    if (array.hasValue(index)) {
        val resourceId = array.getResourceId(index, 0)
        if (resourceId != 0) {
            val drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resourceId)
            if (drawable != null) {
                return drawable
            }
        }
    }
    return array.getDrawable(index)
}

fun View.setCornerSize(cornerSize: Float) {
    val background = background

    if (background is com.google.android.material.shape.MaterialShapeDrawable) {
        // The elevation is written only on a change; other background types are left alone.
        if (background.elevation != cornerSize) {
            background.elevation = cornerSize
        }
    }

}

/**
 * Does nothing unless the elevation overlay is enabled. The summed ancestor elevation is written
 * only when it differs from the drawable's current value.
 */
fun updateShapeElevationFromParent(view: View, shapeDrawable: com.google.android.material.shape.MaterialShapeDrawable) {
    if (shapeDrawable.isElevationOverlayEnabled) {
        val totalElevation = getTotalParentOffset(view)
        if (shapeDrawable.parentAbsoluteElevation != totalElevation) {
            shapeDrawable.parentAbsoluteElevation = totalElevation
        }
    }
}

/**
 * Adds up the elevation of every ancestor that is a View and stops at the first parent that is
 * not. For example, ancestors at 2, 4 and 0 give 6.
 */
fun getTotalParentOffset(view: View): Float {
    var totalElevation = 0f
    var parent: ViewParent? = view.parent

    while (parent is View) {
        val elevation = androidx.core.view.ViewCompat.getElevation(parent)
        totalElevation += elevation
        parent = (parent as View).parent
    }

    return totalElevation
}

/**
 * Linearly interpolate between `startFloat` and `endFloat` by `fraction`.
 */
fun lerp(startFloat: Float, endFloat: Float, fraction: Float): Float {
    // A fraction of 0 gives startFloat and 1 gives endFloat. For example, 10 to 20 at 0.25 gives
    // 12.5. Fractions outside 0..1 extrapolate.
    return fraction * endFloat + (1.0f - fraction) * startFloat
}

/**
 * Returns the data of this resource, whatever its state, or null.
 */
fun <T> Resource<T>?.getValueOrNull(): T? {
    return this?.data()
}

/**
 * Only the Loaded state counts; null is false.
 */
fun isSuccess(resource: Resource<*>?): Boolean {
    return resource != null && resource is Resource.Loaded
}

fun isLoading(resource: Resource<*>?): Boolean {
    return resource != null && resource is Resource.Loading
}

fun isError(resource: Resource<*>?): Boolean {
    return resource != null && resource is Resource.Error
}

/**
 * True for any non-null resource that is neither Loaded nor Loading, so Error and Uninitialized
 * both count as terminal.
 */
fun isTerminal(resource: Resource<*>?): Boolean {
    return resource != null && resource !is Resource.Loaded && resource !is Resource.Loading
}

/**
 * Loaded and Error count as having a value whether or not their data is null. Use hasNonNullValue
 * to check the data itself.
 */
fun hasValue(resource: Resource<*>?): Boolean {
    return resource != null &&
        (resource is Resource.Loaded || resource is Resource.Error)
}

/**
 * Checks the payload, not the state, so a Loading or Error resource that carries data also passes.
 */
fun hasNonNullValue(resource: Resource<*>?): Boolean {
    return resource != null &&
        resource.data() != null
}

/**
 * Combines this resource with [res2]: uninitialized wins over loading, loading over error,
 * and only two loaded resources give a loaded pair.
 */
fun <T, D> Resource<T>.merge(
    res2: Resource<D>
): Resource<Pair<T?, D?>> {
    // The when branches run in precedence order, and the Loading and Error results still carry the
    // pair of whatever data both inputs hold. The error message and retry flag come from this
    // resource when it is the Error, otherwise from res2.
    return when {

        this is Resource.Uninitialized || res2 is Resource.Uninitialized -> Resource.Uninitialized()

        isLoading(this) || isLoading(res2) -> Resource.Loading(toPair(res2))

        isError(this) || isError(res2) -> Resource.Error(
            getErrorMessage(res2),
            getErrorTryAgain(res2),
            toPair(res2)
        )

        else -> Resource.Loaded(toPair(res2))
    }
}

/**
 * [merge] for 3 resources.
 */
fun <T, D, P> Resource<T>.merge(
    res2: Resource<D>,
    res3: Resource<P>
): Resource<Triple<T?, D?, P?>> {
    // Uses the same precedence as the two-way merge. The error message comes from the first of the
    // three that is an Error, while canTryAgain is always true rather than taken from the inputs.
    return when {

        this is Resource.Uninitialized || res2 is Resource.Uninitialized || res3 is Resource.Uninitialized ->
            Resource.Uninitialized()

        isLoading(this) || isLoading(res2) || isLoading(res3) -> Resource.Loading(
            toTriple(
                res2,
                res3
            )
        )

        isError(this) || isError(res2) || isError(res3) -> Resource.Error(
            when {
                this is Resource.Error -> message
                res2 is Resource.Error -> res2.message
                res3 is Resource.Error -> res3.message
                else -> ""
            },
            true,
            toTriple(res2, res3)
        )

        else -> Resource.Loaded(toTriple(res2, res3))
    }
}

/**
 * Pairs the data of this resource and [res2].
 */
fun <D, T> Resource<T>.toPair(
    res2: Resource<D>
): Pair<T?, D?> {
    // Each side gives its own data() as it is, so either slot may be null, for example when a
    // resource is still Loading.
    return Pair(data(), res2.data())
}

/**
 * Bundles the data of this resource, [res2] and [res3] into a triple.
 */
fun <D, T, P> Resource<T>.toTriple(
    res2: Resource<D>,
    res3: Resource<P>
): Triple<T?, D?, P?> {
    return Triple(data(), res2.data(), res3.data())
}

/**
 * Checks this resource first and then res2. It is false when neither is an Error.
 */
fun <D, T> Resource<T>.getErrorTryAgain(
    res2: Resource<D>
): Boolean = when {
    this is Resource.Error -> canTryAgain
    res2 is Resource.Error -> res2.canTryAgain
    else -> false
}

/**
 * Takes the message of the first Error in order (this, then res2), or an empty string when neither
 * is one.
 */
fun <D, T> Resource<T>.getErrorMessage(
    res2: Resource<D>
): String = when {
    this is Resource.Error -> message
    res2 is Resource.Error -> res2.message
    else -> ""
}

fun DialogInfo.showDialog(activity: Activity?) {
    // Shows nothing for a null or finishing activity. The listeners get 0 for the positive button
    // and 1 for the negative one, and cancelling goes to CancelActionListener.
    if (activity != null && !activity.isFinishing) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(positiveAction.name, RunnableDialogClickListener(0, this))
            .setNegativeButton(negativeAction.name, RunnableDialogClickListener(1, this))
            .setOnCancelListener(CancelActionListener(this)).show()
    }
}

/**
 * get [NewspaperFilter.Sort.FeaturedOrder] filter.
 */
val featuredFilter: NewspaperFilter
    get() = NewspaperFilter(
        newspaperFilterType = NewspaperFilter.Mode.Featured,
        displayName = ServiceLocator.getInstance().context.getString(R.string.recommended),
        newspaperSort = NewspaperFilter.Sort.FeaturedOrder
    )

/** The featured titles (Mode.Featured), in their featured order. */
fun createFeaturedFilter() = featuredFilter

/** The recommended titles: the catalog's featured ones. */
fun createRecommendedFilter() = featuredFilter

/** All titles of the given services. */
fun createServicesFilter(services: List<Service>) = createAllFilter().apply {
    // Starts from the "all" filter, so it inherits its local-store flags and columns, then swaps
    // in the key and the service list.
    key = "services"
    this.services = services
}

/** The titles in the device's language. */
fun createLanguageFilter(sort: NewspaperFilter.Sort): NewspaperFilter {
    // Both the display name and the language come from the default Locale at call time, so the key
    // changes when the device language changes.
    val locale = java.util.Locale.getDefault()
    return NewspaperFilter(NewspaperFilter.Mode.All, locale.displayLanguage, sort).apply {
        language = app.catalog.Language(locale.displayLanguage, app.catalog.Language.normalize(locale.language))
        key = "language." + language!!.isoCode
    }
}

/** The titles of the device's country. */
fun createCountryFilter(sort: NewspaperFilter.Sort): NewspaperFilter {
    // The display name and the Country come from the default Locale's country at call time.
    val locale = java.util.Locale.getDefault()
    return NewspaperFilter(NewspaperFilter.Mode.All, locale.displayCountry, sort).apply {
        country = app.catalog.Country(locale.country, locale.displayCountry, 0)
        key = "country." + country!!.isoCode
    }
}

/** The local titles: those of the device's country. */
fun createLocalFilter(sort: NewspaperFilter.Sort) = createCountryFilter(sort).apply { key = "local" }

/**
 * get top newspapers filter.
 */
fun getTopNewspapersFilter(sort: NewspaperFilter.Sort) =
    NewspaperFilter(
        newspaperFilterType = NewspaperFilter.Mode.All,
        displayName = ServiceLocator.getInstance().context.getString(R.string.top_newspapers),
        newspaperSort = sort,
        newspaperKind = Publication.Kind.Newspaper
    )

/**
 * get top magazines filter.
 */
fun getTopMagazinesFilter(sort: NewspaperFilter.Sort) =
    NewspaperFilter(
        newspaperFilterType = NewspaperFilter.Mode.All,
        displayName = ServiceLocator.getInstance().context.getString(R.string.top_magazines),
        newspaperSort = sort,
        newspaperKind = Publication.Kind.Magazine
    )

/**
 * get [NewspaperFilter.Mode.Recently] filter.
 */
val recentlyReadFilter: NewspaperFilter
    get() = NewspaperFilter(
        newspaperFilterType = NewspaperFilter.Mode.Recently,
        displayName = ServiceLocator.getInstance().context.getString(R.string.recently_read),
        newspaperSort = ServiceLocator.getInstance().userSettings.localStoreSort
    )

/**
 * get [NewspaperFilter.Mode.Downloaded] filter.
 */
fun createDownloadedFilter(sort: NewspaperFilter.Sort) =
    NewspaperFilter(
        newspaperFilterType = NewspaperFilter.Mode.Downloaded,
        displayName = ServiceLocator.getInstance().context.getString(R.string.downloaded),
        newspaperSort = sort
    )

/**
 * get [NewspaperFilter.Mode.Favorites] filter.
 */
fun createFavoritesFilter(services: List<Service>) =
    NewspaperFilter(
        newspaperFilterType = NewspaperFilter.Mode.Favorites,
        displayName = ServiceLocator.getInstance().context.getString(R.string.my_publications),
        newspaperSort = ServiceLocator.getInstance().userSettings.localStoreSort
    ).apply {
        // Marks the favorites filter as a local, enabled store filter that reads NewspaperDao's
        // newspaper columns and is limited to the given services.
        key = "favorites"
        isLocal = true
        isEnabled = true
        setColumns(NewspaperDbAdapter.newspaperColumns)
        isLocalStore = true
        this.services = services
    }

/**
 * get [NewspaperFilter.Mode.All] filter.
 */
fun createAllFilter() =
    NewspaperFilter(
        newspaperFilterType = NewspaperFilter.Mode.All,
        displayName = ServiceLocator.getInstance().context.getString(R.string.all),
        newspaperSort = ServiceLocator.getInstance().userSettings.localStoreSort
    ).apply {
        // Same local-store setup as favorites, but hidden and with no service restriction.
        key = "all"
        isLocal = true
        isEnabled = true
        isHidden = true
        setColumns(NewspaperDbAdapter.newspaperColumns)
        isLocalStore = true
    }

/**
 * get the filter of a single category.
 */
fun createCategoryFilter(
    category: Category,
    sort: NewspaperFilter.Sort
) =
    NewspaperFilter(
        newspaperFilterType = NewspaperFilter.Mode.All,
        displayName = category.displayName,
        newspaperSort = sort
    ).apply {
        this.category = category

        // Each category gets its own key, built from "category." followed by the category id.
        key = "category." + category.id
    }

/**
 * Without a source, the UTC calendar is cleared, which leaves every field unset and the time at
 * the epoch. Otherwise it holds the same instant, read in UTC. The source calendar itself is never
 * changed.
 */
fun <T> getUtcCalendarCopy(source: Calendar?): Calendar {
    return Calendar.getInstance(getUtcTimeZone()).apply {

        if (source == null) {
            clear()
        } else {
            timeInMillis = source.timeInMillis
        }
    }
}

/**
 * A new cleared UTC calendar on every read, so callers can change it freely.
 */
val emptyUtcCalendar: Calendar
    get() = getUtcCalendarCopy<Any>(null)

/**
 * Returns an UTC calendar holding only the year, month and day of [calendar].
 */
fun getDateOnly(calendar: Calendar?): Calendar {
    // The source is copied into UTC first, so the year, month and day are those of UTC. Setting
    // them on a cleared calendar leaves hour, minute, second and millisecond at zero.
    val source = getUtcCalendarCopy<Any>(calendar)
    val result = emptyUtcCalendar
    result.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH))
    return result
}

fun buildAnalyticsComponent(
    analyticsBaseUrl: String,
    analyticsApiKey: String
): com.google.firebase.components.Component<*> {
    // The two strings are passed as they stand to LibraryVersion.create, and the component always
    // provides that same instance.
    val module = com.google.firebase.platforminfo.LibraryVersion.create(
        analyticsBaseUrl,
        analyticsApiKey
    )

    val builder = com.google.firebase.components.Component.builder(com.google.firebase.platforminfo.LibraryVersion::class.java)
    // intoSet makes this a set contribution, so it joins other LibraryVersion components instead
    // of replacing them.
    builder.intoSet()
    builder.factory(
        com.google.firebase.components.ComponentFactory { module }
    )
    return builder.build()
}

fun buildImageUrl(
    imagePath: String,
    height: Int
): io.reactivex.Single<String> {
    // The !! throws when no config subject is available.
    val configSubject = ImageServerConfig.getConfigSubject()!!
    // first emitted config, mapped to the image url
    return io.reactivex.internal.operators.observable.ObservableElementAtSingle(configSubject, 0L, null)
        .map { imageServerConfig ->
            imageServerConfig.imageServerUrl + imagePath + "?encoding=png&height=" + height
        }
}

fun List<Category>.sortCategories(
    sort: NewspaperFilter.Sort
): List<Category> {
    // Only the sort with ordinal 4 orders by IndexComparator, with CategoryComparator(0) breaking
    // ties. Every other sort uses CategoryComparator(1).
    return if (sort.ordinal != 4) {
        sortedWith(CategoryComparator(1))
    } else {
        sortedWith(IndexComparator.INSTANCE.then(CategoryComparator(0)))
    }
}

fun List<Publication>.sortedNewspapers(
    sort: NewspaperFilter.Sort
): List<Publication> {
    // Maps each sort ordinal to an ArticleComparator argument. An ordinal outside 0..4 throws
    // NoWhenBranchMatchedException.
    return when (sort.ordinal) {
        0 -> sortedWith(ArticleComparator(0))
        1 -> sortedWith(ArticleComparator(3))
        2 -> sortedWith(ArticleComparator(4))
        3 -> sortedWith(ArticleComparator(1))
        4 -> sortedWith(ArticleComparator(2))
        else -> throw NoWhenBranchMatchedException()
    }

}

fun List<UserBundleProduct>.haveAnyTitleInActiveBundles(
    cids: List<String>,
    enabledOnly: Boolean,
    bundles: List<Bundle>?
): Boolean {
    // Returns true on the first matching product. An empty product list gives false.
    for (product in this) {
        // A product that lists its own bundle items is matched against them by id. One with no
        // items falls back to the whole bundles list, which is not specific to this product.
        val hasTitle = if (product.bundleItems.isNotEmpty()) {
            product.bundleItems.firstOrNull { cids.contains(it.id) } != null
        } else {
            bundles != null && bundles.hasTitleInBundles(cids, enabledOnly)
        }
        if (hasTitle) {
            val isActive = product.status == SubscriptionStatus.Active
            // Besides a matching title, the product must be Active and, when enabledOnly is set,
            // its bundleProduct must be active too.
            if (isActive && (!enabledOnly || product.bundleProduct.active)) {
                return true
            }
        }
    }
    return false
}

fun List<Bundle>.hasTitleInBundles(
    cids: List<String>,
    enabledOnly: Boolean
): Boolean {
    for (bundle in this) {
        // A bundle counts only when its status is 1 and, if enabledOnly is set, it is enabled.
        if (bundle.status == 1 && (!enabledOnly || bundle.isEnabled)) {
            // a bundle listing "all" covers every title
            val coversAll = bundle.includesAllTitles || bundle.newspapers.any { it.cid == "all" }
            if (coversAll || bundle.containsAny(*cids.toTypedArray())) {
                return true
            }
        }
    }
    return false
}

fun bindRegistrationFields(
    fields: SparseArray<FieldValueReader>,
    parentView: View,
    vararg labelIds: Int
) {
    // Every label id must have a reader in fields, because get is not null-checked here. Each
    // reader's defaultValue becomes the view's current text.
    for (labelId in labelIds) {
        fields.get(labelId).defaultValue = getTextFromView(parentView, labelId)
    }
}

/**
 * Reads the form's values of the fields with these view ids into their readers; an id with no
 * reader is skipped.
 */
fun collectFields(fields: SparseArray<FieldValueReader>, root: View, ids: IntArray) {
    for (id in ids) {
        fields.get(id)?.readValue(root)
    }
}

fun loadRegistrationConfig(
    configFields: SparseArray<FieldValueReader>,
    configResId: Int
) {

    // A resource id of 0 means no config, so the map is left as it is.
    if (configResId == 0) {
        return
    }

    try {
        // Each parsed element's layout_id names an "id" resource. That resolved id becomes the key
        // of a FieldValueReader built from the element.
        val fields = BillingFields.parseItems(configResId)
        val length = fields.length

        var i = 0
        while (i < length) {

            val fieldElement = fields.item(i) as Element
            val labelId = StringUtils.resolveId(
                ServiceLocator.getInstance().context,
                "id",
                fieldElement.getAttribute("layout_id")
            )
            configFields.put(labelId, FieldValueReader(fieldElement))
            ++i
        }

    } catch (ex: Exception) {
        Logger.debug("RegistrationActivity", "no extra registration config")
        ex.printStackTrace()
    }

}

/**
 * A LabeledEditTextLayout is read through its inner text view. Any other view must be a TextView,
 * or the cast throws.
 */
fun getTextFromView(
    parent: View,
    labelId: Int
): String = when (val valueField = parent.findViewById<View>(labelId)) {
    is LabeledEditTextLayout -> valueField.getTextView()
    else -> valueField as TextView
}.text.toString()

fun parseMacAddress(
    mac1: String?
): BigInteger? {
    var mac = mac1
    if (TextUtils.isEmpty(mac)) {
        return null
    }

    // A 17-character input is taken to be colon-separated with two hex digits per group. Other
    // lengths are split on ':' and single-digit groups are zero-padded, so "a:b:c:d:e:f" becomes
    // "0a0b0c0d0e0f".
    if (mac!!.length != 17) {
        val bytes = mac.split(":".toRegex()).toTypedArray()

        var i = 0
        while (i < bytes.size) {
            val s = bytes[i]
            if (s.length == 1) {
                bytes[i] = "0" + s
            }
            i += 1
        }

        mac = TextUtils.join("", bytes)
    }

    // The remaining hex digits are parsed base 16. Input that is not hex prints the stack trace
    // and returns null.
    return try {
        BigInteger(mac!!.replace(":", ""), 16)
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

}

/**
 * Values are delivered on the Android main thread and errors are only printed. The caller must
 * dispose the returned Disposable to stop receiving.
 */
fun subscribeConnectionChanges(onNext: io.reactivex.functions.Consumer<in Boolean>): io.reactivex.disposables.Disposable {
    val onError = io.reactivex.functions.Consumer<Throwable> { error ->
        error.printStackTrace()
    }
    return connectionSubject
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(onNext, onError)
}

/**
 * True only for a connected active network of Wi-Fi type. A missing service or any error while
 * querying gives false.
 */
val isWifiConnected: Boolean
    get() {
        val connectivity = appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        if (connectivity == null) {
            return false
        } else {
            try {
                val activeNetwork = connectivity.activeNetworkInfo
                if (activeNetwork != null &&
                    activeNetwork.type == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected
                ) {
                    return true
                }
            } catch (t: Throwable) {
            }

            return false
        }
    }

val isNetworkConnected: Boolean
    get() {
        // forceOffline short-circuits to false before any system query.
        if (!forceOffline) {
            val stateConnected = NetworkInfo.State.CONNECTED
            val connectivity = appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            var currentState = null as NetworkInfo.State?
            if (connectivity != null) {
                try {
                    val networkInfo = connectivity.activeNetworkInfo
                    if (networkInfo != null) {
                        // A change counts only when there was an earlier network whose state
                        // differs. The very first reading just records the network.
                        val previousNetwork = activeNetwork
                        val isChanged = previousNetwork != null
                            && previousNetwork.state != networkInfo.state

                        // activeNetwork is updated before the nested isNetworkConnected read. That
                        // read therefore sees no change and does not emit a second time.
                        activeNetwork = networkInfo
                        if (isChanged) {
                            connectionSubject.onNext(isNetworkConnected)
                        }

                        currentState = networkInfo.state
                    }
                } catch (ex: SecurityException) {
                    // without the permission the state stays unknown
                }

            }

            // With no service, no active network or a SecurityException, the state is UNKNOWN, so
            // the result is false.
            if (currentState == null) {
                currentState = NetworkInfo.State.UNKNOWN
            }

            return stateConnected === currentState
        }
        return false
    }

fun scheduleSync(context: Context) {
    Logger.info(
        "DQSyncManager",
        "initScheduledSync Job Service ${ServiceLocator.getInstance().userSettings.isIxnoTor}"
    )

    // The job id 5 is used both to cancel and to schedule. Each call drops the earlier job, and
    // the job comes back only while the isIxnoTor setting is on.
    val s = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?

    if (s == null) {
        Logger.debug("DQSyncManager", "JobScheduler is null")
    } else {
        s.cancel(5)

        if (ServiceLocator.getInstance().userSettings.isIxnoTor) {
            // Runs DQSyncJobService every 3,600,000 ms (one hour) on any network type.
            s.schedule(
                JobInfo.Builder(
                    5,
                    ComponentName(context, DQSyncJobService::class.java)
                )
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(3600000L)
                    .build()
            )
        }

    }
}

/**
 * Scans each row (isHorizontal) or each column for runs of equal cells. Each run of five or more
 * adds 3 plus its length beyond five, so a run of 7 adds 5.
 */
fun computeRunPenalty(matrix: com.google.zxing.qrcode.encoder.ByteMatrix, isHorizontal: Boolean): Int {
    val outerLength = if (isHorizontal) matrix.height else matrix.width
    val innerLength = if (isHorizontal) matrix.width else matrix.height
    val cells = matrix.array
    var penalty = 0
    for (outer in 0 until outerLength) {
        // The value -1 is used so that the first cell always starts a new run.
        var previous: Byte = -1
        var runLength = 0
        for (inner in 0 until innerLength) {
            val cell = if (isHorizontal) cells[outer][inner] else cells[inner][outer]
            if (cell == previous) {
                runLength++
            } else {
                // runs of five or more equal cells cost 3 plus the excess
                if (runLength >= 5) {
                    penalty += runLength - 5 + 3
                }
                previous = cell
                runLength = 1
            }
        }
        // A run that reaches the end of a line is settled here, since the loop only scores a run
        // when the value changes.
        if (runLength >= 5) {
            penalty += runLength - 5 + 3
        }
    }
    return penalty
}

/**
 * Only 1 picks a cut corner. 0 and every other value give a rounded corner.
 */
fun createShapeTreatment(type: Int): com.google.android.material.shape.CornerTreatment = when (type) {
    0 -> com.google.android.material.shape.RoundedCornerTreatment()
    1 -> com.google.android.material.shape.CutCornerTreatment()
    else -> com.google.android.material.shape.RoundedCornerTreatment()
}

/**
 * One named thread serves the executor. A JVM shutdown hook hands the service to
 * ExecutorUtils.shutdownTask with a 2-second wait, so a hook is registered on every call.
 */
fun createShutdownAwareExecutor(name: String): ExecutorService {
    val threadCount = AtomicLong(1L)
    val service = Executors.newSingleThreadExecutor(com.google.firebase.crashlytics.internal.common.ExecutorUtils.namedThreadFactory(name, threadCount))
    val unit = TimeUnit.SECONDS
    Runtime.getRuntime()
        .addShutdownHook(
            Thread(
                com.google.firebase.crashlytics.internal.common.ExecutorUtils.shutdownTask(name, service, 2L, unit),
                "Crashlytics Shutdown Hook for " + name
            )
        )
    return service
}

/**
 * Both tint and mode must be non-null. The color follows the drawable's current state, with 0 when
 * no entry matches.
 */
fun createTintFilter(drawable: Drawable, tint: ColorStateList?, mode: PorterDuff.Mode?): PorterDuffColorFilter? {
    if (tint != null && mode != null) {
        val color = tint.getColorForState(drawable.state, 0)
        return PorterDuffColorFilter(color, mode)
    }
    return null
}

/**
 * Listed values map to their PorterDuff modes. Any other value returns defaultMode, which may be
 * null.
 */
fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? = when (value) {
    3 -> PorterDuff.Mode.SRC_OVER
    5 -> PorterDuff.Mode.SRC_IN
    9 -> PorterDuff.Mode.SRC_ATOP
    14 -> PorterDuff.Mode.MULTIPLY
    15 -> PorterDuff.Mode.SCREEN
    16 -> PorterDuff.Mode.ADD
    else -> defaultMode
}

/**
 * Returns the raw data of the resolved value. A theme without the attribute throws, with a message
 * naming the component and the attribute's resource name.
 */
fun resolveOrThrow(context: Context, attr: Int, componentName: String): Int {
    val value = resolveAttribute(context, attr)
    if (value == null) {
        throw IllegalArgumentException(
            String.format(
                "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                componentName, context.resources.getResourceName(attr)
            )
        )
    }
    return value.data
}

/**
 * Only a resolved value of boolean type is used, where non-zero data means true. A missing
 * attribute or one of any other type gives defaultValue.
 */
fun resolveBoolean(context: Context, attr: Int, defaultValue: Boolean): Boolean {
    val value = resolveAttribute(context, attr)
    if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
        return value.data != 0
    }
    return defaultValue
}

fun parseTracker(element: JsonElement): Tracker {
    val tracker = Tracker()
    val json = element.asJsonObject
    // Each field tries its keys in order and takes the first one present. The type falls back to
    // -1, and id and trackerID fall back to null.
    tracker.type = ArticleUtils.getFirstNonNullInt(json, 0, -1, *arrayOf("type", "Type", "trackerType"))
    tracker.id = ArticleUtils.getFirstNonNullString(json, null, *arrayOf("id", "Id"))
    tracker.trackerID = ArticleUtils.getFirstNonNullString(json, null, *arrayOf("trackerId", "TrackerId"))
    val versionKeys = arrayOf("version", "Version")
    var version = 0L
    // The first version key whose value is not -1 wins. When none qualifies, the version stays 0.
    for (key in versionKeys) {
        val versionElement = ArticleUtils.getNestedElement(json, key)
        val value = versionElement?.asLong ?: -1L
        if (value != -1L) {
            version = value
            break
        }
    }
    tracker.version = version
    val configElement = ArticleUtils.findJsonObject(json, *arrayOf("Config", "config"))
    if (configElement != null) {
        val configJson = configElement.asJsonObject
        // The lower-case "events" array takes priority over "Events". Each event's name maps to
        // its pattern, and a repeated name keeps the last pattern.
        if (configJson.has("events") && configJson.get("events").isJsonArray) {
            val events = configJson.getAsJsonArray("events")
            val config = Tracker.EventConfig()
            tracker.config = config
            for (event in events) {
                val eventJson = event.asJsonObject
                config.events.put(eventJson.get("name").asString, eventJson.get("pattern").asString)
            }
        } else if (configJson.has("Events") && configJson.get("Events").isJsonArray) {
            val events = configJson.getAsJsonArray("Events")
            val config = Tracker.EventConfig()
            tracker.config = config
            for (event in events) {
                val eventJson = event.asJsonObject
                config.events.put(eventJson.get("Name").asString, eventJson.get("Pattern").asString)
            }
        }
    }
    return tracker
}

fun isRowRangeEmpty(row: ByteArray, from: Int, to: Int): Boolean {
    // The range is clamped to the row, so out-of-range bounds are cut and an empty range is empty.
    // Only a cell equal to 1 counts as set.
    var index = Math.max(from, 0)
    val end = Math.min(to, row.size)
    while (index < end) {
        if (row[index].toInt() == 1) {
            return false
        }
        index++
    }
    return true
}

fun isColumnRangeEmpty(matrix: Array<ByteArray>, column: Int, from: Int, to: Int): Boolean {
    // The row range is clamped to the matrix height, while column is used unchecked.
    var index = Math.max(from, 0)
    val end = Math.min(to, matrix.size)
    while (index < end) {
        if (matrix[index][column].toInt() == 1) {
            return false
        }
        index++
    }
    return true
}

/**
 * Delegates to the platform comparison, so it fits directly as a comparator for sorting scan
 * results by signal level.
 */
fun compareSignalLevel(first: ScanResult, second: ScanResult): Int {
    return WifiManager.compareSignalLevel(first.level, second.level)
}

fun doOnApplyWindowInsets(view: View, listener: com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener) {
    // The padding is captured once, when the listener is installed. Each insets callback gets a
    // fresh copy, so changes the listener makes do not build up across calls.
    val initialPadding = com.google.android.material.internal.ViewUtils.RelativePadding(
        androidx.core.view.ViewCompat.getPaddingStart(view), view.paddingTop, view.paddingEnd,
        view.paddingBottom
    )
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        listener.onApplyWindowInsets(v, insets, com.google.android.material.internal.ViewUtils.RelativePadding(initialPadding))
    }
    // Insets are requested at once for an attached view. Otherwise a one-shot attach listener
    // removes itself and requests them on attach.
    if (androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
        view.requestApplyInsets()
    } else {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}

/**
 * Picks the encoding mode for the text starting at [startPos], given the [currentMode].
 */
fun chooseEncodingMode(text: CharSequence, startPos: Int, currentMode: Int): Int {
    // Past the end of the text, the current mode stays.
    if (startPos >= text.length) {
        return currentMode
    }
    val charCounts: FloatArray
    // Each entry is a running cost estimate for one mode index. The current mode starts at 0, and
    // every other mode carries a switching cost of 1 (or 2 when the current mode is not 0). Index
    // 5 has an extra 0.25.
    if (currentMode == 0) {
        charCounts = floatArrayOf(0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.25f)
    } else {
        charCounts = floatArrayOf(1.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.25f)
        charCounts[currentMode] = 0.0f
    }
    var charsProcessed = 0
    while (true) {
        val position = startPos + charsProcessed
        // At the end of the text, index 0 wins any tie for the minimum. Otherwise a unique minimum
        // at 5, 4, 2 or 3 is chosen in that order, and anything else falls back to 1.
        if (position == text.length) {
            val mins = ByteArray(6)
            val intCharCounts = IntArray(6)
            val min = findMinimums(charCounts, intCharCounts, Int.MAX_VALUE, mins)
            var minCount = 0
            for (index in 0 until 6) {
                minCount += mins[index]
            }
            if (intCharCounts[0] == min) {
                return 0
            }
            if (minCount == 1 && mins[5] > 0) {
                return 5
            }
            if (minCount == 1 && mins[4] > 0) {
                return 4
            }
            if (minCount == 1 && mins[2] > 0) {
                return 2
            }
            if (minCount == 1 && mins[3] > 0) {
                return 3
            }
            return 1
        }
        val c = text[position]
        charsProcessed++
        if (isDigit(c)) {
            charCounts[0] += 0.5f
        } else if (isExtendedAscii(c)) {
            charCounts[0] = Math.ceil(charCounts[0].toDouble()).toFloat()
            charCounts[0] += 2.0f
        } else {
            charCounts[0] = Math.ceil(charCounts[0].toDouble()).toFloat()
            charCounts[0] += 1.0f
        }
        if (c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) {
            charCounts[1] += 0.6666667f
        } else if (isExtendedAscii(c)) {
            charCounts[1] += 2.6666667f
        } else {
            charCounts[1] += 1.3333334f
        }
        if (c == ' ' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')) {
            charCounts[2] += 0.6666667f
        } else if (isExtendedAscii(c)) {
            charCounts[2] += 2.6666667f
        } else {
            charCounts[2] += 1.3333334f
        }
        if (isX12Encodable(c)) {
            charCounts[3] += 0.6666667f
        } else if (isExtendedAscii(c)) {
            charCounts[3] += 4.3333335f
        } else {
            charCounts[3] += 3.3333333f
        }
        if (c >= ' ' && c <= '^') {
            charCounts[4] += 0.75f
        } else if (isExtendedAscii(c)) {
            charCounts[4] += 4.25f
        } else {
            charCounts[4] += 3.25f
        }
        charCounts[5] += 1.0f
        // After four characters a decision is tried. For example, "1234" from mode 0 gives counts
        // rounding to [2,4,4,4,4,6]; index 0 is strictly lowest, so 0 is returned.
        if (charsProcessed >= 4) {
            val intCharCounts = IntArray(6)
            val mins = ByteArray(6)
            findMinimums(charCounts, intCharCounts, Int.MAX_VALUE, mins)
            var minCount = 0
            for (index in 0 until 6) {
                minCount += mins[index]
            }
            if (intCharCounts[0] < intCharCounts[5] && intCharCounts[0] < intCharCounts[1] &&
                intCharCounts[0] < intCharCounts[2] && intCharCounts[0] < intCharCounts[3] &&
                intCharCounts[0] < intCharCounts[4]
            ) {
                return 0
            }
            // This goes on only while index 5 is no cheaper than index 0 and one of indices 1 to 4
            // ties for the minimum. Failing either condition returns 5.
            if (intCharCounts[5] >= intCharCounts[0] && mins[1] + mins[2] + mins[3] + mins[4] != 0) {
                if (minCount == 1 && mins[4] > 0) {
                    return 4
                }
                if (minCount == 1 && mins[2] > 0) {
                    return 2
                }
                if (minCount == 1 && mins[3] > 0) {
                    return 3
                }
                if (intCharCounts[1] + 1 < intCharCounts[0] && intCharCounts[1] + 1 < intCharCounts[5] &&
                    intCharCounts[1] + 1 < intCharCounts[4] && intCharCounts[1] + 1 < intCharCounts[2]
                ) {
                    if (intCharCounts[1] < intCharCounts[3]) {
                        return 1
                    }
                    // When indices 1 and 3 tie, the text after the current character is scanned. A
                    // terminator character before any non-X12 character picks 3; otherwise 1 is
                    // returned.
                    if (intCharCounts[1] == intCharCounts[3]) {
                        var next = startPos + charsProcessed + 1
                        while (next < text.length) {
                            val nextChar = text[next]
                            if (isTerminatorChar(nextChar)) {
                                return 3
                            }
                            if (!isX12Encodable(nextChar)) {
                                break
                            }
                            next++
                        }
                        return 1
                    }
                }
                // No mode is clearly ahead yet, so the loop reads another character and estimates
                // again.
                continue
            }
            return 5
        }
    }
}

/**
 * Each count is rounded up into intCharCounts. mins ends with a 1 at every index that ties for the
 * smallest rounded count, and that count is returned. For example, [2,4,4,4,4,6] returns 2, with
 * only mins[0] set.
 */
fun findMinimums(charCounts: FloatArray, intCharCounts: IntArray, min: Int, mins: ByteArray): Int {
    var minimum = min
    Arrays.fill(mins, 0.toByte())
    for (index in 0 until 6) {
        intCharCounts[index] = Math.ceil(charCounts[index].toDouble()).toInt()
        val current = intCharCounts[index]
        if (minimum > current) {
            // A new, smaller minimum clears the earlier tie marks before its own index is marked.
            Arrays.fill(mins, 0.toByte())
            minimum = current
        }
        if (minimum == current) {
            mins[index]++
        }
    }
    return minimum
}

fun onApplicationStart(serviceLocator: ServiceLocator) {
    val appName = serviceLocator.context.getString(R.string.app_name)
    Logger.verbose(appName, "Started version " + serviceLocator.deviceIdentity.versionName)
    try {
        // Cookie setup comes first and any failure is swallowed, so start-up continues without it.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.setAcceptFileSchemeCookies(true)
    } catch (t: Throwable) {
        // WebView may be unavailable
    }
    val appConfiguration = serviceLocator.appConfiguration
    // Instant apps skip loading the runtime configuration. Other apps load it on the shared
    // TaskExecutor runner.
    if (appConfiguration.appInfo.isInstantApp) {
        Log.d("AppConfiguration", "runtime configuration not supported for instant apps")
    } else {
        TaskExecutor.sharedRunner.execute(ConfigurationLoadTask(appConfiguration, "RuntimeAppConfiguration load"))
    }
    // Cache cleanup is queued 10,000 ms (10 s) after start and runs on TaskExecutor.sharedRunner.
    getMainHandler().postDelayed({
        TaskExecutor.sharedRunner.execute(ClearCacheTask("FilesCleaner.cleanFiles()"))
    }, 10000L)
    val context = serviceLocator.context
    // Notification channels exist only from API 26 (O) on. Each channel is created only when its
    // id is not yet registered.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager != null) {
            if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel") == null) {
                val channel = NotificationChannel(
                    "com.evsanor.pressreader.android.channel",
                    context.getString(R.string.general), 3
                )
                channel.enableLights(true)
                channel.lightColor = context.getColor(R.color.pressreader_main_green)
                notificationManager.createNotificationChannel(channel)
            }
            if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_radio") == null) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        "com.evsanor.pressreader.android.channel_radio",
                        context.getString(R.string.btn_listen), 2
                    )
                )
            }
            if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_download") == null) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        "com.evsanor.pressreader.android.channel_download",
                        context.getString(R.string.btn_downloading), 2
                    )
                )
            }
            if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news") == null) {
                val channel = NotificationChannel(
                    "com.evsanor.pressreader.android.channel_breaking_news",
                    context.getString(R.string.breaking_news), 4
                )
                channel.lightColor = context.getColor(R.color.pressreader_main_green)
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}

fun throwIllegalCharacter(c: Char) {
    val hex = Integer.toHexString(c.code)
    // Pads the hex code to four digits. For example, 'é' (0xe9) gives "00e9" in the message.
    val padded = "0000".substring(0, 4 - hex.length) + hex
    throw IllegalArgumentException("Illegal character: " + c + " (0x" + padded + ")")
}

/**
 * Maps an HTTP status code to 0 for 2xx and 4xx, and 1 otherwise.
 */
fun classifyStatusCode(code: Int): Int {
    // The ranges are checked in order. 2xx and 4xx give 0, while 3xx, 5xx and any code outside
    // 200..499 give 1, so 304 and 100 both map to 1.
    if (code >= 200 && code <= 299) {
        return 0
    }
    if (code >= 300 && code <= 399) {
        return 1
    }
    if (code >= 400 && code <= 499) {
        return 0
    }
    return 1
}

fun isDigit(c: Char): Boolean {
    return c >= '0' && c <= '9'
}

fun isExtendedAscii(c: Char): Boolean {
    // Covers U+0080 to U+00FF only. chooseEncodingMode charges these characters more in every mode
    // except index 5.
    return c >= '\u0080' && c <= '\u00ff'
}

/**
 * These three characters count as terminators. chooseEncodingMode's tie check looks for them
 * ahead.
 */
fun isTerminatorChar(c: Char): Boolean {
    return c == '\r' || c == '*' || c == '>'
}

fun isX12Encodable(c: Char): Boolean {
    // Accepts terminator characters, space, digits and upper-case letters only, so lower-case
    // letters are not X12-encodable.
    return isTerminatorChar(c) || c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')
}
