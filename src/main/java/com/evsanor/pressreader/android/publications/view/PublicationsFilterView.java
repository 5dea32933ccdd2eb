/*
 * The whole layout is built in code: a full-size dimmed background under a white vertical panel
 * holding a header row and the choice list. A choice made in the list goes through getListener to
 * the private selectionListener, which passes it to the host's OnItemClickListener under the
 * host's name for it. Closing never hides the view; it only calls onCloseClicked, and the view
 * starts GONE, so the host both shows and hides it.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.model.Region;

import app.article.util.ArticleUtils;
import app.book.model.BookGenre;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;

/**
 * The filter picker of the publications screens: a header with a title and a close button over
 * the list of choices (categories, countries, languages, regions or genres), on a dimmed
 * background. The host sets the list's adapter and reports the choices through
 * OnItemClickListener; a tap on the background or the close button closes it.
 */
public class PublicationsFilterView extends FrameLayout {
    /**
     * The white panel; getContainer hands it to the host.
     */
    private final LinearLayout container;
    private final TextView titleView;
    private final RecyclerView itemsView;
    /**
     * The divider now on itemsView, kept so setHeader can take it off before adding the next one.
     */
    private RecyclerView.ItemDecoration decoration;
    /**
     * Null until setListener; close checks it, while selectionListener calls it directly and is
     * handed out by getListener only while this is set.
     */
    private OnItemClickListener onItemClickListener;

    /** The choices made in the list, forwarded to the host's OnItemClickListener. */
    private final Listener selectionListener = new Listener() {
        @Override
        public void onCategoryClick(Category category, NewspaperFilter filter) {
            // Each method only forwards the choice, e.g. onCountrySelected becomes
            // onCountryClicked with the same country and filter; a region carries no separate
            // filter because Region holds its own.
            onItemClickListener.onCategoryClicked(category, filter);
        }

        @Override
        public void onCountrySelected(Country country, NewspaperFilter filter) {
            onItemClickListener.onCountryClicked(country, filter);
        }

        @Override
        public void onLanguageSelected(Language language, NewspaperFilter filter) {
            onItemClickListener.onLanguageClicked(language, filter);
        }

        @Override
        public void onRegionSelected(Region region) {
            onItemClickListener.onRegionClicked(region);
        }

        @Override
        public void onGenreSelected(BookGenre genre, NewspaperFilter filter) {
            onItemClickListener.onGenreClicked(genre, filter);
        }
    };

    public PublicationsFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View background = new View(context);
        background.setId(R.id.publications_filter_view_background);
        // ARGB black with alpha 0x80 (128 of 255), so what lies behind the picker shows through at
        // about half strength.
        background.setBackgroundColor(0x80000000);
        // A tap outside the panel counts as a close.
        background.setOnClickListener(v -> close());
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        container = new LinearLayout(context);
        container.setId(R.id.publications_filter_view_container);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // Clickable so taps on the panel's empty parts are consumed here and do not fall through
        // to the background, which would close the picker.
        container.setClickable(true);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ArticleUtils.scaleToDensity(16);
        // Padding is 16dp at the start and half that, 8dp, on the other sides, so the 40dp close
        // button sits closer to the end edge.
        header.setPadding(padding, padding / 2, padding / 2, padding / 2);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        // Width 0 with weight 1 gives the title all the row width the close button does not use.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setOnClickListener(v -> close());
        header.addView(closeView, new LinearLayout.LayoutParams(ArticleUtils.scaleToDensity(40), ArticleUtils.scaleToDensity(40)));
        container.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        itemsView = new RecyclerView(context);
        itemsView.setId(R.id.publications_filter_items_view);
        itemsView.setLayoutManager(new LinearLayoutManager(context));
        // Height 0 with weight 1 gives the list all the panel height under the header, so it
        // scrolls instead of pushing past the panel.
        container.addView(itemsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        addView(container, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until the host makes it visible.
        setVisibility(GONE);
    }

    /**
     * Only asks the host; nothing here changes visibility.
     */
    private void close() {
        if (onItemClickListener != null) {
            onItemClickListener.onCloseClicked();
        }
    }

    /** Shows the title over the list, with the given divider between its rows (none when null). */
    public void setHeader(String title, RecyclerView.ItemDecoration decoration) {
        titleView.setText(title);
        // Taking the old divider off first keeps repeated calls from stacking dividers on the
        // list.
        if (this.decoration != null) {
            itemsView.removeItemDecoration(this.decoration);
        }
        this.decoration = decoration;
        if (decoration != null) {
            itemsView.addItemDecoration(decoration);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Looks the id up on every call; nothing is cached.
     */
    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }

    public void setListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Where the lists report a choice; null while no host listens. */
    public Listener getListener() {
        return onItemClickListener != null ? selectionListener : null;
    }

    /** A choice made in one of the lists. */
    public interface Listener {
        void onCategoryClick(Category category, NewspaperFilter filter);

        void onCountrySelected(Country country, NewspaperFilter filter);

        void onLanguageSelected(Language language, NewspaperFilter filter);

        void onRegionSelected(Region region);

        void onGenreSelected(BookGenre genre, NewspaperFilter filter);
    }

    /** What the host does with a choice, or with a close. */
    public interface OnItemClickListener {
        void onRegionClicked(Region region);

        void onLanguageClicked(Language language, NewspaperFilter filter);

        void onCountryClicked(Country country, NewspaperFilter filter);

        void onCategoryClicked(Category category, NewspaperFilter filter);

        /**
         * Sent both for a tap on the dimmed background and for the close button.
         */
        void onCloseClicked();

        void onGenreClicked(BookGenre genre, NewspaperFilter filter);
    }
}
