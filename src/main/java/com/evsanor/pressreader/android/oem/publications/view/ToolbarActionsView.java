package com.evsanor.pressreader.android.oem.publications.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.core.AttrRes;
import app.core.StringResourceIds;
import app.util.io.IoUtils;
import app.library.item.LibraryItem;
import app.main.startup.ColorIds;
import app.main.startup.LayoutIds;
import app.sdk.core.common.oem.StyleIds;
import app.main.startup.ViewIds;
import app.library.downloaded.model.DownloadedViewModel;
import app.library.downloaded.model.ModelLoadedHandler;
import app.library.downloaded.model.UnselectedItemsDeleter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Set;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fJ\b\u0010\r\u001a\u00020\nH\u0014J(\u0010\u000e\u001a\u00020\u000f*\u00020\u00032\b\b\u0001\u0010\u0010\u001a\u00020\u000f2\b\b\u0002\u0010\u0011\u001a\u00020\u00122\b\b\u0002\u0010\u0013\u001a\u00020\u0014R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2 = {"Lcom/evsanor/pressreader/android/oem/publications/view/ToolbarActionsView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "subscription", "Lio/reactivex/disposables/CompositeDisposable;", "bind", "", "model", "Lcom/evsanor/pressreader/android/oem/publications/vm/DownloadedViewVM;", "onDetachedFromWindow", "getColorFromAttr", "", "attrColor", "typedValue", "Landroid/util/TypedValue;", "resolveRefs", "", "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class ToolbarActionsView extends FrameLayout {
    public HashMap viewCache;
    public final CompositeDisposable subscription = new CompositeDisposable();
    
    public ToolbarActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.mylibrary_toolbar, this);
    }
    
    public final void bind(final DownloadedViewModel model) {
        this.subscription.add(model.selectedItemsSubject.subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                Set items = (Set) value;
                long size = 0L;
                for (Object item : items) {
                    size += ((LibraryItem) item).getCacheSize();
                }
                TextView selectionSize = (TextView)ToolbarActionsView.this.findCachedView(ViewIds.selection_size);
                String selectionText;
                if (items.isEmpty()) {
                    selectionText = "";
                } else {
                    selectionText = String.format("%d / %s", items.size(), IoUtils.formatSize(size));
                }
                selectionSize.setText(selectionText);

                // Delete and lock need an unlocked item in the selection, unlock needs a locked one
                boolean hasUnlockedItems = false;
                for (Object item : items) {
                    if (!((LibraryItem) item).locked) {
                        hasUnlockedItems = true;
                        break;
                    }
                }
                boolean hasLockedItems = false;
                for (Object item : items) {
                    if (((LibraryItem) item).locked) {
                        hasLockedItems = true;
                        break;
                    }
                }

                int disabledColor = ContextCompat.getColor(ToolbarActionsView.this.getContext(), ColorIds.navigation_text_color_disabled);
                Context context = ToolbarActionsView.this.getContext();
                int colorTintPrimary = AttrRes.colorTintPrimary;
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(colorTintPrimary, typedValue, true);
                int enabledColor = typedValue.data;

                int lockColor = hasUnlockedItems ? enabledColor : disabledColor;
                ImageView delete = (ImageView)ToolbarActionsView.this.findCachedView(ViewIds.delete);
                delete.setColorFilter(new PorterDuffColorFilter(lockColor, PorterDuff.Mode.SRC_IN));
                ImageView lockIcon = (ImageView)ToolbarActionsView.this.findCachedView(ViewIds.lock);
                lockIcon.setColorFilter(new PorterDuffColorFilter(lockColor, PorterDuff.Mode.SRC_IN));
                ImageView delete2 = (ImageView)ToolbarActionsView.this.findCachedView(ViewIds.delete);
                delete2.setEnabled(hasUnlockedItems);
                ImageView lock = (ImageView)ToolbarActionsView.this.findCachedView(ViewIds.lock);
                lock.setEnabled(hasUnlockedItems);

                int unlockColor = hasLockedItems ? enabledColor : disabledColor;
                ImageView unlock = (ImageView)ToolbarActionsView.this.findCachedView(ViewIds.unlock);
                unlock.setColorFilter(new PorterDuffColorFilter(unlockColor, PorterDuff.Mode.SRC_IN));
                ImageView unlock2 = (ImageView)ToolbarActionsView.this.findCachedView(ViewIds.unlock);
                unlock2.setEnabled(hasLockedItems);
            }
        }));
        this.setVisibility(View.GONE);
        ((ImageView)this.findCachedView(ViewIds.cancel_edit_mode)).setOnClickListener(new SelectionActionListener(0, model));
        ((ImageView)this.findCachedView(ViewIds.select_all)).setOnClickListener(new SelectionActionListener(1, model));
        ((ImageView)this.findCachedView(ViewIds.unselect_all)).setOnClickListener(new SelectionActionListener(2, model));
        ((ImageView)this.findCachedView(ViewIds.lock)).setOnClickListener(new SelectionActionListener(3, model));
        ((ImageView)this.findCachedView(ViewIds.unlock)).setOnClickListener(new SelectionActionListener(4, model));
        ((ImageView)this.findCachedView(ViewIds.delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ToolbarActionsView.this.getContext(), StyleIds.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(StringResourceIds.confirmation);
                builder.setMessage(StringResourceIds.dlg_confirm_delete_my_library_selected_items);
                builder.setPositiveButton(StringResourceIds.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DownloadedViewModel viewModel = model;
                        viewModel.disposables.add(io.reactivex.Completable.fromAction(new UnselectedItemsDeleter(viewModel)).andThen(viewModel.loadItems()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ModelLoadedHandler(viewModel)));
                    }
                });
                builder.setNegativeButton(StringResourceIds.btn_no, (DialogInterface.OnClickListener) (dialog, which) -> dialog.dismiss());
                builder.show();
            }
        });
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.subscription.clear();
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
