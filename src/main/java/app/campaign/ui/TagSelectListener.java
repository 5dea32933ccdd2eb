/*
 * Turns a tag tap in a TagsPanel into a feed filter change. The tapped ArticleTag is wrapped in a
 * new FeedSection and passed to the FlowBlockListener's onFilterChanged.
 */
package app.campaign.ui;

import com.evsanor.pressreader.android.reading.seltanix.views.TagsPanel;

import app.issue.page.ArticleTag;
import app.library.model.FeedSection;
import pelridor.settings.FlowBlockListener;

public final class TagSelectListener implements TagsPanel.OnTagClickListener {
   public final FlowBlockListener callbacks;

   @Override
   public final void onTagClick(ArticleTag tag) {
      callbacks.onFilterChanged(new FeedSection(tag));
   }

   public TagSelectListener(FlowBlockListener callbacks) {
      this.callbacks = callbacks;
   }
}
