/*
 * Spinner adapter for countries that takes its row labels and items from the separate items list,
 * not from the objects list given to the superclass. The superclass list still decides how many
 * rows there are, so both lists need the same length and a Country at each position of items. Each
 * row's text1 shows the Country's displayName, cut off with an ellipsis at the end.
 */
package app.payment.form;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.catalog.Country;

import java.util.List;

public class LabeledItemAdapter extends ArrayAdapter {

    public final List items;

    public LabeledItemAdapter(PaymentFormValidator validator, Context context, int textViewResourceId, List objects, List items) {
        super(context, textViewResourceId, objects);
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropDownView = super.getDropDownView(position, convertView, parent);
        TextView label = dropDownView.findViewById(android.R.id.text1);

        label.setText(((Country) items.get(position)).displayName);
        label.setEllipsize(TextUtils.TruncateAt.END);

        return dropDownView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Country from items rather than from the superclass list, which is what
        // FieldValueReader casts when it reads a country spinner.
        return (Country) items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView title = view.findViewById(android.R.id.text1);

        title.setText(((Country) items.get(position)).displayName);
        title.setEllipsize(TextUtils.TruncateAt.END);

        return view;
    }
}
