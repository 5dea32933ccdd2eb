/*
 * Variant of ArticleFeedAdapter that rejects a null provider or listener before the base
 * constructor runs, and leaves the onItemsLoaded hook empty. All other behaviour is inherited.
 */
package app.collections.adapter;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.feed.home.ArticleSource;
import i.a.a.a.d.a.pagelayout.ItemBase;
import app.reading.view.PageSizeCalculator;
import kotlin.jvm.internal.Intrinsics;
import pelridor.settings.FlowBlockListener;

import java.util.List;

public class SuggestionFeedAdapter extends ArticleFeedAdapter {
    public SuggestionFeedAdapter(
            ArticleSource provider,
            FlowBlockListener listener,
            app.pdf.PdfDocumentController adapterHost,
            PageSizeCalculator articleSizeProvider,
            ViewMode mode,
            boolean firstPage,
            Runnable pendingCallback
    ) {
        super(requireArg(provider, "provider"), requireArg(listener, "listener"), adapterHost, articleSizeProvider, mode, firstPage, pendingCallback);
    }

    @Override
    public void onItemsLoaded(List<ItemBase> items) {
    }

    /**
     * Returns the value unchanged when it is non-null; otherwise Kotlin's checkNotNullParameter
     * throws with the given parameter name.
     */
    private static <T> T requireArg(T value, String name){
        if (value != null)
            return value;
        Intrinsics.checkNotNullParameter(null, name);
        throw null;
    }
}
