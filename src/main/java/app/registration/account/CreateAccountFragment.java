/*
 * Runs the create-account dialog: it reads its options from the arguments and sets up the toolbar,
 * back and skip buttons. It loads the field readers from the registration XML config and attaches
 * a listener to the account view. Field values collected here are read back when signing in.
 * completeRegistration turns a success flag into a dialog result, a posted service event, a
 * confirmation alert or a cancel, depending on the flags set during onCreateView. onPosition
 * reports the dialog size, and the disposable is cleared when the view is destroyed and disposed
 * when the dialog is dismissed.
 */
package app.registration.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.events.EventBus;
import app.di.providers.PressApp;
import app.notify.events.ServiceEvent;
import app.payment.field.FieldValueReader;
import app.payment.form.PaymentFormValidator;
import app.resources.DimenResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleResources;
import app.resources.ViewIds;
import app.resources.XmlIds;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.PointListener;
import com.bluelinelabs.conductor.Router;
import app.util2.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

public class CreateAccountFragment extends BaseDialogController implements PointListener {

    public ViewGroup rootView;
    public Toolbar toolbar;
    /**
     * Field readers keyed by view id. Sign-in reads the user_email and user_pwd entries, and
     * saveCheckState writes "1" or "0" into checkbox entries.
     */
    public SparseArray<FieldValueReader> fieldValues;
    public PaymentFormValidator formData;
    public CompositeDisposable disposable;
    /**
     * This flag and returnToPayment are read from the arguments in onCreateView and checked first,
     * in that order, by completeRegistration.
     */
    public boolean navigateToTrialDialog;
    public boolean returnToPayment;
    public io.reactivex.functions.Consumer<Throwable> errorHandler;

    public CreateAccountFragment(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutIds.create_account, container, false);
        // These are created before the registration-enabled check, so onDestroyView can still
        // clear the disposable after the early return.
        disposable = new CompositeDisposable();
        fieldValues = new SparseArray();
        formData = new PaymentFormValidator();
        rootView = view.findViewById(ViewIds.root_view);

        // With registration turned off in the app configuration, the dialog cancels itself right
        // away and returns the inflated view without wiring anything.
        if (!PressApp.instance.getAppConfiguration().registration.enabled) {
            cancel();
            return view;
        }

        PressApp.instance.analytics.logRegistrationStarted();

        toolbar = view.findViewById(ViewIds.toolbar);
        TextView title = toolbar.findViewById(ViewIds.dialog_title);
        title.setVisibility(View.GONE);

