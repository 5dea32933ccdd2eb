/*
 * Rows are diffed by equalsByIds for identity and equals for content, and their getType picks the
 * view: type 2 inflates a header layout, any other type gets a PublicationCell built in code.
 * Binding a publication cell tags it with its publication, lets the shared binder draw it, sets
 * the click listener and asks the binder's listener for a cover sized to cellWidth.
 * notifyPublicationChanged rebinds the rows of a publication so a changed selection shows.
 */
package app.oem.onboarding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.R;
import app.catalog.Publication;
import app.oem.onboarding.model.OnboardingItem;
import app.onboarding.PublicationCellBinder;
import app.onboarding.PublicationClickListener;
import app.pdf.thumbnail.IssueRequest;

import kotlin.Unit;

/**
 * The cells of the onboarding picker: section headers (type 2) and publication covers (type 1).
 * A publication cell shows its selection through the binder's listener and toggles it on click.
 */
public final class OemOnboardingAdapter extends ListAdapter<OnboardingItem<?>, RecyclerView.ViewHolder> {
    /**
     * One binder serves every cell; its listener, set in the constructor, draws selection and also
     * loads covers.
     */
    public final PublicationCellBinder binder = new PublicationCellBinder();
    /** The width of a cover, used for the thumbnail request. */
    public int cellWidth;

    public OemOnboardingAdapter(PublicationCellBinder.Listener listener) {
        super(new DiffUtil.ItemCallback<OnboardingItem<?>>() {
            @Override
            public boolean areItemsTheSame(OnboardingItem<?> oldItem, OnboardingItem<?> newItem) {
                // Rows equal by ids are treated as the same row changing in place; equals then
                // decides whether it is rebound.
                return oldItem.equalsByIds(newItem);
            }

            @Override
            public boolean areContentsTheSame(OnboardingItem<?> oldItem, OnboardingItem<?> newItem) {
                return oldItem.equals(newItem);
            }
        });
        binder.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than 2 gets a publication cell, matching the cast in onBindViewHolder's
        // else branch.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oem_onboarding_header, parent, false);
        } else {
            PublicationCell cell = new PublicationCell(parent.getContext());
            cell.setAdjustViewBounds(true);
            // Full column width with wrapped height; with adjustViewBounds the cell's height
            // follows the cover's proportions.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = cell;
        }
        // An empty holder: binding works on itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnboardingItem<?> item = getItem(position);
        if (item instanceof OnboardingItem.HeaderItem) {
            OnboardingItem.HeaderItem header = (OnboardingItem.HeaderItem) item;
            ((TextView) holder.itemView.findViewById(R.id.oem_onboarding_header)).setText(header.getText());
            TextView description = holder.itemView.findViewById(R.id.oem_onboarding_header_description);
            description.setText(header.getDescription());
            // An empty description is hidden so the header takes no space for it.
            description.setVisibility(header.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            Publication publication = (Publication) item.firstItem();
            PublicationCell cell = (PublicationCell) holder.itemView;
            // Clears the cover a recycled cell still shows from its previous publication.
            cell.setImageBitmap(null);
            // The tag is what the cover callback compares with to see whether the cell still shows
            // this publication.
            cell.setTag(publication);
            binder.bind(cell, publication);
            cell.setOnClickListener(new PublicationClickListener(binder, publication, cell));
            PublicationCellBinder.Listener listener = binder.listener;
            if (listener != null) {
                IssueRequest request = new IssueRequest(publication);
                // cellWidth stays 0 unless set; the controller sets it from the screen width.
                request.width = cellWidth;
                listener.loadThumbnail(request, bitmap -> {
                    // A recycled cell may show another publication by the time the cover arrives.
                    if (cell.getTag() == publication) {
                        cell.setBitmap(bitmap);
                    }
                    // The callback is a Kotlin function returning Unit.
                    return Unit.INSTANCE;
                });
            }
        }
    }

    /** Rebinds the cell of the publication, so it shows its current selection. */
    public void notifyPublicationChanged(Publication publication) {
        // Scans every row and notifies each one holding the publication, not just the first.
        for (int i = 0; i < getItemCount(); i++) {
            OnboardingItem<?> item = getItem(i);
            if (item instanceof OnboardingItem.PublicationItem && publication.equals(item.firstItem())) {
                notifyItemChanged(i);
            }
        }
    }
}
