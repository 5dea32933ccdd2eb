/*
 * Acts as the home feed's article listener by passing nearly every callback, unchanged, to the
 * delegate given at construction. The one exception is a dated section-header action. It gathers
 * the names of the adapter's publications into a newspaper filter and pushes an issue list screen
 * holding that filter onto the current router. Undated section-header actions are ignored.
 */
package app.publications.flow

import android.os.Bundle
import android.view.View
import app.core.ScreenNavigator
import app.di.providers.PressApp as ServiceLocator
import app.issue.page.Article
import app.issue.page.Article2
import app.library.model.Comment
import app.library.model.FeedSection
import app.library.model.IssuePages
import app.notify.ServiceRegistry
import app.opinion.Opinion
import app.publications.hub2.IssueListController
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import com.evsanor.pressreader.android.view.PublicationsHomeFeedView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import seltanix.blocks.SectionHeaderBlock
import pelridor.settings.ArticleActionListener
import pelridor.settings.FlowBlockListener
import java.util.Date

/**
 * The view is read only in onItemActionWithDate, and the delegate receives every other callback
 * with the same arguments.
 */
class HomeFeedPresenter(
  private val view: PublicationsHomeFeedView,
  private val delegate: FlowBlockListener
): ArticleActionListener {
  override fun onArticleBlockAction(block: Article?, flowBlock: Article2?) {
    delegate.onArticleBlockAction(block, flowBlock)
  }

  override fun onArticleLongClickView(item: Article?, anchorView: View?) {
    delegate.onArticleLongClickView(item, anchorView)
  }

  override fun onNewspaperOpen(newspaperListItem: NewspaperInfo?, needContent: Boolean) {
    delegate.onNewspaperOpen(newspaperListItem, needContent)
  }

  override fun onArticleClick(item: Article?) {
    delegate.onArticleClick(item)
  }

  override fun onSearch() {
    delegate.onSearch()
  }

  override fun onCollectionsLoaded(
    title: String?,
    collections: MutableList<Collection>?,
    selectedOption: Collection?
  ) {
    delegate.onCollectionsLoaded(title, collections, selectedOption)
  }

  override fun onLoadingChanged(loading: Boolean) {
    delegate.onLoadingChanged(loading)
  }

  override fun onItemActionWithDate(type: SectionHeaderBlock.SectionType, view: View, link: String?, mediaUrl: String?,date: Date?) {
    // When no default service is registered, the action is skipped and no screen opens.
    ServiceRegistry.getDefaultService()?.let { defaultService ->
      val adapter = this.view.adapter as PublicationsHomeFlowAdapter
      val publications = adapter.newspapers
      val filter: NewspaperFilter = adapter.createFilter(defaultService)
      // The filter is narrowed to the publications now in the adapter; with three publications
      // loaded, newspaperNames becomes their three names in adapter order.
      val newspapers = publications.map { it.name }
      filter.newspaperNames = newspapers

      // An empty adapter would give a filter naming no publications, so no screen is opened in
      // that case.
      if (newspapers.isNotEmpty()) {
        val settings = ServiceLocator.getInstance().appSettings
        val router = ScreenNavigator.getCurrentRouter(this.view.context)
        val bundle = Bundle().apply {
          // The filter reaches the issue list as a parcelable argument under the key "filter".
          putParcelable("filter", filter)
        }
        val controller = IssueListController(bundle)
        // RETAIN_DETACH keeps the controller's view alive while it is detached, so coming back to
        // the list does not rebuild it.
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
        router.pushController(RouterTransaction.with(controller))
      }
    }
  }

  override fun onBack() {
    delegate.onBack()
  }

  override fun onDismiss() {
    delegate.onDismiss()
  }

  override fun onItemMenu(item: IssuePages?, anchor: View?) {
    delegate.onItemMenu(item, anchor)
  }

  override fun onRefresh() {
    delegate.onRefresh()
  }

  override fun setLastArticleDisplayed(articleFlow: FlowBlockListView?, lastDisplayed: Article?) {
    delegate.setLastArticleDisplayed(articleFlow, lastDisplayed)
  }

  override fun onArticleMenu(item: Article?, anchor: View?) {
    delegate.onArticleMenu(item, anchor)
  }

  override fun onFilterChanged(selectedOption: FeedSection?) {
    delegate.onFilterChanged(selectedOption)
  }

  override fun onArticleLongClick(item: Article?) {
    delegate.onArticleLongClick(item)
  }

  override fun onTitleSelected(title: String?) {
    delegate.onTitleSelected(title)
  }

  override fun onMore() {
    delegate.onMore()
  }

  override fun onSettings() {
    delegate.onSettings()
  }

  override fun onCollectionSelected(collectionId: Opinion?) {
    delegate.onCollectionSelected(collectionId)
  }

  override fun onUserClick(userName: String?) {
    delegate.onUserClick(userName)
  }

  override fun onArticleAction(article: Article?, mode: Comment?) {
    delegate.onArticleAction(article, mode)
  }

  // Items without a date are not handled on the home feed
  override fun onItemAction(type: SectionHeaderBlock.SectionType, view: View) {  }

  override fun onArticleLink(article: Article?, linkTitle: String?) {
    delegate.onArticleLink(article, linkTitle)
  }

}