        Bundle args = getArgs();
        // The skip button reuses the toolbar's confirm button, and tapping it counts as a
        // successful registration.
        if (args.getBoolean("show_skip_button", false)) {
            TextView skipBtn = toolbar.findViewById(ViewIds.dialog_confirm);
            skipBtn.setText(getResources().getText(StringIds.onboarding_authorization_skip));
            ViewGroup.LayoutParams params = skipBtn.getLayoutParams();
            // The button is stretched and right-aligned only when its parent is a LinearLayout;
            // otherwise its layout is left unchanged.
            if (params instanceof LinearLayout.LayoutParams) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                skipBtn.setLayoutParams(params);
                skipBtn.setGravity(Gravity.RIGHT);
            }
            skipBtn.setOnClickListener(v -> completeRegistration(true));
        }

        ImageButton closeButton = toolbar.findViewById(ViewIds.dialog_close);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }

        ImageView back = toolbar.findViewById(ViewIds.dialog_back);
        if (back != null) {
            back.setImageResource(DrawableIds.ic_arrow_back_white_24dp);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(v -> {
                setKeyboardVisible(false);
                cancel();
            });
        }

        returnToPayment = args.getBoolean("return_to_payment", false);
        navigateToTrialDialog = args.getBoolean("navigate_to_trial_dialog", false);

        CreateAccountView accountView = view.findViewById(ViewIds.create_account_view);
        accountView.setListener(new CreateAccountListener(this, view));

        // Fills fieldValues with readers from the base registration XML config.
        AppUtils.loadRegistrationConfig(fieldValues, XmlIds.registration_config_base);

        // Shows two alerts in a chain, the second opened from the first one's callback, both with
        // an empty header.
        if (args.getBoolean("authorized_on_other_host", false)) {
            String header = "";
            String text = getString(StringIds.authorized_at, new Object[]{args.getString("preferred_service")});
            showAlertDialog(header, text, () -> {
                String header1 = "";
                String text1 = getActivity().getString(StringIds.authorization_text, "newsstand.example");
                showAlertDialog(header1, text1, null);
            });
        }

        View textView = view.findViewById(ViewIds.user_email);
        if (textView != null) {
            textView.requestFocus();
        }

        return view;
    }

    @Override
    public void onAttach(View view) {
        PressApp.instance.analytics.logRegistrationScreen(getActivity());
    }

    @Override
    public void onDestroyView(View view) {
        rootView = null;
        toolbar = null;
        disposable.clear();
        super.onDestroyView(view);
    }

    /**
     * Chooses one outcome, checking the cases in order. With navigateToTrialDialog set, it posts
     * the active service and sets the result. With returnToPayment set, it returns the active
     * service in an intent. With a stored issues result or a skip button, it only sets the result.
     * Otherwise, on the UI thread, success shows an alert and failure cancels. Example: success
     * false, both flags false, no issues result and no skip button leads to cancel().
     */
    public void completeRegistration(boolean success) {
        Parcelable resultParcelable = getArgs().getParcelable("get_issues_result");
        GetIssuesResponse result = (GetIssuesResponse) resultParcelable;
        hideProgressDialog();
        setKeyboardVisible(false);

        // RESULT_OK for success, RESULT_CANCELED otherwise; the first three cases pass this code
        // as their result.
        int code = success ? Activity.RESULT_OK : Activity.RESULT_CANCELED;

        if (navigateToTrialDialog) {
            EventBus.instance.events.post(new ServiceEvent(PressApp.instance.getServiceManager().getActiveService()));
            setResult(code, null);
            return;
        }

        if (returnToPayment) {
            Intent intent = new Intent();
            intent.putExtra("extra_created_service", PressApp.instance.getServiceManager().getActiveService());
            setResult(code, intent);
            return;
        }

        if (result != null || getArgs().getBoolean("show_skip_button", false)) {
            setResult(code, null);
            return;
        }

        getActivity().runOnUiThread(() -> {
            hideProgressDialog();

            if (success) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), StyleResources.Theme_Pressreader_Info_Dialog_Alert);
                String msg = PressApp.instance.appContext.getString(StringIds.account_created);
                builder.setMessage(msg);

                // Cancelling the alert (back or outside tap) acts like pressing OK. It sets
                // RESULT_OK and navigates on the main router when one exists, and it also
                // dismisses the dialog.
                DialogInterface.OnCancelListener listener = d -> {
                    d.dismiss();
                    Router router = getMainRouter();
                    setResult(Activity.RESULT_OK, null);
                    if (router != null) {
                        PressApp.instance.appSettings.navigateAfterRegistration(router);
                    }
                };

                builder.setCancelable(true);
                builder.setOnCancelListener(listener);

                String positiveTxt = getActivity().getString(StringIds.btn_ok);
                builder.setPositiveButton(positiveTxt, (d, i) -> {
                    Router router = getMainRouter();
                    setResult(Activity.RESULT_OK, null);
                    if (router != null) {
                        PressApp.instance.appSettings.navigateAfterRegistration(router);
                    }
                });

                builder.show();
                return;
            }

            cancel();
        });
    }

    /**
     * dispose, unlike the clear in onDestroyView, leaves the disposable refusing any later
     * subscriptions.
     */
    public void onDismissed(DialogInterface dialog) {
        disposable.dispose();
        cancel();
    }

    public void onError(Throwable t) throws Exception {
        hideProgressDialog();
        showErrorAlertDialog(t.getLocalizedMessage());
    }

    /**
     * Writes the dialog size into point. The height is the first registration_data child plus the
     * toolbar height (for example 400 + 56 gives y = 456), and the width is the dialog_width
     * dimension.
     */
    @Override
    public void onPosition(int screenOrientation, Point point) {
        View v = getView();
        if (v == null) {
            return;
        }
        ViewGroup registrationData = v.findViewById(ViewIds.registration_data);
        View child = registrationData.getChildAt(0);
        int offset = child.getHeight() + toolbar.getHeight();
        point.y = offset;
        int width = v.getResources().getDimensionPixelOffset(DimenResources.dialog_width);
        point.x = width;
    }

    /** Where errors of the registration request go. */
    public void setErrorHandler(io.reactivex.functions.Consumer<Throwable> handler) {
        this.errorHandler = handler;
    }

    /**
     * Stores the checkbox state as "1" or "0" in the reader's defaultValue; a reader must already
     * exist in fieldValues for checkBoxId.
     */
    public final void saveCheckState(View parentView, int checkBoxId) {
        CheckBox checkBox = parentView.findViewById(checkBoxId);
        String str = checkBox.isChecked() ? "1" : "0";
        SparseArray<FieldValueReader> sparseArray = fieldValues;
        FieldValueReader reader = sparseArray.get(checkBoxId);
        reader.defaultValue = str;
    }
}
