/*
 * Holds what a thumbnail cell shows for one issue: its title, a formatted issue date, a ribbon
 * kind and the image source handed to Glide, plus a DownloadProgressVM whose callback reacts to
 * the download state. The image source is either the issue's own link wrapped in a GlideUrl, or a
 * thumbnail query built from the id, date, page count, author and width and joined to baseUrl.
 * Favourite status and title come from ArticleUtils.createLazy delegates over newspaper.
 * Subclasses supply handleClick and may override the image, ribbon, progress and bitmap hooks.
 */
package app.autodownload

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.text.format.DateFormat
import app.article.util.ArticleUtils
import app.catalog.Publication
import app.core.SleepTimerActivity
import app.di.providers.PressApp as ServiceLocator
import app.pdf.thumbnail.ImageSizes
import app.pdf.thumbnail.glide.GlideThumbnailFactory as GlideThumbnailUrl
import app.notify.Article as NewspaperIssueDescription
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.bumptech.glide.load.model.GlideUrl
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale

abstract class ThumbnailViewVM(
    var newspaper: NewspaperIssueDescription,
    val subscription: CompositeDisposable,
    val baseUrl: String,
    val pageWidth: Int,
    val pageHeight: Int
) {
    companion object {
        /**
         * Gives eight ASCII digits, year then month then day, whatever the device locale, because
         * it is pinned to Locale.US; it is one object shared by every instance.
         */
        val compactDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    }

    enum class RibbonType {
        None, Free, SampleIssue, New
    }

    /**
     * Read once at construction from the app configuration; ribbonType can return Free only while
     * this is true.
     */
    val showFreeRibbon: Boolean = ServiceLocator.getInstance().appConfiguration.publications.freeRibbonEnabled
    /**
     * Kept as a field so the delegate object itself can be reached directly; isSmartEnabled reads
     * its value through it.
     */
    @JvmField val smartEnabledLazy = ArticleUtils.createLazy { newspaper.isFavorite() }
    val isSmartEnabled: Boolean by smartEnabledLazy
    val title:String by ArticleUtils.createLazy { newspaper.title ?: "" }

    /**
     * Returns an empty string when the issue has no date. Month-year mode gives the full month
     * name and year in the default locale. Otherwise it gives the short weekday in the default
     * locale, a comma and a space, then the system medium date format from the app context, so the
     * result follows both locale and user date settings.
     */
    fun getDateFormatted(isMonthYearOnly: Boolean): String {
        val date = newspaper.issueDate ?: return ""

        if (isMonthYearOnly) {
            val dateFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
            return dateFormat.format(date)
        }

        val dateFormatStart = SimpleDateFormat("EEE", Locale.getDefault())
        val dateFormatEnd = DateFormat.getMediumDateFormat(ServiceLocator.getInstance().appContext)
        val sb = StringBuilder()
        sb.append(dateFormatStart.format(date))
        sb.append(", ")
        sb.append(dateFormatEnd.format(date))
        return sb.toString()
    }

    /**
     * The issue's own link wins when present. Otherwise a query such as
     * ?cid=X&page=1&date=yyyyMMdd&v=pageCount&ver=author&width=N is built and joined to baseUrl.
     * page is fixed at 1, while date, ver and width are added only for a dated issue, a non-empty
     * author and a positive pageWidth. The return type is Any because the two branches can give
     * different types.
     */
    open fun createBitmap(): Any {

        val urlStr = newspaper.getLink()
        if (urlStr != null)
            return GlideUrl(urlStr)

        val buffer = StringBuilder("?cid=${newspaper.getId()}")
        buffer.append("&page=")
        buffer.append("1")
        val date = newspaper.issueDate
        if (date != null) {
            buffer.append("&date=")
            buffer.append(compactDateFormat.format(date))
        }
        buffer.append("&v=")
        buffer.append(newspaper.getPageCount())
        if (!TextUtils.isEmpty(newspaper.getAuthor())) {
            buffer.append("&ver=")
            buffer.append(newspaper.getAuthor())
        }
        if (this.pageWidth > 0) {
            buffer.append("&width=")
            buffer.append(ImageSizes.normalizeWidth(this.pageWidth))
        }
        val urlPageFull = GlideThumbnailUrl.thumbnailUrl(baseUrl, buffer.toString())
        return urlPageFull
    }

    /**
     * Sample-issue ids from the configuration are checked before anything else. The Free ribbon
     * needs both isRead() and showFreeRibbon to be true, and every other issue gets None.
     */
    open val ribbonType: RibbonType
        get() {
            return when {
                ArticleUtils.contains(ServiceLocator.getInstance().appConfiguration.publications.sampleIssueCids, this.newspaper.getId()) -> {
                    RibbonType.SampleIssue
                }
                this.newspaper.isRead() && this.showFreeRibbon -> {
                    RibbonType.Free
                }
                else -> {
                    RibbonType.None
                }
            }
        }

    /**
     * The callback gets the host activity and a progress state. Downloading marks the state's item
     * busy, Cloud marks it not downloaded, and any other state opens the issue. With a null item,
     * the first two branches do nothing.
     */
    open fun buildDownloadProgressVM(): DownloadProgressVM {
        return DownloadProgressVM(this.newspaper, this.subscription) { activity, state ->
            when (state.state) {
                NewspaperDownloadProgress.DownloadState.Downloading -> {
                    state.item?.setBusy(true)
                }
                NewspaperDownloadProgress.DownloadState.Cloud -> {
                    state.item?.markNotDownloaded()
                }
                else -> {
                    // Fills the NewspaperInfo from this issue: the id goes into title, the image
                    // URL into region, and the summary parsed as a frequency into kind. The cast
                    // requires the host activity to be a SleepTimerActivity, or it throws
                    // ClassCastException.
                    val newspaperInfo = NewspaperInfo()
                    newspaperInfo.title = newspaper.getId()
                    newspaperInfo.issueDate = newspaper.issueDate
                    newspaperInfo.region = newspaper.getImageUrl()
                    newspaperInfo.kind = Publication.parseFrequency(newspaper.getSummary())
                    ArticleUtils.openNewspaper(activity as SleepTimerActivity, newspaperInfo)
                }
            }
        }
    }

    /**
     * The default hook returns the bitmap unchanged, and subclasses may override it.
     */
    open fun adjustBitmap(bitmap: Bitmap): Bitmap { return bitmap }

    /** The thumbnail view's name for getDateFormatted. */
    fun formatIssueDate(isMonthYearOnly: Boolean): String = getDateFormatted(isMonthYearOnly)

    /** The thumbnail view's name for createBitmap: a GlideUrl or a URL string. */
    fun buildThumbnailUrl(): Any = createBitmap()

    abstract fun handleClick(context: Context)
}
