package app.ui.dialogs;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.StringResourceIds;

import w0.b.k.i_2;

/**
 * adapter must be set before build(). dialog stays null until build() runs.
 */
public class BaseDialogBuilder {
    public final i_2.a builder;
    public final Context context;

    public i_2 dialog;
    public RecyclerView.Adapter adapter;

    public BaseDialogBuilder(Context context) {
        this.context = context;
        builder = new i_2.a(context);
    }


    /**
     * Subclasses override this to wrap the list in extra views.
     */
    public View createView() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public i_2 build() {
        builder.c(StringResourceIds.btn_ok, DismissClickListener.INSTANCE);
        builder.a(createView());
        dialog = builder.b();
        return dialog;
    }
}
