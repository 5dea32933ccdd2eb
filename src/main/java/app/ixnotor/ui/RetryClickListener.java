package app.ixnotor.ui;

import android.content.DialogInterface;

import app.ixnotor.model.IxnoTorSubscription;
import app.ixnotor.viewmodel.IxnoTorVM;
import app.notify.AuthorizationDialog;
import app.notify.ConnectionErrorDialog;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u00032\u0006\u0010\u0005\u001a\u00020\u0006H\n\u00a2\u0006\u0002\b\u0007", d2 = {"<anonymous>",
        "", "dialog", "Landroid/content/DialogInterface;", "kotlin.jvm.PlatformType", "which", "", "onClick"}, k = 3, mv = {1,
        1, 16})
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final IxnoTorSubscription subscription;
    public final IxnoTorViewController viewModel;

    public RetryClickListener(IxnoTorViewController ixnoTorViewController, IxnoTorSubscription ixnoTorSubscription) {
        this.viewModel = ixnoTorViewController;
        this.subscription = ixnoTorSubscription;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AuthorizationDialog authorizationDialog = new ConnectionErrorDialog(this.viewModel.getActivity());
        authorizationDialog.actionListener = new AuthorizationDialog.ActionListener() {
            @Override
            public final void onAction() {
                RetryClickListener listener = RetryClickListener.this;
                IxnoTorVM ixnoTorVM = listener.viewModel.viewModel;
                if (ixnoTorVM == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                IxnoTorSubscription ixnoTorSubscription = listener.subscription;
                if (ixnoTorSubscription == null) {
                    Intrinsics.checkNotNullParameter(null, "subscription");
                    throw null;
                }
                ixnoTorVM.cancelSubscription(ixnoTorSubscription);
            }
        };
        authorizationDialog.show();
    }
}
