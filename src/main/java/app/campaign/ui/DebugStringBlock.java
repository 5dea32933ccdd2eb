/*
 * Debug row holding one text view looked up from the inflated debug_string_block layout. Binding
 * requires an EmptyBlock and only clears the text.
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
import seltanix.blocks.EmptyBlock;
import seltanix.blocks.FlowBlock;
import pelridor.settings.FlowBlockListener;

public class DebugStringBlock extends ParallaxItemViewHolder {
    public TextView textView;
    public static DebugStringBlock create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.debug_string_block, parent, false);
        return new DebugStringBlock(itemView);
    }

    public DebugStringBlock(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(ResourceIds2.text);
    }

    @Override
    public void bind(Service service, FlowBlock block, FlowBlockListener listener, PdfDocumentController pdfView, PageSizeCalculator sizeCalculator, ViewMode layout) {
        // Any block that is not an EmptyBlock fails this cast with ClassCastException. A null
        // block passes the cast, and the following throw null raises NullPointerException.
        EmptyBlock emptyBlock = (EmptyBlock)block;
        if (emptyBlock == null) {
            throw null;
        }
        // Text is always cleared, so a recycled holder shows nothing from an earlier bind.
        textView.setText(null);
    }

    /**
     * The no-argument bind does nothing for this row.
     */
    @Override
    public void bind() {

    }
}
