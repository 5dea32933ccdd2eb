/*
 * Pushes each subscriptions resource to the screen. The controller's status view is bound to the
 * resource's loading state under the given tag, and the resource's list goes to the RecyclerView's
 * adapter. The controller's statusView and list fields are read on every change, so each update
 * reaches whatever views the controller holds at that moment. Only an adapter that is an
 * IxnoTorAdapter receives the list.
 */
package app.ixnotor.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.ixnotor.adapter.IxnoTorAdapter;
import app.ixnotor.model.IxnoTorSubscription;
import app.notify.Resource;
import app.publications.flow.SafeListAdapter;

import java.util.List;

import kotlin.collections.EmptyList;

import androidx.lifecycle.Observer;

public final class SubscriptionsObserver implements Observer<Resource<? extends List<? extends IxnoTorSubscription>>> {
    public final IxnoTorViewController viewModel;
    public final String tag;

    public SubscriptionsObserver(IxnoTorViewController ixnoTorViewController, String tag) {
        this.viewModel = ixnoTorViewController;
        this.tag = tag;
    }

    @Override
    public void onChanged(Resource<? extends List<? extends IxnoTorSubscription>> resource) {
        Resource<? extends List<? extends IxnoTorSubscription>> current = resource;
        if (current != null) {
            ArticleUtils.bindCollectionLoadingStatus(current, this.viewModel.statusView, null, this.tag);
        }
        List list = (List) current.data();
        // A resource without data is submitted as an empty list, so the adapter is given no rows
        // rather than left with the previous ones.
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        RecyclerView recyclerView = this.viewModel.list;
        SafeListAdapter listAdapter = null;
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        // If there is no RecyclerView or its adapter is not an IxnoTorAdapter, the list is
        // silently not submitted.
        if (!(adapter instanceof IxnoTorAdapter)) {
            adapter = null;
        }
        IxnoTorAdapter ixnoTorAdapter = (IxnoTorAdapter) adapter;
        if (ixnoTorAdapter != null) {
            listAdapter = ixnoTorAdapter;
        }
        // Once the adapter has passed the instanceof check, it is either a non-null IxnoTorAdapter
        // or null, and only the non-null case submits.
        IxnoTorAdapter targetAdapter = (IxnoTorAdapter) listAdapter;
        if (targetAdapter != null) {
            targetAdapter.submitList(list);
        }
    }
}
