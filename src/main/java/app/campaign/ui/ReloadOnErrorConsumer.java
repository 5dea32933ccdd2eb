/*
 * Error branch of the page-set fetch in PageSetViewHolder. It prints the stack trace, then draws
 * the bookmark's pages anyway with isLoaded false, so they are laid out without reversing. The
 * cast requires a Throwable, which is what RxJava's error callback delivers.
 */
package app.campaign.ui;

import app.library.model.Bookmark;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;

import io.reactivex.functions.Consumer;

public class ReloadOnErrorConsumer implements Consumer {

    public final PageSetViewHolder holder;
    public final Bookmark item;
    public final FlowBlockListener navigator;
    public final PageSizeCalculator pageSetHolder;

    public ReloadOnErrorConsumer(PageSetViewHolder holder, Bookmark item, FlowBlockListener navigator, PageSizeCalculator pageSetHolder) {
        this.holder = holder;
        this.item = item;
        this.navigator = navigator;
        this.pageSetHolder = pageSetHolder;
    }

    @Override
    public void accept(Object throwable) throws Exception {
        ((Throwable) throwable).printStackTrace();
        holder.bindPages(item, false, navigator, pageSetHolder);
    }
}
