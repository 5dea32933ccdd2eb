/*
 * Builds and shows an AlertDialog whose content is a vertical RecyclerView over the adapter field,
 * with an OK button wired to DismissClickListener. Subclasses override createView to wrap the list
 * in other views.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.StringResourceIds;

import androidx.appcompat.app.AlertDialog;

public class BaseDialogBuilder {
    public final AlertDialog.Builder builder;
    public final Context context;

    public AlertDialog dialog;
    public RecyclerView.Adapter adapter;

    public BaseDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }


    public View createView() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public AlertDialog build() {
        builder.setPositiveButton(StringResourceIds.btn_ok, DismissClickListener.INSTANCE);
        // createView reads adapter at this point, so adapter must be set before build; dialog
        // stays null until show returns.
        builder.setView(createView());
        dialog = builder.show();
        return dialog;
    }
}
