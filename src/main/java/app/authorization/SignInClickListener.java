/*
 * Validates the sign-in form when it is clicked. It checks three fields in turn: client name,
 * password and user name. Each value is read from the root view and trimmed. An empty field shows
 * an inline error and takes focus, and a filled field clears its error. Because every field is
 * checked, focus ends on the last empty one in that order. When all three are filled, a
 * ConnectionErrorDialog is shown. Its action builds a fresh AuthorizationPresenter, attaches the
 * result, cancel and loading listeners, and calls registerUniversal.
 */
package app.authorization;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.authorization.ui.AuthorizationPresenter;
import app.di.providers.PressApp;
import app.notify.AuthorizationDialog;
import app.notify.ConnectionErrorDialog;
import app.resources.StringIds;
import app.resources.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public final class SignInClickListener implements View.OnClickListener {
    public final AuthorizationViewController fragment;
    public final View rootView;

    public SignInClickListener(AuthorizationViewController authorizationViewController, View view) {
        this.fragment = authorizationViewController;
        this.rootView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        TextInputLayout authorizationClientName = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_client_name);
        Intrinsics.checkExpressionValueIsNotNull(authorizationClientName, "view.authorization_client_name");
        EditText editText = authorizationClientName.getEditText();
        String clientNameValue = String.valueOf(editText != null ? editText.getText() : null);
        // trim leading and trailing whitespace
        int length = clientNameValue.length() - 1;
        // Characters with a code of 32 or below count as whitespace. First start moves right past
        // the leading ones; once a non-whitespace character is found, length moves left past the
        // trailing ones. The loop stops when both ends hold non-whitespace or the indices cross.
        int start = 0;
        boolean startFound = false;
        while (start <= length) {
            boolean isWhitespace = Intrinsics.compare((int) clientNameValue.charAt(!startFound ? start : length), 32) <= 0;
            if (!startFound) {
                if (isWhitespace) {
                    start++;
                } else {
                    startFound = true;
                }
            } else if (!isWhitespace) {
                break;
            } else {
                length--;
            }
        }
        // Example: for "  ab " length starts at 4, start stops at 2 and length retreats to 3,
        // giving subSequence(2, 4), which is "ab". An empty or all-whitespace value ends with
        // start past length and yields the empty string.
        String name = clientNameValue.subSequence(start, length + 1).toString();
        // An empty name shows the localized error on the client-name layout and moves focus there.
        // Processing continues, so the other two fields are still validated on this click.
        if (TextUtils.isEmpty(name)) {
            TextInputLayout authorizationClientName2 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_client_name);
            Intrinsics.checkExpressionValueIsNotNull(authorizationClientName2, "view.authorization_client_name");
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            String error = it.getContext().getString(StringIds.error_empty_clientname);
            authorizationClientName2.setErrorEnabled(true);
            authorizationClientName2.setError(error);
            TextInputLayout authorizationClientName3 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_client_name);
            if (authorizationClientName3 == null) {
                // If the client-name layout is missing here, the click throws a
                // NullPointerException.
                Intrinsics.throwNpe();
                throw null;
            }
            authorizationClientName3.requestFocus();
        } else {
            // A non-empty name clears any error left from an earlier click.
            TextInputLayout authorizationClientName4 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_client_name);
            Intrinsics.checkExpressionValueIsNotNull(authorizationClientName4, "view.authorization_client_name");
            authorizationClientName4.setErrorEnabled(true);
            authorizationClientName4.setError(null);
        }
        TextInputLayout authorizationPassword = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_password);
        Intrinsics.checkExpressionValueIsNotNull(authorizationPassword, "view.authorization_password");
        EditText editText2 = authorizationPassword.getEditText();
        String passwordValue = String.valueOf(editText2 != null ? editText2.getText() : null);
        // trim leading and trailing whitespace
        int length2 = passwordValue.length() - 1;
        // Same trimming rule as for the client name, applied to the password.
        int start2 = 0;
        boolean startFound2 = false;
        while (start2 <= length2) {
            boolean isWhitespace2 = Intrinsics.compare((int) passwordValue.charAt(!startFound2 ? start2 : length2), 32) <= 0;
            if (!startFound2) {
                if (isWhitespace2) {
                    start2++;
                } else {
                    startFound2 = true;
                }
            } else if (!isWhitespace2) {
                break;
            } else {
                length2--;
            }
        }
        String password = passwordValue.subSequence(start2, length2 + 1).toString();
        // An empty password shows its error and takes focus. This overrides the focus given to an
        // empty client name above.
        if (TextUtils.isEmpty(password)) {
            TextInputLayout authorizationPassword2 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_password);
            Intrinsics.checkExpressionValueIsNotNull(authorizationPassword2, "view.authorization_password");
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            String error2 = it.getContext().getString(StringIds.error_empty_password);
            authorizationPassword2.setErrorEnabled(true);
            authorizationPassword2.setError(error2);
            TextInputLayout authorizationPassword3 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_password);
            if (authorizationPassword3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            authorizationPassword3.requestFocus();
        } else {
            // A non-empty password clears any error left from an earlier click.
            TextInputLayout authorizationPassword4 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_password);
            Intrinsics.checkExpressionValueIsNotNull(authorizationPassword4, "view.authorization_password");
            authorizationPassword4.setErrorEnabled(true);
            authorizationPassword4.setError(null);
        }
        TextInputLayout authorizationUserName = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_user_name);
        Intrinsics.checkExpressionValueIsNotNull(authorizationUserName, "view.authorization_user_name");
        EditText editText3 = authorizationUserName.getEditText();
        String userNameValue = String.valueOf(editText3 != null ? editText3.getText() : null);
        // trim leading and trailing whitespace
        int length3 = userNameValue.length() - 1;
        // Same trimming rule again, applied to the user name.
        int start3 = 0;
        boolean startFound3 = false;
        while (start3 <= length3) {
            boolean isWhitespace3 = Intrinsics.compare((int) userNameValue.charAt(!startFound3 ? start3 : length3), 32) <= 0;
            if (!startFound3) {
                if (isWhitespace3) {
                    start3++;
                } else {
                    startFound3 = true;
                }
            } else if (!isWhitespace3) {
                break;
            } else {
                length3--;
            }
        }
        String userName = userNameValue.subSequence(start3, length3 + 1).toString();
        // The user-name error goes through the controller's setErrorMessage rather than being set
        // directly on the layout. Passing null in the other branch clears it.
        if (TextUtils.isEmpty(userName)) {
            AuthorizationViewController authorizationViewController5 = this.fragment;
            TextInputLayout authorizationUserName2 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_user_name);
            if (authorizationUserName2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            authorizationViewController5.setErrorMessage(authorizationUserName2, it.getContext().getString(StringIds.error_empty_username));
            TextInputLayout authorizationUserName3 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_user_name);
            if (authorizationUserName3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The user name is checked last, so when it is empty it always ends up with focus.
            authorizationUserName3.requestFocus();
        } else {
            AuthorizationViewController authorizationViewController6 = this.fragment;
            TextInputLayout authorizationUserName4 = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_user_name);
            if (authorizationUserName4 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            authorizationViewController6.setErrorMessage(authorizationUserName4, null);
        }
        // The request path opens only when all three trimmed values are non-empty. Otherwise the
        // click ends with the errors showing.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(name)) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            Context context = it.getContext();
            // A new dialog is created on each valid click. The registration runs only from its
            // action, and cancelling it closes the screen.
            ConnectionErrorDialog dialog = new ConnectionErrorDialog(context);
            dialog.actionListener = new AuthorizationDialog.ActionListener() {
                @Override // app.notify.AuthorizationDialog.ActionListener
                public final void onAction() {
                    // The trimmed values from this click are effectively final locals captured by
                    // the anonymous class. The trimmed user name is bound to the local called
                    // name2, so the local names do not match the fields.
                    String name2 = userName;
                    String password2 = password;
                    String name3 = name;
                    Activity activity = fragment.getActivity();
                    // A null activity throws. A finishing activity skips the request, so no
                    // presenter is created for a closing screen.
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                    if (!activity.isFinishing()) {
                        PressApp instance = PressApp.instance;
                        Intrinsics.checkExpressionValueIsNotNull(instance, "ServiceLocator.getInstance()");
                        // A new presenter replaces the controller's mChecker on every action, so
                        // the listeners below belong to the latest request.
                        AuthorizationPresenter checker = instance.appSettings.createScreenForActivity(fragment.getActivity());
                        Intrinsics.checkExpressionValueIsNotNull(checker, "ServiceLocator.getInstan…rizationChecker(activity)");
                        fragment.mChecker = checker;
                        // All three listeners are attached before the request starts, so any
                        // callback it raises, even a synchronous one, finds them set.
                        checker.listener = new ServiceCheckListener(fragment);
                        fragment.mChecker.cancelListener = new CheckerCancelListener(fragment);
                        fragment.mChecker.loadingCallback = new CheckerResultListener(fragment);
                        AuthorizationPresenter currentChecker = fragment.mChecker;
                        // The service name is set from the controller's serverUrl before the call.
                        // registerUniversal receives the trimmed user name, password and client
                        // name in that order.
                        currentChecker.serviceName = fragment.serverUrl;
                        currentChecker.registerUniversal(name2, password2, name3);
                    }
                }
            };
            dialog.cancelListener = new AuthorizationDialog.DialogCancelListener() {
                @Override // app.notify.AuthorizationDialog.DialogCancelListener
                public final void onCancel() {
                    // Cancelling the connection check finishes with 0, as a cancelled checker does.
                    fragment.finishWithResult(0);
                }
            };
            dialog.show();
        }
    }
}
