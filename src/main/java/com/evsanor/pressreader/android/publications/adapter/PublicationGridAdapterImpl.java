package com.evsanor.pressreader.android.publications.adapter;

import android.graphics.Point;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The cells of the featured section, a horizontal row whose cells fill its height.
 */
public class PublicationGridAdapterImpl extends PublicationGridAdapter {
    public PublicationGridAdapterImpl(String baseUrl, Point pageSize, CompositeDisposable subscription) {
        super(baseUrl, pageSize, true, subscription);
    }
}
