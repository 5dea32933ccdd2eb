/*
 * An item list dialog whose clicks go straight to the given listener, skipping the base class's
 * dismissal and key lookup, so the listener itself decides when to dismiss.
 */
package app.publications.flow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleText;

public class ArticleMenuDialog extends ItemListDialog {

    public ArticleMenuDialog(ArticleText articleText, Context context, String[] items) {
        super(context, items);
    }

    @Override
    public void handleItemClick(AdapterView<?> parent, View view, int position, long id, AdapterView.OnItemClickListener listener) {
        listener.onItemClick(parent, view, position, id);
    }
}
