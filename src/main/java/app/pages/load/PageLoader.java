package app.pages.load;

import app.issue.page.Page;
import app.page.reader.Section2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds one range per run of consecutive pages sharing a section. For example, pages 1–2 in A, 3
 * in B and 4 in A give three ranges, with A appearing twice.
 */
public final class PageLoader<V> implements Callable {
    public final ItemHolder holder;

    public PageLoader(ItemHolder itemHolder) {
        this.holder = itemHolder;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        ArrayList arrayList = new ArrayList();
        Section2 section2 = null;
        for (Page page : this.holder.item.articleIdList.getPageList(false)) {
            if (section2 == null) {
                Intrinsics.checkExpressionValueIsNotNull((Object) page, "page");
                section2 = new Section2(page, null, false);
                // A range is selected when currentPageNumber lies between its start and end page
                // numbers.
                section2.selected = section2.startPage.number <= this.holder.item.currentPage && section2.endPage.number >= this.holder.item.currentPage;
                arrayList.add(section2);
            } else if (Intrinsics.areEqual((Object) section2.startPage.section, (Object) page.section)) {
                // Same section as the open range, so extend that range to this page.
                section2.endPage = page;
                section2.selected = section2.startPage.number <= this.holder.item.currentPage && page.number >= this.holder.item.currentPage;
            } else {
                section2 = new Section2(page, null, false);
                section2.selected = section2.startPage.number <= this.holder.item.currentPage && section2.endPage.number >= this.holder.item.currentPage;
                arrayList.add(section2);
            }
        }
        return CollectionsKt.toList((Iterable) arrayList);
    }
}
