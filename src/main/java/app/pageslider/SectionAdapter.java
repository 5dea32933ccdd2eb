/*
 * Lists the controller's sections in a RecyclerView and highlights the one that holds the current
 * page. measureSections sizes every title once, using a detached holder, and sums the results into
 * totalSize. It measures width when isNormalOrLarger is true and height otherwise. Taps reach
 * onSectionClick through the holder that onBindViewHolder stores as the item view's tag; the
 * default handler does nothing until a subclass overrides it.
 */
package app.pageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.core.LayoutRes;
import app.issue.page.Page;

public abstract class SectionAdapter extends RecyclerView.Adapter {
    public final PageSliderController data;
    public final Context context;
    public int totalSize;
    public final View.OnClickListener onSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SectionAdapter.this.onSectionClick((SectionViewHolder) v.getTag());
        }
    };

    public SectionAdapter(Context context, PageSliderController data) {
        this.context = context;
        this.data = data;
        measureSections();
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The real parent is passed so that updateTextScale can read the parent's measured height.
        SectionViewHolder holder = new SectionViewHolder(LayoutInflater.from(context).inflate(LayoutRes.page_slider_section, null), parent);

        holder.view.setOnClickListener(onSectionClickListener);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected void onSectionClick(SectionViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        // Every bind overwrites the section's rtl flag with whether the section holds the current
        // page, and that flag drives both the selected state and the text color.
        holder.section = data.pageInfos.get(position);
        holder.text.setText(holder.section.title);
        holder.view.setTag(holder);
        Page page = data.getCurrentPage();
        holder.section.rtl = holder.section.containsPage(page);
        holder.view.setSelected(holder.section.rtl);
        holder.text.setTextColor(holder.section.rtl ? SectionViewHolder.selectedColor : Color.WHITE);
        holder.updateTextScale();

    }

    public SectionItem getSection(int position) {
        return data.pageInfos.get(position);
    }

    @Override
    public int getItemCount() {
        return data.pageInfos.size();
    }

    public void measureSections() {
        // The total restarts from zero, so calling this again after pageInfos changes gives a
        // fresh sum; one holder is reused for all sections and only the measured numbers are kept.
        totalSize = 0;
        Point point = ArticleUtils.getScreenSize(context);
        SectionViewHolder holder = new SectionViewHolder(LayoutInflater.from(context).inflate(LayoutRes.page_slider_section, null), null);
        holder.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (SectionItem section : data.pageInfos) {
            holder.section = section;
            holder.text.setText(holder.section.title);
            holder.view.setTag(holder);
            if (ArticleUtils.isNormalOrLarger()) {
                //use the actual width
                holder.view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                section.measuredSize = holder.view.getMeasuredWidth();
            } else {
                // Capping the width at the screen width lets long titles wrap, and the resulting
                // height is the size kept for the item.
                holder.view.measure(View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
                section.measuredSize = holder.view.getMeasuredHeight();
            }
            totalSize += section.measuredSize;
        }
    }
}
