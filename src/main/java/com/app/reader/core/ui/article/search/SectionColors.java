package com.app.reader.core.ui.article.search;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.app.reader.core.R;

/**
 * The colour a feed section's hashtag is drawn in. Sections have no colours of their own here, so
 * every section gets the brand green that the other hashtag branches use.
 */
public final class SectionColors {
    private SectionColors() {
    }

    public static int resolve(String sectionKey, Context context) {
        return ContextCompat.getColor(context, R.color.pressreader_main_green);
    }
}
