/*
 * Static card inflated from flow_end_stream that shows no bound data: both bind methods do
 * nothing, so there is nothing to reset on reuse.
 */
package app.campaign.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;

import app.articlehtml.ArticleHtmlController;
import app.core.LayoutRes;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;
import seltanix.blocks.FlowBlock;

public class FlowEndHolder extends ParallaxItemViewHolder {
    public FlowEndHolder(View itemView) {
        super(itemView);
    }

    public static FlowEndHolder create(ViewGroup parent) {
        final Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated against parent for its layout parameters, without being attached to it.
        final View v = inflater.inflate(LayoutRes.flow_end_stream, parent, false);
        return new FlowEndHolder(v);
    }

    @Override
    public void bind() {

    }

    @Override
    public void bind( Service service, FlowBlock block,
            FlowBlockListener clickListener, app.pdf.PdfDocumentController recyclerAdapter,
            PageSizeCalculator sizeInfo, ArticleHtmlController.ViewMode videoTileViewMode) {

    }
}
