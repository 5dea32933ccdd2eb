/*
 * Groups an item's pages into runs of consecutive pages that share a section, and marks the run
 * that contains the item's current page. call walks getPageList(false) once. It extends the
 * current Section2 while the section stays the same and starts a new one when it changes, then
 * returns the runs as a list.
 */
package app.pages.load;

import app.issue.page.Page;
import app.page.reader.Section2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PageLoader<V> implements Callable {
    public final ItemHolder holder;

    public PageLoader(ItemHolder itemHolder) {
        this.holder = itemHolder;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        ArrayList ranges = new ArrayList();
        Section2 range = null;
        for (Page page : this.holder.item.articleIdList.getPageList(false)) {
            if (range == null) {
                Intrinsics.checkExpressionValueIsNotNull(page, "page");
                range = new Section2(page, null, false);
                // selected holds when currentPage lies between the run's first and last page
                // numbers, inclusive.
                range.selected = range.startPage.number <= this.holder.item.currentPage && range.endPage.number >= this.holder.item.currentPage;
                ranges.add(range);
            } else if (Intrinsics.areEqual(range.startPage.section, page.section)) {
                range.endPage = page;
                // Recomputed as the run grows, since its last page number rises.
                range.selected = range.startPage.number <= this.holder.item.currentPage && page.number >= this.holder.item.currentPage;
            } else {
                range = new Section2(page, null, false);
                range.selected = range.startPage.number <= this.holder.item.currentPage && range.endPage.number >= this.holder.item.currentPage;
                ranges.add(range);
            }
        }
        // An empty page list gives an empty list.
        return CollectionsKt.toList((Iterable) ranges);
    }
}
