/*
 * Shows an opinion summary as one flat list: a header, the user's own opinions, a second header,
 * then related opinions. setOpinions builds rows with a null entry at each header position, while
 * getItemViewType and getItemCount work out the same layout from the summary itself. The two must
 * therefore describe the same summary. Choosing an opinion sends message 100006, carrying that
 * opinion, to the supplied handler.
 */
package app.collections.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.library.model.OpinionSummary;
import app.opinion.Opinion;
import app.opinion.OpinionItemBinder;
import app.opinion.OpinionItemHolder;
import app.publications.flow.BaseFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpinionSuggestAdapter extends BaseFlowAdapter {
    public OpinionSummary opinions;
    /**
     * A null entry marks a header row; every other entry is an Opinion.
     */
    public List rows;
    public Handler handler;

    public OpinionSuggestAdapter(OpinionSummary opinions, Handler handler) {
        setOpinions(opinions);
        this.handler = handler;
    }

    public void setOpinions(OpinionSummary opinions) {
        this.opinions = opinions;
        // Builds a new list on each call and does not notify the RecyclerView.
        this.rows = new ArrayList();
        if(opinions.hasMyOpinions()) {
            rows.add(null);
        }
        rows.addAll(opinions.myOpinions);
        if(opinions.opinions.size()>0) {
            rows.add(null);
        }
        rows.addAll(opinions.opinions);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two own opinions, rows are [header, a, b, header, ...], so the headers
        // fall at positions 0 and 3 (2 + 1).
        return position == 0 ||
                opinions.hasMyOpinions() && position == opinions.myOpinions.size()+1
                ? 1 : 0;
    }

    @Override
    public String toString() {
        String ret = new StringBuilder(" Adapter ")
                .append(OpinionSuggestAdapter.class.getName())
                .append(" SuggestedOpinionsAdapter").toString();
        ret += " Count " + getItemCount();
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int item) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        switch (item) {
            case 1:
                holder = new HeaderHolder(inflater.inflate(
                        LayoutRes.add_opinion_header, parent, false));
                break;
            default:
                holder = new OpinionItemHolder(inflater.inflate(
                        LayoutRes.add_opinion_item, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Counts a header per non-empty group plus every opinion, which equals rows.size() when
        // rows came from setOpinions.
        if(opinions.hasMyOpinions()) count++;
        if(opinions.opinions.size()>0) count++;
        count += opinions.myOpinions.size();
        count += opinions.opinions.size();
        return count;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder.getItemViewType() == 1) {
            // Position 0 gets the my-opinions title when own opinions exist.
            String text = position == 0 && opinions.hasMyOpinions() ?
                    PressApp.instance.context.getString(StringResourceIds.my_opinions) :
                    PressApp.instance.context.getString(StringResourceIds.related_opinions);
            ((HeaderHolder) holder).title.setText(text.toUpperCase());
        } else {
            final Opinion opinion = (Opinion) rows.get(position);
            OpinionItemHolder iholder = (OpinionItemHolder) holder;
            iholder.bind(opinion);
            // the divider is shown only when the previous row is not a header
            iholder.itemView.findViewById(ResourceIds2.divider).setVisibility(
                    position == 0 || rows.get(position-1)==null ?
                            View.GONE : View.VISIBLE);
            iholder.itemView.findViewById(ResourceIds2.opinion_root_container).setVisibility(View.VISIBLE);
            OpinionItemBinder.bind(iholder, new OpinionItemBinder.Callback() {
                @Override
                public void onOpinionSelected(Opinion opinion) {
                    // The message carries the selected opinion as its object.
                    handler.sendMessage(handler.obtainMessage(100006, opinion));
                }

                @Override
                public void onChanged() {
                    OpinionItemHolder iholder = (OpinionItemHolder) holder;
                    // Rebinds the same holder with the opinion captured for this position.
                    iholder.bind(opinion);
                }
            });
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderHolder(View view) {
            super(view);
            // The title view is looked up once when the holder is created.
            title = (TextView) view.findViewById(ResourceIds2.title);
        }
    }
}
