/*
 * A tappable card bound to a SectionBlock: a tap passes that block's section to the listener's
 * onFilterChanged. It is inflated from article_homefeed_section_continue and shows no other bound
 * data.
 */
package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;

import app.articlehtml.ArticleHtmlController;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.SectionBlock;

public class ContinueSectionHolder extends ParallaxItemViewHolder {

    public ContinueSectionHolder(View itemView) {
        super(itemView);

        TextView titleView = itemView.findViewById(ResourceIds2.title);
    }

    @Override
    public void bind() {

    }

    @Override
    public void bind( Service service, FlowBlock block,
                   FlowBlockListener listener, app.pdf.PdfDocumentController pdfDocumentView,
                   PageSizeCalculator sizeInfo, ArticleHtmlController.ViewMode mode) {

        // The block must be a SectionBlock or the cast throws ClassCastException; the lambda
        // captures this block and listener, so each bind replaces the previous tap target.
        final SectionBlock source = (SectionBlock) block;
        itemView.setOnClickListener( (v) ->
            listener.onFilterChanged(source.section)
        );
    }

    public static ContinueSectionHolder create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final View root = inflater.inflate(LayoutRes.article_homefeed_section_continue, parent, false);
        return new ContinueSectionHolder(root);
    }
}
