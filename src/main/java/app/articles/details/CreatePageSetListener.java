/*
 * Page-set listener for the creation view that ContextPopup shows, holding that popup.
 */
package app.articles.details;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public class CreatePageSetListener implements CreatePageSetContextView.PageSetListener {

    public final ContextPopup menu;

    public CreatePageSetListener(ContextPopup menu) {
        this.menu = menu;
    }
}
