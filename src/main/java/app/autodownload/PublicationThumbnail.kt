package app.autodownload

import android.content.Context
import app.core.ScreenNavigator
import app.ixnotor.data.SchedulerProvider
import com.evsanor.pressreader.android.core.Service
import app.di.providers.PressApp as ServiceLocator
import app.notify.Article as NewspaperIssueDescription
import io.reactivex.disposables.CompositeDisposable

/**
 * The thumbnail of a catalog publication. A click opens the publication's screen: at the shown
 * issue's date when the thumbnail stands for an issue (isIssue), else at its latest issue.
 * isAskingForAutoDownload marks cells that offer auto-download; isCompact marks cells of a
 * linked service's compact row.
 */
open class PublicationThumbnail(
    newspaper: NewspaperIssueDescription,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int,
    val isIssue: Boolean = false,
    val isAskingForAutoDownload: Boolean = false,
    val isCompact: Boolean = false
) : ThumbnailViewVM(newspaper, subscription, baseUrl, pageWidth, pageHeight) {

    override fun handleClick(context: Context) = onClick(context)

    open fun onClick(context: Context) {
        ServiceLocator.getInstance().appSettings.pushIssueByDateAndService(
            ScreenNavigator.getCurrentRouter(context), newspaper.getId(), null,
            if (isIssue) newspaper.issueDate else null
        )
    }

    /**
     * Turns on the auto-download of this title's issues for the service's account (its
     * auto-delivery subscription). onDone runs once it is on, or when the user cancels the retry
     * dialog of an error; silent goes along to a retry.
     */
    fun autoDownload(context: Context, service: Service, silent: Boolean, onDone: () -> Unit) {
        subscription.add(SchedulerProvider.subscribe(service, newspaper.getId(), AutoDownloadCallback(this, onDone, context, service, silent)))
    }
}
