/*
 * Dialog controller that lists channels and returns the one the user picks. onCreateView builds a
 * ChannelsViewModel from the controller arguments, inflates the layout, wires the list, toolbar,
 * close button and loading-status button, then subscribes a ChannelsDataObserver to the channel
 * data. A selection flows from ChannelsAdapter through ChannelsNewspaperSelector back to
 * setResult. onDestroyView clears the view references that the observer checks, and onPosition
 * supplies the dialog size.
 */
package app.channels.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.analytics.tracking.CompositeTracker;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.main.startup.DimenRes;
import app.main.startup.LayoutIds;
import app.main.startup.ViewIds;
import app.oem.channels.viewmodel.ChannelsViewModel;
import app.oem.channels.viewmodel.ChannelsViewModelContract;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.PointListener;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelsViewController extends BaseDialogController implements PointListener {
    /**
     * Both view fields are set in onCreateView and cleared in onDestroyView; ChannelsDataObserver
     * null-checks them before use.
     */
    public LoadingStatusView loadingStatusView;
    public RecyclerView recyclerView;

    /**
     * Assigned in onCreateView before observeViewModel reads it; reading it earlier throws an
     * uninitialized-property exception.
     */
    public ChannelsViewModelContract vm;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Kotlin-style not-null checks: a null inflater or container throws instead of returning a
        // view.
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        } else if (viewGroup != null) {
            Activity activity = getActivity();
            // The view model factory needs the Application, so when no activity is attached this
            // method throws NullPointerException.
            Application application = activity != null ? activity.getApplication() : null;
            if (application != null) {
                Application application2 = application;
                // The factory passes the Application and the controller's argument Bundle into
                // ChannelsViewModel. The provider is keyed on this controller's own view-model
                // store, so it returns the same instance on each view re-creation while that store
                // lives.
                ViewModel viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(application) {
                    @Override
                    public <T extends ViewModel> T create(Class<T> cls) {
                        if (cls != null) {
                            Application application = application2;
                            Bundle bundle = ChannelsViewController.this.getArgs();
                            Intrinsics.checkExpressionValueIsNotNull(bundle, "args");
                            return (T) new ChannelsViewModel(application, bundle);
                        }
                        Intrinsics.checkNotNullParameter(null, "modelClass");
                        throw null;
                    }
                }).get(ChannelsViewModel.class);
                Intrinsics.checkExpressionValueIsNotNull(viewModel, "provider.get(T::class.java)");
                this.vm = (ChannelsViewModelContract) viewModel;
                View inflate = layoutInflater.inflate(LayoutIds.oem_channels, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                this.recyclerView = (RecyclerView) inflate.findViewById(ViewIds.oem_channels_list);
                this.loadingStatusView = (LoadingStatusView) inflate.findViewById(ViewIds.oem_channels_loading_status_view);
                // The list view must exist in the layout; if it is missing, this throws here
                // rather than later.
                RecyclerView recyclerView2 = this.recyclerView;
                if (recyclerView2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Toolbar toolbar = (Toolbar) inflate.findViewById(ViewIds.oem_channels_toolbar);
                Intrinsics.checkExpressionValueIsNotNull(toolbar, "view.oem_channels_toolbar");
                bindRecyclerView(recyclerView2, toolbar);
                ((ImageView) inflate.findViewById(ViewIds.oem_channels_close)).setOnClickListener(new ChannelsClickListener(0, this));
                LoadingStatusView loadingStatusView2 = this.loadingStatusView;
                // The status view and its button are optional; when either is absent, no click
                // handler is attached.
                if (loadingStatusView2 != null) {
                    View button = loadingStatusView2.getButton();
                    if (button != null) {
                        button.setOnClickListener(new ChannelsClickListener(1, this));
                    }
                }
                // Subscribing comes last, after vm and both view fields are set, so they are in
                // place when the observer receives updates.
                observeViewModel(inflate);
                return inflate;
            }
            Intrinsics.throwNpe();
            throw null;
        } else {
            Intrinsics.checkNotNullParameter(null, "container");
            throw null;
        }
    }

    @Override
    public void onAttach(View view) {
        if (view != null) {
            Activity activity = getActivity();
            if (activity != null) {
                PressApp serviceLocator = PressApp.instance;
                Intrinsics.checkExpressionValueIsNotNull(serviceLocator, "ServiceLocator.getInstance()");
                CompositeTracker compositeTracker = serviceLocator.cSource;
                Intrinsics.checkExpressionValueIsNotNull(activity, "context");
                compositeTracker.onSettingsOpened(activity);
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    @Override
    public void onDestroyView(View view) {
        if (view != null) {
            // Dropping the references keeps destroyed views from being held, and
            // ChannelsDataObserver skips its view work while they are null.
            super.onDestroyView(view);
            this.recyclerView = null;
            this.loadingStatusView = null;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    /**
     * Observes with the view lifecycle owner, so the subscription ends when the view is destroyed
     * and each newly created view gets its own.
     */
    private final void observeViewModel(View view) {
        ChannelsViewModelContract channelsViewModelContract = this.vm;
        if (channelsViewModelContract != null) {
            channelsViewModelContract.getChannels().observe(getViewLifecycleOwner(), new ChannelsDataObserver(this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
    }

    /**
     * Sets up a vertical linear list, plus a scroll listener that recolours the toolbar as content
     * moves under it.
     */
    private final void bindRecyclerView(RecyclerView recyclerView, Toolbar toolbar) {
        Context context = recyclerView.getContext();
        // false keeps items in normal, non-reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new ToolbarScrollListener(toolbar));
    }

    public ChannelsViewController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onPosition(int i, Point point) {
        if (point != null) {
            View view = getView();
            if (view != null) {
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                point.x = view.getResources().getDimensionPixelOffset(DimenRes.dialog_width);
                point.y = ArticleUtils.scaleToDensity(600);
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "outSize");
        throw null;
    }
}
