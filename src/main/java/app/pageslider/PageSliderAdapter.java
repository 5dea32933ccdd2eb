/*
 * Feeds a RecyclerView with page spreads taken from the shared PageSliderController. Each item
 * shows a left and a right page thumbnail plus section labels. The constructor measures every
 * spread once and sums the widths into contentWidth, so the total strip length is known before any
 * binding. Binding reads the controller's current page to decide which section bars, dividers and
 * labels appear, and hands the per-label choices to PageViewHolder. Taps on either page go through
 * one shared listener to onPageClick, which subclasses supply.
 */
package app.pageslider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.issue.page.Page;
import app.newspaper.render.LayoutRes;
import app.publications.flow.BaseFlowAdapter;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

public abstract class PageSliderAdapter extends BaseFlowAdapter {
    public final PageSliderController data;
    public final Context context;
    public int contentWidth;
    /**
     * One listener instance serves both page views of every holder; the cast relies on
     * onCreateViewHolder attaching it only to PageSliderPageView instances.
     */
    public final View.OnClickListener onPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PageSliderAdapter.this.onPageClick((PageSliderPageView) v);
        }
    };

    public PageSliderAdapter(Context context, PageSliderController data) {
        this.context = context;
        this.data = data;

        for (int i = 0; i < this.data.pageSlots.size(); i++) {
            PageSpread spread = this.data.pageSlots.get(i);
            spread.leftSize = spread.leftPage != null ? measurePage(spread.leftPage) : 0;
            spread.rightSize = spread.rightPage != null ? measurePage(spread.rightPage) : 0;
            // Only the first and last spreads get half the padding as extra spacing, giving the
            // strip a margin at each end; e.g. with padding 20, spreads 0 and n-1 get spacing 10
            // and all others get 0.
            spread.spacing = i == 0 || i == this.data.pageSlots.size() - 1 ? (int) (PageSpread.padding / 2f) : 0;
        }

        // Must run after the loop above, because getWidth reads the sizes and spacing just
        // assigned; contentWidth starts at 0 and is not reset anywhere here.
        for (PageSpread spread : this.data.pageSlots) {
            contentWidth += spread.getWidth();
        }

        setHasStableIds(true);
    }

    public PageViewHolder createViewHolder() {
        return new PageViewHolder(LayoutInflater.from(context).inflate(LayoutRes.page_slider_pages, null));
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as stable IDs, so they stay valid only while pageSlots keeps its order
        // and size.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageViewHolder holder = createViewHolder();
        holder.leftPageView.setOnClickListener(onPageClickListener);
        holder.rightPageView.setOnClickListener(onPageClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PageViewHolder holder = (PageViewHolder) viewHolder;
        PageSliderController data = this.data;
        PageSpread item = data.pageSlots.get(position);
        Page currentPage = data.getCurrentPage();

        holder.item = item;
        // Holders are recycled, so alpha and the combined label text are reset before this item's
        // state is applied.
        holder.leftSectionText.setAlpha(1);
        holder.rightSectionText.setAlpha(1);
        holder.doubleSectionText.setAlpha(1);
        holder.doubleSectionText.setText("");

        holder.leftPageView.setPage(data, holder.item.leftPage, currentPage);
        holder.rightPageView.setPage(data, holder.item.rightPage, currentPage);
        SectionItem info = data.findPageInfo(currentPage);
        // The left section bar shows only when the left page has the current page's section, maps
        // to the very same SectionItem (reference comparison), and its previous page continues
        // that section; otherwise the bar hides and the divider shows, if the layout provided one.
        if (item.leftPage != null && currentPage != null && ((item.leftPage.section.equals(currentPage.section)
                && data.findPageInfo(item.leftPage) == info)) && item.leftPage.previousPage() != null &&
                !TextUtils.isEmpty(item.leftPage.previousPage().section) && item.leftPage.previousPage().section.equals(currentPage.section)) {
            holder.leftSection.setVisibility(View.VISIBLE);
            if (holder.leftDivider != null) {
                holder.leftDivider.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.leftSection.setVisibility(View.INVISIBLE);
            if (holder.leftDivider != null) {
                holder.leftDivider.setVisibility(View.VISIBLE);
            }
        }

        // Mirrors the left check, except that the next page must continue the current section.
        if (item.rightPage != null && currentPage != null && ((item.rightPage.section.equals(currentPage.section)
                && data.findPageInfo(item.rightPage) == info)) && item.rightPage.nextPage() != null &&
                !TextUtils.isEmpty(item.rightPage.nextPage().section) && item.rightPage.nextPage().section.equals(currentPage.section)) {
            holder.rightSection.setVisibility(View.VISIBLE);
            if (holder.rightDivider != null) {
                holder.rightDivider.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.rightSection.setVisibility(View.INVISIBLE);
            if (holder.rightDivider != null) {
                holder.rightDivider.setVisibility(View.VISIBLE);
            }
        }

        holder.updateLabelVisibility(holder.item.leftPage, holder.leftSectionText);
        holder.updateLabelVisibility(holder.item.rightPage, holder.rightSectionText);

        // Both side labels give way to one combined label only when both pages exist, share a
        // section, and at least one side label was made visible above; the combined text comes
        // from the left page.
        if (holder.item.leftPage == null || holder.item.rightPage == null ||
                !holder.item.leftPage.section.equals(holder.item.rightPage.section) ||
                (holder.leftSectionText.getVisibility() != View.VISIBLE &&
                        holder.rightSectionText.getVisibility() != View.VISIBLE)) {
            holder.doubleSectionText.setVisibility(View.INVISIBLE);
        } else {
            PageViewHolder.bindText(holder.item.leftPage, holder.doubleSectionText);
            holder.doubleSectionText.setVisibility(View.VISIBLE);

            holder.leftSectionText.setVisibility(View.INVISIBLE);
            holder.rightSectionText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.pageSlots.size();
    }

    public int measurePage(Page p) {
        return PageSliderPageView.measureImageWidth(p);
    }

    public abstract void onPageClick(PageSliderPageView pageView);

    public int indexOfPage(Page page) {
        // Linear scan that returns the first spread whose left or right page equals the given
        // page, or -1 for null or no match.
        if (page == null) return -1;
        for (int i = 0; i < data.pageSlots.size(); i++) {
            PageSpread spread = data.pageSlots.get(i);
            if (page.equals(spread.leftPage) || page.equals(spread.rightPage)) {
                return i;
            }
        }
        return -1;
    }

    public PageSpread getItem(int position) {
        return data.pageSlots.get(position);
    }

}
