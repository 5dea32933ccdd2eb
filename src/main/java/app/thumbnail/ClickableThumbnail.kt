/*
 * Replaces the click action of PublicationNewspaperVM for a publication thumbnail. With
 * openInReader set, it pushes the issue screen for the publication's name and date on the current
 * router, using the view model's service host. Otherwise it builds a NewspaperInfo from the
 * publication and passes a selected IssueRequest to ArticleUtils.fetchNewspaperInfo.
 */
package app.thumbnail

import android.content.Context
import app.article.util.ArticleUtils
import app.catalog.Publication
import app.core.ScreenNavigator
import app.core.SleepTimerActivity
import app.di.providers.PressApp as ServiceLocator
import app.mylibrary.IssueOpener
import app.publications.hub.PublicationDetailsVMContract
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.disposables.CompositeDisposable

class ClickableThumbnail(
    private val openInReader: Boolean,
    private val viewModel: PublicationDetailsVMContract,
    private val newspaperFull: Publication,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int,
    isIssue: Boolean = false,
    isAskingForAutoDownload: Boolean = false) : PublicationNewspaperVM(newspaperFull, subscription, baseUrl, pageWidth, pageHeight, isIssue, isAskingForAutoDownload) {

    override fun onClick(context: Context) {
        if (openInReader) {
            // The service host may be null here and is passed on as it is.
            ServiceLocator.getInstance().appSettings.pushIssueByDateAndService(ScreenNavigator.getCurrentRouter(context), newspaperFull.name, viewModel.service?.host, newspaperFull.date)
        } else {
            val newspaperInfo = NewspaperInfo()
            newspaperInfo.title = newspaperFull.name
            newspaperInfo.issueDate = newspaperFull.date
            // Without loaded service data, the region falls back to the view model's service host.
            newspaperInfo.region = viewModel.serviceResource.data()?.host ?: viewModel.service?.host
            newspaperInfo.kind = newspaperFull.period
            // The cast throws ClassCastException unless the click comes from a SleepTimerActivity
            // context, and the request is marked selected before it is fetched.
            ArticleUtils.fetchNewspaperInfo(context as SleepTimerActivity, IssueOpener.IssueRequest(newspaperInfo).also { it.isSelected = true }, null)
        }
    }
}
