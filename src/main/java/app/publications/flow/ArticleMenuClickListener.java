/*
 * Handles taps on a three-entry article text menu. Position 0 copies the selected article text to
 * the clipboard, and position 2 dismisses the dialog and passes the selection to the ArticleText
 * listener. Position 1 highlights the article's text views and turns the same dialog into a
 * two-entry copy/share menu. Clicks on that second menu go through the dialog's forwardItemClick,
 * so subclasses of ItemListDialog can change how they are dispatched.
 */
package app.publications.flow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.ArticleText;

import app.article.util.ArticleUtils;
import app.core.StringResourceIds;

public class ArticleMenuClickListener implements AdapterView.OnItemClickListener {

    public final ArticleText articleText;
    public final ItemListDialog dialog;

    public ArticleMenuClickListener(ArticleText articleText, ItemListDialog dialog) {
        this.articleText = articleText;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions other than 0, 1 and 2 fall through to the return without dismissing the
        // dialog.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    this.dialog.dismiss();
                    ArticleText.Listener listener = this.articleText.listener;
                    if (listener != null) {
                        listener.onSelected(ArticleText.extractSelectedText(this.articleText));
                    }
                }
                return;
            }
            // Highlights each direct TextView child first, then the four named article views.
            for (int i = 0; i < this.articleText.getChildCount(); i++) {
                View childAt = this.articleText.getChildAt(i);
                if ((childAt instanceof TextView)) {
                    ArticleText.highlightView(this.articleText, (TextView) childAt);
                }
            }
            this.articleText.highlight(this.articleText.headlineView);
            this.articleText.highlight(this.articleText.bylineView);
            this.articleText.highlight(this.articleText.dateView);
            this.articleText.highlight(this.articleText.bodyView);
            // This replaces itemMap and labels only; the visible list keeps its old rows until the
            // new adapter is set below.
            this.dialog.setItems(new String[]{this.articleText.getLocalizedString(StringResourceIds.menu_copy), this.articleText.getLocalizedString(StringResourceIds.btn_share)});
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.dialog.getContext(), android.R.layout.simple_list_item_1, this.dialog.labels);
            this.dialog.listView.setAdapter(arrayAdapter);
            // Resizes the window to the widest of the two new labels.
            this.dialog.fitWidthToItems(arrayAdapter);
            // In the second menu, 0 copies the selection and 1 sends it to the listener; any other
            // position does nothing.
            AdapterView.OnItemClickListener menuListener =
                    (parent, view1, position1, id1) -> {
                        if (position1 != 0) {
                            if (position1 == 1) {
                                dialog.dismiss();
                                ArticleText.Listener listener = articleText.listener;
                                if (listener != null) {
                                    listener.onSelected(ArticleText.extractSelectedText(articleText));
                                }
                            }
                        } else {
                            dialog.dismiss();
                            ArticleUtils.copyToClipboard(ArticleText.extractSelectedText(articleText));
                        }
                    };
            // With a plain ItemListDialog, handleItemClick dismisses the dialog and passes the
            // position's key as id before this listener runs; ArticleMenuDialog calls the listener
            // directly instead.
            this.dialog.listView.setOnItemClickListener(
                    (parent, view1, position1, id1) -> this.dialog.forwardItemClick(menuListener, parent, view1, position1, id1));
            return;
        }
        this.dialog.dismiss();
        ArticleUtils.copyToClipboard(ArticleText.extractSelectedText(this.articleText));
    }
}
