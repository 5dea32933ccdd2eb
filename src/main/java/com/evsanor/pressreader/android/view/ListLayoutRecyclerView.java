/*
 * A titled list block that wraps a RecyclerView with a toolbar title, a see-all link, a header and
 * an empty-state hint. An adapter is either passed to setAdapter directly or built by
 * loadAdapterAsync. In that case AdapterLoader.createAdapter runs off the main thread, and
 * onAdapterLoaded then installs the result through setAdapter before calling onAdapterReady. While
 * an adapter is installed, adapterObserver stays registered on it, so the hint, header and see-all
 * link follow the item count and the ChangeListener fires. trimMemoryCallback is registered only
 * while the view is attached to a window.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.base.shared.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.publications.flow.BaseFlowAdapter;
import app.publications.flow.ConfigurationListener;
import app.publications.flow.ListHeightUpdater;

import java.util.concurrent.Callable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

public class ListLayoutRecyclerView extends LinearLayout {

	/**
	 * Fired at the end of every setAdapter call and after each insert, remove or full change
	 * reported by the current adapter.
	 */
	public static interface ChangeListener {
		public void onListChanged();
	}

	/**
	 * createAdapter runs on an RxJava computation thread, so it must not touch views.
	 * onAdapterReady runs on the main thread after the adapter has been installed.
	 */
	public static abstract class AdapterLoader {
		public abstract RecyclerView.Adapter createAdapter();
		public abstract void onAdapterReady(RecyclerView.Adapter adapter);
	}

	public ChangeListener listener;
	/**
	 * Read only by setAdapter: when true, the whole view becomes GONE if there is no adapter or it
	 * has zero items. Later count changes seen by the observer do not re-check it.
	 */
	public boolean hideWhenEmpty;
	
    public int height;
	/**
	 * Set by setOnSeeAllClickListener; refreshSeeAllVisibility only applies its item-count rule
	 * while this is true.
	 */
	public boolean hasSeeAllListener;
    public final TextView emptyHint;

	public final TextView titleView;
	public final TextView seeAllView;
	public final View toolbarTitle;
	public RecyclerView recyclerView;

	public ViewGroup stateParent;

	/**
	 * Pending async adapter load. clearList and the next loadAdapterAsync dispose it, so a late
	 * result cannot replace a newer adapter.
	 */
	public Disposable loadDisposable;
	
	public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(LayoutRes.list_layout, this);
		stateParent = findViewById(ResourceIds2.stateParent);
		emptyHint = findViewById(ResourceIds2.txtEmptyHint);
		header = findViewById(ResourceIds2.header);
		emptyHint.setVisibility(View.GONE);

		titleView = findViewById(ResourceIds2.title);
		seeAllView = findViewById(ResourceIds2.txtSeeAll);
		toolbarTitle = findViewById(ResourceIds2.toolbarTitle);
		
		// The layout editor preview stops here, so recyclerView stays null and the methods that
		// use it cannot run there.
		if (isInEditMode()) {
			return;
		}

		recyclerView = new RecyclerViewEx(getContext(), null);
		getRoot().addView(recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

		// Both variables refer to the params object that root supplied during addView. -1 is
		// MATCH_PARENT, so the list fills root in both directions.
		final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		final ViewGroup.LayoutParams layoutParams1 = recyclerView.getLayoutParams();
		layoutParams1.height = -1;
		layoutParams.width = -1;
		
	}

    /**
     * Only applies on screens smaller than normal, with a see-all listener and an adapter. For
     * example, 2 items hide the link and 3 or more show it.
     */
    public void refreshSeeAllVisibility() {
    	RecyclerView.Adapter adapter = getAdapter();
        if (hasSeeAllListener && !ArticleUtils.isNormalOrLarger() && adapter != null ) {
            seeAllView.setVisibility(adapter.getItemCount() < 3 ? GONE : VISIBLE);
        }
    }

    public void clearList() {

		// Cancels an in-flight load so its adapter is never installed after the list was cleared.
		if(loadDisposable != null && !loadDisposable.isDisposed()) {
			loadDisposable.dispose();
		}
		loadDisposable = null;

		final RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (adapter != null) {
			// Unregistering fails when the observer was never registered on this adapter, for
			// example one set straight on recyclerView. The failure is swallowed so clearing still
			// completes.
			try {
				adapter.unregisterAdapterDataObserver(adapterObserver);
			} catch (Throwable ignored) {
			}
		}

		recyclerView.setAdapter(null);
    }
    
    public RecyclerView.Adapter getAdapter() {
		return recyclerView.getAdapter();
	}

	public RecyclerView getCurrentList() {
		return recyclerView;
	}
	
    /**
     * Looked up on every call; setList replaces this container's children.
     */
    public ViewGroup getRoot() {
        return (ViewGroup) findViewById(ResourceIds2.viewRoot);
    }

    public TextView getSeeAll() {
        return seeAllView;
    }

    public ViewGroup getStateParent(){
        return stateParent;
    }

	/**
	 * Returns the declared layout height, which may be a layout constant rather than a measured
	 * pixel value.
	 */
	public int getToolbarHeight() {
		if (toolbarTitle.getVisibility() == View.VISIBLE) {
			return toolbarTitle.getLayoutParams().height;
		}
		return 0;
	}

	public View getToolbarTitle() {
		return toolbarTitle;
	}

	/**
	 * On any trim level, asks a BaseFlowAdapter to release its resources through onDetach; other
	 * adapter types are left alone.
	 */
	public final ConfigurationListener trimMemoryCallback = new ConfigurationListener() {
        @Override
        public void onTrimMemory(int level) {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter instanceof BaseFlowAdapter) {
                ((BaseFlowAdapter) adapter).onDetach();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the callback only lives while the
        // view is attached.
        getContext().registerComponentCallbacks(trimMemoryCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        getContext().unregisterComponentCallbacks(trimMemoryCallback);
        super.onDetachedFromWindow();
    }

    public View header;

	/**
	 * Listens only to events that change the item count; range-changed and moved events keep the
	 * count, so they are not overridden.
	 */
	public final RecyclerView.AdapterDataObserver adapterObserver = new  RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyState();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyState();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyState();
		}

		// With zero items, the hint shows and the header becomes INVISIBLE, which keeps its space.
		// A null adapter leaves the hint as it was but still hides the header.
		private void updateEmptyState() {
			RecyclerView.Adapter currentAdapter = ListLayoutRecyclerView.this.getAdapter();
			if(currentAdapter != null) {
				emptyHint.setVisibility(currentAdapter.getItemCount() > 0? GONE : VISIBLE);
			}

			header.setVisibility(currentAdapter == null || currentAdapter.getItemCount() <= 0 ? View.INVISIBLE : View.VISIBLE);
			if (listener != null) {
				listener.onListChanged();
			}
			refreshSeeAllVisibility();
		}
	};

	public void setAdapter(RecyclerView.Adapter adapter) {
		// Re-setting the same adapter skips unregister, set and register, because registering the
		// observer twice on one adapter would throw. The visibility updates below still run.
		boolean same = getAdapter() == adapter;

		if (!same && getAdapter() != null) {
			try {
				getAdapter().unregisterAdapterDataObserver(adapterObserver);
			} catch (Throwable ignored) {
			}
		}
		
		if (!same) {
			recyclerView.setAdapter(adapter);
		}

		if (!same && adapter != null) {
			try {
				adapter.registerAdapterDataObserver(adapterObserver);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}

		// Re-read from the list, so later checks see what recyclerView actually holds.
		adapter = getAdapter();

		header.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		if (hideWhenEmpty && (adapter == null || adapter.getItemCount() == 0)) {
			            setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			Activity ownerActivity = ScreenNavigator.getActivityFromContext(getContext());
			// Without a live activity, only the listener below fires, and the list children keep
			// the visibility loadAdapterAsync gave them.
			if (ownerActivity != null && !ownerActivity.isFinishing()) {
				adapter = getAdapter();
				// A null adapter hides the hint; only an installed adapter with zero items shows
				// it.
				if (adapter != null && adapter.getItemCount() == 0) {
					emptyHint.setVisibility(VISIBLE);
				} else {
					emptyHint.setVisibility(GONE);
				}
				setCurrentListVisibility(View.VISIBLE);
				// Posted so the height update runs after the new adapter's layout pass.
				post(new ListHeightUpdater(ListLayoutRecyclerView.this));

			}
		}
		if (listener != null) {
			listener.onListChanged();
		}
	}

    /**
     * Affects every child of root, including a list installed by setList.
     */
    public void setCurrentListVisibility(int visibility) {
        final ViewGroup root = getRoot();
        for (int idx = 0; idx < root.getChildCount(); idx++) {
			root.getChildAt(idx).setVisibility(visibility);
		}
    }

    public void setEmptyHint(String hint) {
		emptyHint.setText(hint);
    }

	/**
	 * Needs existing layout params, that is, the view must already have a parent or have been
	 * inflated with one.
	 */
	public void setHeight(int height) {
		this.height = height;
		getLayoutParams().height = this.height;
		requestLayout();
	}

	public void setHideWhenEmpty(boolean hide){
		hideWhenEmpty = hide;
	}
	
	/**
	 * Only the view is swapped. adapterObserver stays registered on whatever adapter the previous
	 * list held.
	 */
	public void setList(RecyclerView recyclerView) {
		final ViewGroup root = getRoot();
		root.removeAllViews();
		root.addView(recyclerView);
		this.recyclerView = recyclerView;
	}

	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

    public void setOnSeeAllClickListener(final OnClickListener seeAllListener) {
        // A null listener hides the link and turns off the item-count rule in
        // refreshSeeAllVisibility.
        hasSeeAllListener = seeAllListener != null;
        seeAllView.setOnClickListener(new OnClickListener() {
        	
			@Override
			public void onClick(View view) {
				if (seeAllListener != null) {
					// Shows pressed feedback before forwarding the click with seeAllView as the
					// source.
					seeAllView.setPressed(true);
					seeAllListener.onClick(seeAllView);
				}
			}
		});

        seeAllView.setVisibility(seeAllListener == null ? GONE : VISIBLE);
    }
	
	public void setTitle(String title) {
		titleView.setText(title);
		// A null or empty title hides the toolbar; the resource-id overload below always shows it.
		toolbarTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}
	
	public void setToolbarTitleMarginLeft(int margin) {
		final MarginLayoutParams layoutParams = (MarginLayoutParams)toolbarTitle.getLayoutParams();
		layoutParams.leftMargin = margin;
		toolbarTitle.setLayoutParams(layoutParams);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
		toolbarTitle.setVisibility(View.VISIBLE);
	}

	public void loadAdapterAsync(final AdapterLoader adapterLoader) {
		if (loadDisposable != null && !loadDisposable.isDisposed()) {
			loadDisposable.dispose();
		}
		loadDisposable = null;
		emptyHint.setVisibility(View.GONE);
		// The list stays hidden until onAdapterLoaded installs the result through setAdapter.
		setCurrentListVisibility(View.GONE);
		loadDisposable = Single.fromCallable((Callable<RecyclerView.Adapter>) adapterLoader::createAdapter).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(adapter -> onAdapterLoaded(adapterLoader, adapter));
	}

	/**
	 * Ignores results that arrive after the owning activity is finishing or gone; setAdapter, then
	 * onAdapterReady, then the see-all refresh run in that order.
	 */
	public final void onAdapterLoaded(AdapterLoader adapterLoader, RecyclerView.Adapter adapter) {
		Activity ownerActivity = ScreenNavigator.getActivityFromContext(getContext());
		if (ownerActivity != null && !ownerActivity.isFinishing()) {
			setAdapter(adapter);

			adapterLoader.onAdapterReady(adapter);
			refreshSeeAllVisibility();
		}
	}

}
