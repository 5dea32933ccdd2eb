package app.payment.bundles.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.viewcontroller.BaseDialogController;
import app.viewcontroller.PointListener;
import app.main.startup.DimenRes;
import app.main.startup.ViewIds;
import app.main.startup.LayoutIds;
import app.mylibrary.IssueOpener;
import app.premium.confirmation.BaseViewModel;
import app.premium.confirmation.PaymentViewModel;
import app.library.sort.DownloadedItemsViewModel;
import app.library.sort.BundlePaymentOptionsViewModel;
import app.util.StringUtils;

import unnamed.ResultClickListener;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory;
import androidx.lifecycle.ViewModelProvider.Factory;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\u00a0\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u000f\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0013H\u0002J\b\u0010\u0014\u001a\u00020\u0015H\u0002J\u0010\u0010\u0016\u001a\u00020\t2\u0006\u0010\u0017\u001a\u00020\u0018H\u0002J\u0012\u0010\u0019\u001a\u00020\u00112\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0002J\u0010\u0010\u001c\u001a\u00020\u00112\u0006\u0010\u001a\u001a\u00020\u001dH\u0002J\u0010\u0010\u001e\u001a\u00020\u00112\u0006\u0010\u001a\u001a\u00020\u001fH\u0002J\u0010\u0010 \u001a\u00020\u00112\u0006\u0010\u001a\u001a\u00020!H\u0002J\u0010\u0010\"\u001a\u00020\u00112\u0006\u0010\u001a\u001a\u00020#H\u0002J\b\u0010$\u001a\u00020\u0011H\u0002J\"\u0010%\u001a\u00020\u00112\u0006\u0010&\u001a\u00020'2\u0006\u0010(\u001a\u00020'2\b\u0010)\u001a\u0004\u0018\u00010*H\u0016J\u0018\u0010+\u001a\u00020\u00132\u0006\u0010,\u001a\u00020-2\u0006\u0010.\u001a\u00020/H\u0014J\u0010\u00100\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0013H\u0014J\u001c\u00101\u001a\u00020\u00112\u0012\u0010)\u001a\u000e\u0012\b\u0012\u0006\u0012\u0002\b\u000303\u0018\u000102H\u0002J\u0018\u00104\u001a\u00020\u00112\u0006\u00105\u001a\u00020'2\u0006\u00106\u001a\u000207H\u0016R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u00068", d2 = {"Lcom/evsanor/pressreader/android/oem/paymentoptions/viewcontroller/BundlePaymentOptionsViewController;",
		"Lcom/evsanor/pressreader/android/viewcontroller/BaseViewController;",
		"Lcom/evsanor/pressreader/android/viewcontroller/DialogChildController;", "args", "Landroid/os/Bundle;",
		"(Landroid/os/Bundle;)V", "loadingStatusView",
		"Lcom/evsanor/pressreader/android/view/LoadingStatusView;", "orderHelper",
		"Lcom/evsanor/pressreader/android/mylibrary/OrderHelperBuilder;", "recyclerView",
		"Landroidx/recyclerview/widget/RecyclerView;", "signInButton", "Landroid/widget/TextView;", "vm",
		"Lcom/evsanor/pressreader/android/oem/paymentoptions/vm/BundlePaymentOptionsVMContract;",
		"bindView", "", "view", "Landroid/view/View;", "createBundlePaymentOptionBinder",
		"Lcom/evsanor/pressreader/android/oem/paymentoptions/adapter/BundlePaymentOptionsCellBinder;",
		"createOrderHelper", "activity", "Lcom/evsanor/pressreader/android/BaseActivity;",
		"handleActionRequest", "request",
		"Lcom/evsanor/pressreader/android/paymentflow/PaymentViewModelContract$ActionRequest;",
		"handleScreenRequest",
		"Lcom/evsanor/pressreader/android/paymentflow/PaymentViewModelContract$ActionRequest$OpenScreen;",
		"handleSelectServiceRequest",
		"Lcom/evsanor/pressreader/android/paymentflow/PaymentViewModelContract$ActionRequest$SelectService;",
		"handleShowNetworkError",
		"Lcom/evsanor/pressreader/android/paymentflow/PaymentViewModelContract$ActionRequest$ShowNetworkError;",
		"handleStartOrderRequest",
		"Lcom/evsanor/pressreader/android/paymentflow/PaymentViewModelContract$ActionRequest$StartOrder;",
		"observeViewModel", "onActivityResult", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;",
		"onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;",
		"onDestroyView", "updateData", "",
		"Lcom/evsanor/pressreader/android/oem/paymentoptions/model/BundlePaymentOptionsItemView;",
		"updateDialogSize", "maxHeight", "outSize", "Landroid/graphics/Point;", "sdk_oem_release"},
		k = 1, mv = {1, 1, 16})
