/*
 * Reads the current value of one form widget, found under root by the inherited viewId, and stores
 * it as a string in the inherited defaultValue. The widget's class decides the conversion. Edit
 * fields give their text and spinners give their selected item. Checkboxes give "1" or "0", radio
 * groups give the tag of the checked button, and date pickers give a formatted date. A missing
 * view, or a widget of any other class, leaves defaultValue null.
 */
package app.payment.field;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

import app.catalog.Country;
import app.core.AppViewIds;
import app.registration.RegistrationField;

import org.w3c.dom.Element;

public class FieldValueReader extends RegistrationField {

    public FieldValueReader(Element element) {
        super(element);
    }

    public void readValue(View root) {
        View view = root.findViewById(viewId);

        String result = null;

        if (view instanceof EditText) {
            // The user_confrim_pwd field always yields null, so its text is never copied into
            // defaultValue.
            if (viewId == AppViewIds.user_confrim_pwd) {
                result = null;
            } else {
                result = ((EditText) view).getText().toString();
            }
        } else if (view instanceof Spinner) {
            if (viewId == AppViewIds.user_credit_card_country ||
                    viewId == AppViewIds.payment_credit_card_country) {
                // Country spinners yield "displayName;ISO" with the ISO code upper-cased, so a
                // Country with isoCode "ca" gives its display name followed by ";CA".
                Country country = (Country) ((Spinner) view).getSelectedItem();

                result = country.displayName + ";" + country.isoCode.toUpperCase();
            } else if (viewId == AppViewIds.payment_credit_card_expire_month) {
                // The month is sent 1-based: the selected item id is used as a 0-based index, so
                // id 0 gives "1" and id 11 gives "12".
                int position = (int) ((Spinner) view).getSelectedItemId();

                result = String.valueOf(position + 1);
            } else {
                result = ((Spinner) view).getSelectedItem().toString();
            }
        } else if (view instanceof EditTextSpinner) {
            if (viewId == AppViewIds.user_credit_card_country ||
                    viewId == AppViewIds.payment_credit_card_country) {
                Country country = (Country) ((EditTextSpinner) view).getSelectedItem();

                result = country.displayName + ";" + country.isoCode.toUpperCase();
            } else if (viewId == AppViewIds.payment_credit_card_expire_month) {
                // Same 1-based conversion as above, but taken from the selected position because
                // this widget is an EditTextSpinner.
                int position = ((EditTextSpinner) view).getSelectedItemPosition();

                result = String.valueOf(position + 1);
            } else {
                result = ((EditTextSpinner) view).getSelectedItem().toString();
            }
        } else if (view instanceof CheckBox) {
            result = ((CheckBox) view).isChecked() ? "1" : "0";
        } else if (view instanceof RadioGroup) {
            // If no button is checked, the group reports NO_ID, the lookup finds nothing, and
            // result stays null.
            View selectedButton = root.findViewById(((RadioGroup) view).getCheckedRadioButtonId());

            // The tag is cast to String, so each radio button in the group needs a String tag.
            result = selectedButton != null ? (String) selectedButton.getTag() : null;
        } else if (view instanceof DatePicker) {
            DatePicker datePicker = (DatePicker) view;
            String date = String.format("", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            result = date;
        }

        // Overwrites defaultValue with whatever was read, including null.
        defaultValue = result;
    }
}
