/*
 * Shows an untitled dialog listing strings, each with an int key kept in itemMap, while labels
 * holds the same strings in key order for the adapter. onCreate builds the adapter, sets the list
 * as content and sizes the window to the widest item. setItems can replace the items later, after
 * which the caller must set a new adapter itself. Clicks routed through forwardItemClick reach
 * handleItemClick, which dismisses the dialog and reports the item's key as the id.
 */
package app.publications.flow;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.core.StyleRes;

import androidx.appcompat.app.AppCompatDialog;

public class ItemListDialog extends AppCompatDialog {
    /**
     * labels[i] holds the value at index i of itemMap, so a list position maps back to its key
     * through keyAt.
     */
    public SparseArray<String> itemMap;
    public String[] labels;
    public ListView listView;

    /**
     * Keys may be sparse; for example, keys 3 and 7 appear at list positions 0 and 1.
     */
    public ItemListDialog(Context context, SparseArray<String> items) {
        super(context, StyleRes.ContextDialog);
        // Must run before the dialog content is created.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listView = new ListView(getContext());
        this.itemMap = items;
        this.labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            this.labels[i] = items.valueAt(i);
        }
    }

    public ItemListDialog(Context context, String[] items) {
        super(context, StyleRes.ContextDialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listView = new ListView(getContext());
        setItems(items);
    }

    /**
     * Does nothing when the dialog has no window.
     */
    public final void fitWidthToItems(ArrayAdapter<String> arrayAdapter) {
        if (getWindow() != null) {
            Window window = getWindow();
            Context context = getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            int count = arrayAdapter.getCount();
            View view = null;
            int maxWidth = 0;
            for (int i = 0; i < count; i++) {
                // the previous item view is passed back in as the convert view
                view = arrayAdapter.getView(i, view, frameLayout);
                // A zero spec is UNSPECIFIED in both directions, so each row measures at its
                // natural width.
                view.measure(0, 0);
                // Example: paddings of 16 and 16 with a measured width of 120 give 152.
                int width = view.getPaddingLeft() + view.getMeasuredWidth() + view.getPaddingRight();
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
            // An empty adapter leaves maxWidth at 0.
            window.setLayout(maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public final void setItems(String[] items) {
        // Keys become 0 to n-1, so each key equals its list position.
        this.itemMap = new SparseArray<>(items.length);
        this.labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            this.itemMap.put(i, items[i]);
            this.labels[i] = items[i];
        }
    }

    public void forwardItemClick(AdapterView.OnItemClickListener listener, AdapterView adapterView, View view, int position, long id) {
        handleItemClick(adapterView, view, position, id, listener);
    }

    /**
     * The position indexes itemMap, so the visible list and itemMap must hold the same items in
     * the same order.
     */
    public void handleItemClick(AdapterView<?> adapterView, View view, int position, long id, AdapterView.OnItemClickListener listener) {
        dismiss();
        // The id argument is replaced by the key at that position.
        listener.onItemClick(adapterView, view, position, this.itemMap.keyAt(position));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, this.labels);
        this.listView.setAdapter(arrayAdapter);
        // Both Back and a tap outside the dialog cancel it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(this.listView);
        fitWidthToItems(arrayAdapter);
    }

    /**
     * Places the window's top-left corner at the anchor's screen position; for example, an anchor
     * at (40, 300) gives x 40 and y 300.
     */
    public void showAtAnchor(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.LEFT;
        attributes.x = location[0];
        attributes.y = location[1];
        show();
    }
}
