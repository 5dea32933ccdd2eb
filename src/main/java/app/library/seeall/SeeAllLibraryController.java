package app.library.seeall;

import android.app.Activity;
import android.app.Application;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedExpandedView;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;

import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.library.DimenRes;
import app.main.startup.LayoutIds;
import app.main.startup.ViewIds;
import app.library.downloaded.model.DownloadedViewModel;
import app.util.StringUtils;
import app.viewcontroller.BaseViewController;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory;
import androidx.lifecycle.ViewModelProvider.Factory;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0007\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0014J\u0018\u0010\u0015\u001a\u00020\u00142\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019H\u0014J\b\u0010\u001a\u001a\u00020\u0012H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\u0000R\u001a\u0010\u0005\u001a\u00020\u0006X\u0084\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\u0006X\u0084\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001a\u0010\u000e\u001a\u00020\u0006X\u0084\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000f\u0010\b\"\u0004\b\u0010\u0010\n\u00a8\u0006\u001b"}, d2 = {"Lcom/evsanor/pressreader/android/oem/viewcontroller/OemMyLibrarySeeAllViewController;", "Lcom/evsanor/pressreader/android/viewcontroller/BaseMyLibraryViewController;", "()V", "model", "Lcom/evsanor/pressreader/android/oem/publications/vm/DownloadedViewVM;", "titleLargeFontSize", "", "getTitleLargeFontSize", "()F", "setTitleLargeFontSize", "(F)V", "titleOffsetX", "getTitleOffsetX", "setTitleOffsetX", "titleSmallFontSize", "getTitleSmallFontSize", "setTitleSmallFontSize", "onAttach", "", "view", "Landroid/view/View;", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "showCleanupDialog", "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class SeeAllLibraryController extends BaseViewController {

    public DownloadedViewModel model;
    public float titleSmallFontSize = 12.0F;
    public float titleLargeFontSize = 20.0F;
    public float titleOffsetX = 48.0F;

    // Creates the controller's view and binds it to the downloads model.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        } else if (container == null) {
            Intrinsics.checkNotNullParameter(null, "container");
            throw null;
        } else {
            ViewModelStore provider = this.getViewModelStore();
            Activity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            Application application = activity.getApplication();
            Factory factory = new AndroidViewModelFactory(application);

            String key;
            String canonicalName = DownloadedViewModel.class.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            } else {
                ViewModel vm = new ViewModelProvider(provider, factory).get(DownloadedViewModel.class);

                Intrinsics.checkNotNullExpressionValue(vm, "provider.get(T::class.java)");
                this.model = (DownloadedViewModel) vm;

                Activity hostActivity = this.getActivity();
                if (hostActivity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkNotNullExpressionValue(hostActivity, "activity!!");
                    this.titleSmallFontSize = hostActivity.getResources().getDimension(DimenRes.publications_title_small_font);
                    hostActivity = this.getActivity();
                    if (hostActivity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        Intrinsics.checkNotNullExpressionValue(hostActivity, "activity!!");
                        this.titleLargeFontSize = hostActivity.getResources().getDimension(DimenRes.publications_title_large_font);
                        hostActivity = this.getActivity();
                        if (hostActivity == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else {
                            Intrinsics.checkNotNullExpressionValue(hostActivity, "activity!!");
                            this.titleOffsetX = hostActivity.getResources().getDimension(app.resources.DimenRes.publications_title_offset_x);
                            View view = inflater.inflate(LayoutIds.viewcontroller_mylibrary_see_all,
                                    container, false);
                            io.reactivex.disposables.CompositeDisposable disposables = this.getSubscription();
                            DownloadedViewModel viewModel = this.model;
                            if (viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("model");
                                throw null;
                            } else {
                                disposables.add(viewModel.editModeSubject.subscribe(new EditModeVisibilityObserver(view)));
                                ToolbarActionsView toolbarActions = (ToolbarActionsView) view.findViewById(ViewIds.toolbar);
                                viewModel = this.model;
                                if (viewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("model");
                                    throw null;
                                }
                                toolbarActions.bind(viewModel);
                                ((Toolbar) view.findViewById(ViewIds.main_toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View it) {
                                        SeeAllLibraryController.this.getRouter().handleBack();
                                    }
                                });
                                ((AppBarLayout) view.findViewById(ViewIds.appbar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                    @Override
                                    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                        Intrinsics.checkNotNullExpressionValue(appBarLayout,
                                                "appBarLayout");
                                        float ratio = 0.0F;
                                        int totalScrollRange = appBarLayout.getTotalScrollRange();
                                        if (totalScrollRange != 0) {
                                            ratio =
                                                    Math.abs((float) verticalOffset / (float) totalScrollRange);
                                        }

                                        TextView title = (TextView) appBarLayout.findViewById(ViewIds.toolbar_title);
                                        Intrinsics.checkNotNullExpressionValue(title,
                                                "appBarLayout.toolbar_title");
                                        if (title.getVisibility() == View.VISIBLE) {
                                            title = (TextView) appBarLayout.findViewById(ViewIds.toolbar_title);
                                            Intrinsics.checkNotNullExpressionValue(title,
                                                    "appBarLayout.toolbar_title");
                                            title.setTranslationX(SeeAllLibraryController.this.titleOffsetX * ratio);
                                            title = (TextView) appBarLayout.findViewById(ViewIds.toolbar_title);
                                            float value = SeeAllLibraryController.this.titleSmallFontSize;
                                            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (SeeAllLibraryController.this.titleLargeFontSize - value) * (1.0F - ratio) + value);
                                        }
                                    }
                                });
                                ((ImageView) view.findViewById(ViewIds.menu)).setOnClickListener(new MenuButtonClickListener(view, this));
                                DownloadedExpandedView downloadsView = (DownloadedExpandedView) view.findViewById(ViewIds.downloads_view);
                                viewModel = this.model;
                                if (viewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("model");
                                    throw null;
                                }
                                downloadsView.bind(viewModel);
                                Intrinsics.checkNotNullExpressionValue(view,
                                        "inflater.inflate(R.layou\u2026iew.bind(model)\n        }");
                                return view;
                            }
                        }
                    }
                }
            }
        }
    }

    // Called when the view is attached; marks the library section as current.
    @Override
    public void onAttach(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else {
            PressApp app = PressApp.instance;
            Intrinsics.checkNotNullExpressionValue(app, "ServiceLocator.getInstance()");
            app.appSettings.setNavigationButtonActive(this, ScreenNavigator.NavigationSection.MY_LIBRARY);
        }
    }
}
