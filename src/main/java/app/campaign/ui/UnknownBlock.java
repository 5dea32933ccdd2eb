/*
 * Fallback row that shows a JsonBlock's json field as plain text in the view with id
 * ResourceIds2.text.
 */
package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.pdf.PdfDocumentController;
import app.reading.view.PageSizeCalculator;
import com.evsanor.pressreader.android.core.Service;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.JsonBlock;
import pelridor.settings.FlowBlockListener;

public class UnknownBlock extends ParallaxItemViewHolder {
    public TextView titleView;
    public static UnknownBlock create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.unknown_block, parent, false);

        return new UnknownBlock(itemView);
    }

    public UnknownBlock(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(ResourceIds2.text);
    }

    @Override
    public void bind(Service service, FlowBlock block, FlowBlockListener listener, PdfDocumentController pdfView, PageSizeCalculator sizeCalculator, ViewMode layout) {
        // Any other block type fails the cast with ClassCastException. A null block passes the
        // cast and then fails with NullPointerException on the field read.
        JsonBlock jsonBlock = (JsonBlock)block;
        titleView.setText(jsonBlock.json);
    }

    /**
     * The no-argument bind leaves the row unchanged.
     */
    @Override
    public void bind() {

    }
}
