/*
 * Checks a payment or registration form shown under a root view, and fills its card-expiry
 * widgets. validate looks up each given id and skips views that have no field definition in the
 * SparseArray. It then checks expiry against the current month, required fields for emptiness, the
 * email, the password confirmation, and the card number for the selected card type. A failing
 * check shows an error through showError and makes validate return false, while a passing check
 * clears the error. populateDates fills the year and month widgets with the 0-based month
 * positions that validate compares against Calendar.MONTH.
 */
package app.payment.form;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import app.di.providers.PressApp;
import app.payment.field.FieldValueReader;
import app.registration.RegistrationField;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class PaymentFormValidator {

    /**
     * Returns true only when no check fails. Checking continues after a failure, so each invalid
     * field gets its message, and focus ends on the last field that asked for it.
     */
    public boolean validate(Activity activity, View root, int[] ids, SparseArray<FieldValueReader> fieldValueReaderSparseArray) {
        List<View> views = new ArrayList<>();
        // Ids with no view under root are dropped without notice.
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                views.add(view);
            }
        }
        boolean result = true;

        // These are set only when their own id comes up in the loop, so the order of ids decides
        // on which iterations the later email and password checks can run.
        EditText userEmailView = null, userPassView = null, userConfirmPassView = null;
        String foundedCardType = null;

        for (View view : views) {
            int viewId = view.getId();

            RegistrationField field = fieldValueReaderSparseArray.get(viewId);
            if (field == null) {
                continue;
            }

            if (viewId == ViewIds.user_pwd) {
                userPassView = root.findViewById(ViewIds.user_pwd);
            } else if (viewId == ViewIds.user_confrim_pwd) {
                userConfirmPassView = root.findViewById(ViewIds.user_confrim_pwd);
            } else if (viewId == ViewIds.user_email) {
                userEmailView = root.findViewById(ViewIds.user_email);
            } else if (viewId == ViewIds.payment_credit_card_type) {
                // The card type must come before the card number in ids; otherwise foundedCardType
                // is still null when the number is reached, and the number check is skipped.
                foundedCardType = (String) ((Spinner) root.findViewById(ViewIds.payment_credit_card_type)).getSelectedItem();
            } else if (viewId == ViewIds.payment_credit_card_expire_month) {
                View viewYear = root.findViewById(ViewIds.payment_credit_card_expire_year);
                int selectedYear;
                if (viewYear instanceof Spinner) {
                    // Year items are the Integers added by populateDates, so toString followed by
                    // parseInt gives back the year.
                    selectedYear = Integer.parseInt(((Spinner) viewYear).getSelectedItem().toString());
                } else {
                    selectedYear = Integer.parseInt(((EditTextSpinner) viewYear).getSelectedItem().toString());
                }

                View viewMonth = root.findViewById(ViewIds.payment_credit_card_expire_month);
                int selectedMonth;
                if (viewMonth instanceof Spinner) {
                    // The month index is 0-based, the same scale as Calendar.MONTH. In the current
                    // year, a current month of index 4 and a selected index of 2 fail because 4 >
                    // 2, while a selected index of 4 passes, so a card expiring this month is
                    // accepted.
                    selectedMonth = (int) ((Spinner) viewMonth).getSelectedItemId();
                } else {
                    selectedMonth = ((EditTextSpinner) viewMonth).getSelectedItemPosition();
                }

                Calendar selectedDate = Calendar.getInstance();

                // The error goes to the inline label if the layout has one, otherwise to a dialog;
                // a passing date only clears the label.
                View errorLabel = root.findViewById(ViewIds.invalid_expiration_date_error_label);
                if (selectedDate.get(Calendar.YEAR) > selectedYear ||
                        (selectedDate.get(Calendar.YEAR) == selectedYear && selectedDate.get(Calendar.MONTH) > selectedMonth)) {

                    if (errorLabel != null) {
                        ((TextView) errorLabel).setText(StringIds.error_expiration_date);
                    } else {
                        PressApp.instance.getDialogFactory().createDialog(activity, PressApp.instance.appContext.getString(StringIds.error_dialog_title), PressApp.instance.appContext.getString(StringIds.error_expiration_date)).show();
                    }
                    result = false;
                } else {
                    if (errorLabel != null) {
                        ((TextView) errorLabel).setText(null);
                    }
                }
            }

            // An errorStringId of 0 means the field has no message of its own, and the generic
            // empty-required message is used below.
            int errorId = field.errorStringId;

            if (field.required) {
                View view2 = root.findViewById(viewId);
                // A required field must be an EditText or a LabeledEditTextLayout wrapping one;
                // any other class fails this cast.
                EditText textView = view2 instanceof EditText ? ((EditText) view2) : ((LabeledEditTextLayout) view2).getTextView();
                String text = textView.getText().toString();
                boolean fieldValid;

                // Only a visible, empty field is an error, so hidden required fields pass even
                // when empty.
                if (textView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(text)) {
                    textView.requestFocus();
                    fieldValid = false;
                    if (errorId == 0) {
                        errorId = StringIds.error_empty_required;
                    }

                    String errorMsg = activity.getString(errorId);
                    showError(textView, errorMsg);
                } else {
                    fieldValid = true;
                    showError(textView, null);
                }

                if (!fieldValid) {
                    result = false;
                }
            }

            // Runs on every iteration once the email view has been found, setting or clearing its
            // error again on each later field.
            if (userEmailView != null && !Pattern.matches("", userEmailView.getText().toString())) {
                userEmailView.requestFocus();
                String errorMsg = activity.getString(StringIds.error_invalid_email);
                showError(userEmailView, errorMsg);

                result = false;
            } else if (userEmailView != null) {
                showError(userEmailView, null);
            }

            // The two passwords are compared as exact strings, and any mismatch is reported on the
            // confirmation field.
            if (userPassView != null && userConfirmPassView != null) {
                boolean fieldValid;
                if (!userPassView.getText().toString().equals(userConfirmPassView.getText().toString())) {
                    userConfirmPassView.requestFocus();
                    fieldValid = false;
                    String errorMsg = activity.getString(StringIds.error_passwords_not_match);
                    showError(userConfirmPassView, errorMsg);
                } else {
                    fieldValid = true;
                    showError(userConfirmPassView, null);
                }

                if (!fieldValid) {
                    result = false;
                }
            }

            // Runs only on the card number's own iteration, and only once a card type has been
            // read.
            if (viewId == ViewIds.payment_credit_card_number && foundedCardType != null) {
                boolean fieldValid;
                EditText cardNumberView = root.findViewById(ViewIds.payment_credit_card_number);
                String cardNumber = cardNumberView.getText().toString();

                // Card type names are matched exactly and case-sensitively against the selected
                // spinner item.
                if ("Visa".equals(foundedCardType)) {
                    if (!Pattern.matches("", cardNumber)) {
                        fieldValid = false;
                        view = root.findViewById(ViewIds.payment_credit_card_number);
                        view.requestFocus();

                        String errorMsg = activity.getString(StringIds.error_credit_card_number_not_match);
                        showError(cardNumberView, errorMsg);
                    } else {
                        fieldValid = true;
                        showError(cardNumberView, null);
                    }
                } else if ("MasterCard".equals(foundedCardType)) {
                    fieldValid = Pattern.matches("", cardNumber);

                    if (!fieldValid) {
                        view = root.findViewById(ViewIds.payment_credit_card_number);
                        view.requestFocus();

                        String errorMsg = activity.getString(StringIds.error_credit_card_number_not_match);
                        showError(cardNumberView, errorMsg);
                    } else {
                        showError(cardNumberView, null);
                    }
                } else if ("Amex".equals(foundedCardType)) {
                    fieldValid = Pattern.matches("", cardNumber);

                    if (!fieldValid) {
                        view = root.findViewById(ViewIds.payment_credit_card_number);
                        view.requestFocus();

                        String errorMsg = activity.getString(StringIds.error_credit_card_number_not_match);
                        showError(cardNumberView, errorMsg);
                    } else {
                        showError(cardNumberView, null);
                    }
                } else if ("Diners Club".equals(foundedCardType)) {
                    fieldValid = Pattern.matches("", cardNumber);

                    if (!fieldValid) {
                        view = root.findViewById(ViewIds.payment_credit_card_number);
                        view.requestFocus();

                        String errorMsg = activity.getString(StringIds.error_credit_card_number_not_match);
                        showError(cardNumberView, errorMsg);
                    } else {
                        showError(cardNumberView, null);
                    }
                } else if ("Discover".equals(foundedCardType)) {
                    fieldValid = Pattern.matches("", cardNumber);

                    if (!fieldValid) {
                        view = root.findViewById(ViewIds.payment_credit_card_number);
                        view.requestFocus();

                        String errorMsg = activity.getString(StringIds.error_credit_card_number_not_match);
                        showError(cardNumberView, errorMsg);
                    } else {
                        showError(cardNumberView, null);
                    }
                } else if ("".equals(foundedCardType)) {
                    fieldValid = Pattern.matches("", cardNumber);

                    if (!fieldValid) {
                        view = root.findViewById(ViewIds.payment_credit_card_number);
                        view.requestFocus();

                        String errorMsg = activity.getString(StringIds.error_credit_card_number_not_match);
                        showError(cardNumberView, errorMsg);
                    } else {
                        showError(cardNumberView, null);
                    }
                } else {
                    // unknown card types are not checked
                    fieldValid = true;
                    showError(cardNumberView, null);
                }

                if (!fieldValid) {
                    result = false;
                }
            }
        }
        // One failed check anywhere in the loop is enough to make this false.
        return result;
    }

    /**
     * Puts the message where the layout shows errors, trying each place in turn. It uses an
     * enclosing TextInputLayout first, turning its error display on, then a LabeledEditTextLayout
     * two levels up, and otherwise the EditText itself. A null message clears the error.
     */
    public void showError(EditText textView, String message) {
        ViewParent parent = textView.getParent();
        if (parent instanceof TextInputLayout) {
            ((TextInputLayout) textView.getParent()).setErrorEnabled(true);
            ((TextInputLayout) textView.getParent()).setError(message);
        } else if (parent.getParent() != null && parent.getParent() instanceof LabeledEditTextLayout) {
            ((LabeledEditTextLayout) parent.getParent()).setError(message);
        } else {
            textView.setError(message);
        }
    }

    /**
     * Offers 30 years starting at the current year, so a current year Y gives Y to Y+29.
     * currentYear is preselected when it falls in that range, and index 0 otherwise. Months are
     * preselected at currentMonth - 1, so currentMonth is expected in 1..12.
     */
    public void populateDates(Activity activity, View root, int currentYear, int currentMonth) {
        List items = new ArrayList();
        int defaultIndex = 0, counter = 0;
        int limit = Calendar.getInstance().get(Calendar.YEAR);

        int i = limit;
        while (i < limit + 30) {
            items.add(i);

            if (i == currentYear) {
                defaultIndex = counter;
            }
            i++;
            counter++;
        }

        List monthItems = new ArrayList();

        // Twelve month labels in order, so a list position equals the month minus 1, which is what
        // validate and FieldValueReader expect.
        for (i = 1; i < 13; i++) {
            monthItems.add(String.format("", i));
        }

        View yearView = root.findViewById(ViewIds.payment_credit_card_expire_year);
        if (yearView instanceof Spinner) {
            Spinner yearSpinner = (Spinner) yearView;
            // A plain ArrayAdapter reports each item id as its position, which is what lets
            // getSelectedItemId serve as the month index elsewhere.
            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            yearSpinner.setAdapter(adapter);
            yearSpinner.setSelection(defaultIndex);
        } else {
            // Any expiry widget that is not a Spinner is treated as an EditTextSpinner.
            EditTextSpinner yearSpinner = (EditTextSpinner) yearView;
            yearSpinner.setItems(items);
            yearSpinner.setSelection(defaultIndex);
        }

        View monthView = root.findViewById(ViewIds.payment_credit_card_expire_month);

        if (monthView instanceof Spinner) {
            Spinner monthSpinner = (Spinner) monthView;
            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, monthItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            monthSpinner.setAdapter(adapter);
            monthSpinner.setSelection(currentMonth - 1);
        } else {
            EditTextSpinner monthSpinner = (EditTextSpinner) monthView;
            monthSpinner.setItems(monthItems);
            monthSpinner.setSelection(currentMonth - 1);
        }
    }
}
