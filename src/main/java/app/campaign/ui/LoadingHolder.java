/*
 * Placeholder row for a list's loading state. Three factories each inflate the listview_loading,
 * listview_loading_full or listview_loading_manual layout into the same holder type. Both bind
 * overloads do nothing, so the row's look comes only from the chosen layout.
 */
package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.articlehtml.ArticleHtmlController;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import com.evsanor.pressreader.android.core.Service;
import seltanix.blocks.FlowBlock;
import pelridor.settings.FlowBlockListener;

public class LoadingHolder extends ParallaxItemViewHolder {
    public static LoadingHolder createLoading(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.listview_loading, parent, false);
        return new LoadingHolder(v);
    }

    public static LoadingHolder createFullLoading(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.listview_loading_full, parent, false);
        return new LoadingHolder(v);
    }

    public static LoadingHolder createManualLoading(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.listview_loading_manual, parent, false);
        return new LoadingHolder(v);
    }

    /**
     * Looked up once in the constructor; findViewById returns null when the inflated layout has no
     * show_more_button view, so callers must check it before use.
     */
    public TextView showMoreButton;

    public LoadingHolder(View itemView) {
        super(itemView);
        showMoreButton = (TextView) itemView.findViewById(ResourceIds2.show_more_button);
    }

    @Override
    public void bind(Service service, FlowBlock block, FlowBlockListener actions, PdfDocumentController documentController,
                     PageSizeCalculator pageSizeCalculator, ArticleHtmlController.ViewMode viewMode) {
        //nothing
    }

    @Override
    public void bind() {
        //nothing
    }
}
