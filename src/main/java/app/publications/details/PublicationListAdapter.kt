/*
 * Builds a list-style variant of PublicationAdapter from an existing adapter, copying its baseUrl,
 * pageSize and subscription and passing false for the third argument. Publication items are shown
 * as PublicationListItemView rows with 80-unit, density-scaled thumbnails, and every other item
 * type uses the parent's binding.
 */
package app.publications.details

import android.view.ViewGroup
import app.catalog.Publication as Newspaper
import app.article.util.ArticleUtils
import app.thumbnail.PublicationNewspaperVM as PublicationVM
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class PublicationListAdapter(adapter: PublicationAdapter) : PublicationAdapter(adapter.baseUrl, adapter.pageSize,  false, adapter.subscription) {

	override fun createPublicationView(parent: ViewGroup): ThumbnailView = PublicationListItemView(parent.context, null)

	/**
	 * A new view model is built on each call, so every bind creates a fresh one.
	 */
	override fun createPublicationVM(newspaper: Newspaper): PublicationVM {
		return PublicationVM(
			newspaper, subscription, baseUrl,
			ArticleUtils.scaleToDensity(80),
			ArticleUtils.scaleToDensity(80),
			haveIssues, isLinkedService
		)
	}

	override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
		// For publication items, the row is bound to the newspaper of the item's first entry.
		when (val item = getItem(position)) {
			is HubItemView.Publication -> (holder.itemView as PublicationListItemView).bind(createPublicationVM(item.firstItem().newspaper))
			else -> super.onBindViewHolder(holder, position)
		}
	}
}