public final class BundlePaymentOptionsDialog extends BaseDialogController implements PointListener {
	public DownloadedItemsViewModel viewModel;
	public RecyclerView recyclerView;
	public LoadingStatusView loadingStatusView;
	public TextView signInButton;
	public IssueOpener orderHelper;
	
	public BundlePaymentOptionsDialog(Bundle args) {
		super(args);
	}
	
	public static final DownloadedItemsViewModel access$getVm$p(BundlePaymentOptionsDialog dialog) {
		return dialog.viewModel;
	}
	
	@Override
	public void onDestroyView(View view) {
		super.onDestroyView(view);
		this.recyclerView = null;
		this.loadingStatusView = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		Activity activity = getActivity();
		Application app = activity != null ? activity.getApplication() : null;
		
		if (app == null) {
			throw new NullPointerException();
		}
		
		Application app1 = app;
		Factory paymentFactory = new AndroidViewModelFactory(app) {
			@Override
			public <T extends ViewModel> T create(Class<T> modelClass) {
				Application application = app1;
				Bundle args = BundlePaymentOptionsDialog.this.args;
				return (T) new PaymentViewModel(application, args, false, false, true, true);
			}
		};
		ViewModelStore paymentStore = getViewModelStore();
		String paymentName = PaymentViewModel.class.getCanonicalName();
		
		if (paymentName == null) {
			throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
		} else {
			Class<PaymentViewModel> paymentClass = PaymentViewModel.class;
			String paymentKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + paymentName;
			ViewModel paymentModel = new ViewModelProvider(paymentStore, paymentFactory).get(paymentKey, paymentClass);
			
			PaymentViewModel paymentViewModel = (PaymentViewModel) paymentModel;
			Factory bundleFactory = new AndroidViewModelFactory(app) {
				@Override
				public <T extends ViewModel> T create(Class<T> modelClass) {
					Application application = app1;
					Bundle args = BundlePaymentOptionsDialog.this.args;
					PaymentViewModel paymentArg = paymentViewModel;
					return (T) new BundlePaymentOptionsViewModel(application, args, paymentArg);
				}
			};
			ViewModelStore bundleStore = getViewModelStore();
			String bundleName = BundlePaymentOptionsViewModel.class.getCanonicalName();
			
			if (bundleName == null) {
				throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
			} else {
				Class<BundlePaymentOptionsViewModel> bundleClass = BundlePaymentOptionsViewModel.class;
				String bundleKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + bundleName;
				ViewModel bundleModel = new ViewModelProvider(bundleStore, bundleFactory).get(bundleKey, bundleClass);
				
				this.viewModel = (DownloadedItemsViewModel) bundleModel;
				View view = inflater.inflate(LayoutIds.bundles_payment_options, container, false);
				signInButton = (TextView) view.findViewById(ViewIds.oem_bundles_payment_options_sign_in);
				loadingStatusView = (LoadingStatusView) view.findViewById(ViewIds.oem_bundles_payment_options_loading_status_view);
				RecyclerView rv = (RecyclerView) view.findViewById(ViewIds.oem_bundles_payment_options_list);
				
				if (rv != null) {
					rv.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
				}
				
				TextView signIn;
				LoadingStatusView statusView;
				
				recyclerView = rv;
				((ImageView) view.findViewById(ViewIds.oem_bundles_payment_options_close)).setOnClickListener(new ResultClickListener(0, this));
				signIn = signInButton;
				
				if (signIn != null) {
					signIn.setOnClickListener(new ResultClickListener(1, this));
				}
				
				statusView = loadingStatusView;
				
				if (statusView != null) {
					View button = statusView.getButton();
					
					if (button != null) {
						button.setOnClickListener(new ResultClickListener(2, this));
					}
					
				}
				
				DownloadedItemsViewModel viewModelItems = viewModel;
				viewModelItems.getItems().observe(getViewLifecycleOwner(), new ItemsObserver(this));
				
				DownloadedItemsViewModel viewModelStatus = viewModel;
				viewModelStatus.getBaseUrl().observe(getViewLifecycleOwner(), new StatusObserver(this));
				
				BaseViewModel baseViewModelAction = viewModel;
				baseViewModelAction.B().observe(getViewLifecycleOwner(), new ActionObserver(this));
				
				BaseViewModel baseViewModelScreen = viewModel;
				baseViewModelScreen.V().observe(getViewLifecycleOwner(), new ScreenRequestObserver(this));
				return view;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BaseViewModel current = this.viewModel;
		
		if (current != null) {
			current.onActivityResult(requestCode, resultCode, data);
		}
		
	}
	
	@Override
	public void onPosition(int maxHeight, Point outSize) {
		View current = getView();
		
		if (current == null) {
			return;
		}
		
		Resources resources = current.getResources();
		outSize.x = resources.getDimensionPixelOffset(DimenRes.dialog_width);
		outSize.y = Integer.MAX_VALUE;
	}
	
}
