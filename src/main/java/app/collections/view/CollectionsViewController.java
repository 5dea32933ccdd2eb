/*
 * Dialog controller for the collections list. onCreateView gets a CollectionViewModel through a
 * factory that passes on the controller's arguments, then inflates the layout. It sets up a
 * vertical list whose scrolling tints the toolbar and shows either the title or the logo depending
 * on single-title mode. It also wires the close and retry buttons and observes the collections and
 * newspaper LiveData for the life of the view. The view model must be assigned before the toolbar
 * setup, because that setup reads isSingleTitleMode. The view fields are nulled in onDestroyView,
 * and the observers check for null before touching them.
 */
package app.collections.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.viewcontroller.BaseDialogController;
import app.main.startup.ViewIds;
import app.main.startup.LayoutIds;
import app.analytics.tracking.CompositeTracker;
import app.collection.vm.CollectionViewModel;
import app.collection.vm.CollectionViewVMContract;
import app.di.providers.PressApp;
import app.util.StringUtils;

import androidx.core.view.ViewKt;

public final class CollectionsViewController
  extends BaseDialogController
{
  public LoadingStatusView loadingStatusView;
  public RecyclerView recyclerView;
  public Toolbar toolbar;
  public CollectionViewVMContract vm;
  
  public CollectionsViewController(Bundle paramBundle)
  {
    super(paramBundle);
  }
  
  @Override
  public void onAttach(View paramView)
  {
    // Tracking is reported only while attached to an Activity.
    Activity localActivity = getActivity();
    if (localActivity != null)
    {
      PressApp serviceLocator = PressApp.instance;
      CompositeTracker localCompositeTracker = serviceLocator.compositeTracker;
      localCompositeTracker.onSettingsOpened(localActivity);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    Activity activity = getActivity();
    Application application;
    if (activity != null) {
      application = activity.getApplication();
    } else {
      application = null;
    }
    // The view model factory needs the Application, so creating the view without an Activity fails
    // right here.
    if (application == null) {
      throw new NullPointerException();
    }
    final Application viewModelApplication = application;
    // Passes the controller's arguments to CollectionViewModel. It runs only when the store holds no
    // CollectionViewModel under the key.
    ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application)
    {
      @Override
      public <T extends ViewModel> T create(Class<T> modelClass)
      {
        return (T) new CollectionViewModel(viewModelApplication, CollectionsViewController.this.args);
      }
    };
    // ViewModelProvider.get under the default key: a stored instance is reused, which keeps loaded
    // state across view recreation.
    ViewModel viewModel = new ViewModelProvider(this.getViewModelStore(), factory).get(CollectionViewModel.class);
    this.vm = (CollectionViewVMContract) viewModel;
    View view = paramLayoutInflater.inflate(LayoutIds.collections_popup, paramViewGroup, false);
    this.toolbar = (Toolbar) view.findViewById(ViewIds.oem_collections_toolbar);
    this.loadingStatusView = (LoadingStatusView) view.findViewById(ViewIds.collections_loading_status_view);
    RecyclerView localRecyclerView = (RecyclerView) view.findViewById(ViewIds.collections_list);
    this.recyclerView = localRecyclerView;
    // The list is required. A layout without it fails before any listener or adapter is attached.
    if (localRecyclerView == null) {
      throw new NullPointerException();
    }
    // Looks up the same toolbar again for the scroll listener, which holds its own reference
    // instead of reading the controller field.
    Toolbar localToolbar = (Toolbar) view.findViewById(ViewIds.oem_collections_toolbar);
    localRecyclerView.setLayoutManager(new LinearLayoutManager(localRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
    localRecyclerView.addOnScrollListener(new ToolbarScrollListener(localToolbar));
    View titleParent = this.toolbar;
    if (titleParent != null)
    {
      TextView title = (TextView) titleParent.findViewById(ViewIds.oem_collections_title);
      if (title != null) {
        // The title shows only outside single-title mode and the logo only inside it, so exactly
        // one of the two is visible.
        ViewKt.setVisible(title, !this.vm.isSingleTitleMode());
      }
    }
    View logoParent = this.toolbar;
    if (logoParent != null)
    {
      ImageView logo = (ImageView) logoParent.findViewById(ViewIds.oem_collections_logo);
      if (logo != null) {
        ViewKt.setVisible(logo, this.vm.isSingleTitleMode());
      }
    }
    View closeParent = this.toolbar;
    if (closeParent != null)
    {
      ImageView close = (ImageView) closeParent.findViewById(ViewIds.oem_collections_close);
      if (close != null) {
        // One ClickDispatcher type serves both buttons. The first argument, 0 here and 1 for the
        // status view's button, tells the two actions apart.
        close.setOnClickListener(new ClickDispatcher(0, this));
      }
    }
    LoadingStatusView statusView = this.loadingStatusView;
    if (statusView != null)
    {
      View button = statusView.getButton();
      if (button != null) {
        button.setOnClickListener(new ClickDispatcher(1, this));
      }
    }
    // Observing with the view lifecycle owner stops updates when the view is destroyed. The view
    // model keeps its values, so a recreated view receives the latest ones at once.
    this.vm.getCollectionsLiveData().observe(getViewLifecycleOwner(), new CollectionsObserver(this));
    this.vm.getNewspaperLiveData().observe(getViewLifecycleOwner(), new NewspaperObserver(this));
    return view;
  }
  
  @Override
  public void onDestroyView(View paramView)
  {
    // Clearing the references lets the destroyed views be released and turns later observer
    // callbacks into no-ops.
    super.onDestroyView(paramView);
    this.toolbar = null;
    this.recyclerView = null;
    this.loadingStatusView = null;
  }
}
