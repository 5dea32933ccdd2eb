/*
 * Lays out a row of related-story cards inside storiesContainer, which initViews inflates on
 * construction. Each card shows a title, an optional summary, a source line and a time.
 * bindStories hides the view for a null or empty list; otherwise it rebuilds every card, sizes the
 * cards from the given width, and lets the title and summary share four text lines. Menu-handle
 * taps go to StoryListener.onStoryMenuClick, and card taps are wired through attachStoryClick,
 * which subclasses may replace.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.campaign.ui.ArticleViewHelper;
import app.core.DimenRes;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.ui.listener.SafeClickListener;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.util.StringUtils;

import java.util.List;

public class RelatedStoriesView extends FrameLayout {
    public LinearLayout storiesContainer;

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RelatedStoriesView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Called from every constructor; it inflates into this view and keeps the row that bindStories
     * fills.
     */
    public final void initViews() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.article_homefeed_related_stories_view, this);
        storiesContainer = (LinearLayout) findViewById(ResourceIds2.related_stories_list);
    }

    public void bindStories(final List<Article> stories, int itemWidth, final StoryListener listener) {
        boolean isRelatedVisible = (stories != null && stories.size() > 0);
        // A null or empty list hides the view and leaves any earlier cards in place.
        setVisibility(isRelatedVisible ? VISIBLE : GONE);

        if (isRelatedVisible) {

            storiesContainer.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(storiesContainer.getContext());

            // The cast requires this view to sit in a LinearLayout, whose margins are subtracted
            // from itemWidth.
            LinearLayout.LayoutParams this_lp = (LinearLayout.LayoutParams) getLayoutParams();
            Resources res = getResources();
            int spacing = res.getDimensionPixelOffset(DimenRes.feed_related_spacing);

            itemWidth -= (this_lp.leftMargin + this_lp.rightMargin);
            boolean fourLines = stories.size() <= 2;
            // Two or fewer stories split the width into two cards with three gaps; more stories
            // get 60% of the width minus one gap. For example, width 1000 and spacing 20 give 470
            // for two stories and 580 for three; a negative result is clamped to 0.
            int storyWidth = Math.max(0, fourLines ? (int) ((itemWidth - spacing * 3) * 0.5) : (int) (itemWidth * 0.6) - spacing);

            int count = 0;
            for (final Article story : stories) {
                int resId = LayoutRes.article_homefeed_related_story;
                View storyView = inflater.inflate(resId, null);

                TextView title = (TextView) storyView.findViewById(ResourceIds2.related_title);
                TextView description = (TextView) storyView.findViewById(ResourceIds2.related_description);
                TextView status = (TextView) storyView.findViewById(ResourceIds2.related_status);
                TextView time = (TextView) storyView.findViewById(ResourceIds2.related_time);
                Space space = (Space) storyView.findViewById(ResourceIds2.space);
                View handle = storyView.findViewById(ResourceIds2.related_contextMenu);

                if (title != null) {
                    // Title and summary use a scaled 18sp bold face and time a scaled 14sp. These
                    // sizes are set before the title's paint is measured below, so the line count
                    // reflects them.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18));
                    title.setTypeface(Typeface.DEFAULT_BOLD);
                }
                if (description != null) {
                    description.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18));

                    description.setTypeface(Typeface.DEFAULT_BOLD);
                }
                if (time != null) {
                    time.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 14));
                    time.setLineSpacing(0, 1.1f);
                }

                title.setText(story.getTitle().text);
                // An issue supplies the source image and the issue date. Failing that, a source
                // supplies the creator name and the post date. Otherwise both lines are cleared.
                if (story.issue != null) {
                    ArticleViewHelper.Companion.bindSourceImage(story.issue, status, false);
                    if (time != null) {
                        time.setText(ArticleViewHelper.Companion.getIssueDate(getContext(), story.issue));
                    }
                } else if (story.source != null) {
                    status.setText(story.source.creatorName);
                    if (time != null) {
                        time.setText(ArticleViewHelper.Companion.getPostDate(getContext(), story.source.created));
                    }
                } else {
                    status.setText(null);
                    time.setText(null);
                }

                TextPaint tp = title.getPaint();

                // Measures the title at the card width with its own paint to count how many lines
                // it takes.
                StaticLayout layout = new StaticLayout(story.getTitle().text, tp, storyWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);

                // the title and the description share four lines
                int lines = 4 - layout.getLineCount();

                // A title of four or more lines hides the summary and shows the Space in its
                // place.
                description.setVisibility(lines > 0 ? VISIBLE : GONE);
                space.setVisibility(lines > 0 ? GONE : VISIBLE);

                if (lines > 0) {
                    // The summary gets the lines the title leaves; for example, a two-line title
                    // allows two summary lines.
                    description.setMaxLines(lines);
                    description.setText(story.getSummary().text);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(storyWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                // Every card except the last gets a gap on its right.
                if (count < stories.size() - 1)
                    lp.rightMargin = spacing;

                title.requestLayout();
                // Shifts each card right by its distance from the end in pixels: with three
                // stories, the cards move 3, 2 and 1.
                storyView.setTranslationX(stories.size() - count);
                storiesContainer.addView(storyView, lp);
                ++count;

                handle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onStoryMenuClick(story, view);
                    }
                });

                // Subclass hook; the base version makes the whole card call onStoryClick.
                attachStoryClick(listener, story, storyView);
            }
        }
    }

    public void attachStoryClick(final StoryListener listener, final Article story, View storyView) {
        storyView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onStoryClick(story);
            }
        });
    }


    /**
     * Callbacks for a card's menu handle, which also receives the tapped view, and for a card
     * itself.
     */
    public interface StoryListener {
        void onStoryMenuClick(Article story, View v);

        void onStoryClick(Article story);
    }
}
