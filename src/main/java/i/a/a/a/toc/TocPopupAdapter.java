package i.a.a.a.toc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.page.reader.Section2;
import app.newspaper.NewspaperLayouts;

import java.util.List;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0019B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0018\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u00022\u0006\u0010\u0014\u001a\u00020\u0010H\u0016J\u0018\u0010\u0015\u001a\u00020\u00022\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0010H\u0016R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R \u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u001a", d2 = {"Lcom/evsanor/pressreader/android/toc/view/TocPopupAdapter;",
        "Landroidx/recyclerview/widget/RecyclerView$Adapter;",
        "Lcom/evsanor/pressreader/android/toc/view/SectionViewHolder;", "listener",
        "Lcom/evsanor/pressreader/android/toc/view/TocPopupAdapter$Listener;",
        "(Lcom/evsanor/pressreader/android/toc/view/TocPopupAdapter$Listener;)V", "getListener",
        "()Lcom/evsanor/pressreader/android/toc/view/TocPopupAdapter$Listener;", "sections", "",
        "Lcom/evsanor/pressreader/android/core/layout/Section;", "getSections", "()Ljava/util/List;",
        "setSections", "(Ljava/util/List;)V", "getItemCount", "", "onBindViewHolder", "", "holder", "position",
        "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "Listener", "newspaperview_release"}, k = 1, mv = {1,
        1, 16})
public final class TocPopupAdapter extends RecyclerView.Adapter {
    public List<Section2> sections;
    public final Listener listener;

    public interface Listener {
        void onSectionClick(Section2 section);
    }

    public TocPopupAdapter(Listener listener) {
        super();
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        this.sections = CollectionsKt.emptyList();
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder sectionHolder = (SectionViewHolder) holder;
        Intrinsics.checkParameterIsNotNull(sectionHolder, "holder");
        Section2 section = this.sections.get(position);
        Listener listener = this.listener;
        Intrinsics.checkParameterIsNotNull(section, "section");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        TextView titleView = sectionHolder.titleView;
        int singlePage = 0;
        if (titleView != null) {
            CharSequence title = section.startPage.section;
            titleView.setText((title != null && title.length() != 0 ? 0 : 1) != 0 ? section.startPage.label : section.startPage.section);
        }

        TextView pagesView = sectionHolder.pagesView;
        if (pagesView != null) {
            if (section.startPage.number == section.endPage.number) {
                singlePage = 1;
            }
            String pages;
            if (singlePage == 1) {
                pages = String.valueOf(section.startPage.number);
            } else {
                if (singlePage != 0) {
                    throw new NoWhenBranchMatchedException();
                }
                pages = section.startPage.number + " - " + section.endPage.number;
            }
            pagesView.setText(pages);
        }

        sectionHolder.itemView.setOnClickListener(new SectionClickListener(listener, section));

        TextView selectedTitleView = sectionHolder.titleView;
        if (selectedTitleView != null) {
            selectedTitleView.setSelected(section.selected);
        }
        TextView selectedPagesView = sectionHolder.pagesView;
        if (selectedPagesView != null) {
            selectedPagesView.setSelected(section.selected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(NewspaperLayouts.toc_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new SectionViewHolder(view);
    }
}
