/*
 * Takes each list emitted by a reactive stream, makes it the DownloadsAdapter's item list and
 * tells the adapter that all of its rows changed, so the grid redraws.
 */
package com.evsanor.pressreader.android.oem.publications.view;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ItemsConsumer<T> implements Consumer {
    public final DownloadedView.DownloadsAdapter adapter;

    @Override
    public void accept(Object obj) {
        List list = (List) obj;
        DownloadedView.DownloadsAdapter adapter = this.adapter;
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }

    public ItemsConsumer(DownloadedView.DownloadsAdapter adapter) {
        this.adapter = adapter;
    }
}
