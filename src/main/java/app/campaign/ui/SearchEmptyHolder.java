/*
 * Static card inflated from search_nothing, with no data to bind and nothing to reset; the factory
 * creates it for view type 5.
 */
package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;

import app.articlehtml.ArticleHtmlController;
import app.core.LayoutRes;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;
import seltanix.blocks.FlowBlock;

public class SearchEmptyHolder extends ParallaxItemViewHolder {

    public SearchEmptyHolder(View itemView) {
        super(itemView);
    }

    public static SearchEmptyHolder create(ViewGroup parent) {
        // Inflated with attachToRoot false, so parent supplies only the layout parameters.
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.search_nothing, parent, false);
        return new SearchEmptyHolder(view);
    }

    @Override
    public void bind() {

    }

    @Override
    public void bind(Service service, FlowBlock block, FlowBlockListener clickListener, app.pdf.PdfDocumentController recyclerAdapter, PageSizeCalculator sizeInfo, ArticleHtmlController.ViewMode videoTileViewMode) {

    }
}
