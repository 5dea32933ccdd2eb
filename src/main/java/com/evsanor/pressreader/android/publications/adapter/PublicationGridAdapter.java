package com.evsanor.pressreader.android.publications.adapter;

import android.graphics.Point;

import app.publications.details.PublicationAdapter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The publication cells of a hub section: thumbnails of the given page size, covers from baseUrl.
 */
public class PublicationGridAdapter extends PublicationAdapter {
    public PublicationGridAdapter(String baseUrl, Point pageSize, boolean isLinearLayout, CompositeDisposable subscription) {
        super(baseUrl, pageSize, isLinearLayout, subscription);
    }
}
