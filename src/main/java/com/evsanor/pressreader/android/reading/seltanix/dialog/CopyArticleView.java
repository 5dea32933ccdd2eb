/*
 * Shows an article's text in a dialog layout with a back button that dismisses the host dialog and
 * a select-all button.
 */
package com.evsanor.pressreader.android.reading.seltanix.dialog;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.ui.dialogs.CopyArticleDialog;

public class CopyArticleView extends LinearLayout {

    public TextView contentView;

    public interface CopyArticleHost extends CopyArticleDialog.Host {

    }
    
    public CopyArticleView(Context context, final CopyArticleHost host) {
        super(context);

        LayoutInflater.from(context).inflate(LayoutRes.article_copy_layout, this);
        contentView = (TextView) findViewById(ResourceIds2.content);
        
        findViewById(ResourceIds2.dialog_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CopyArticleDialog.Host) host).dismissDialog();
            }
        });

        findViewById(ResourceIds2.select_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the TextView's text to be a Spannable, or the cast throws; after
                // everything is selected, the long click lets the view's long-press handling act
                // on the whole selection.
                Selection.selectAll((Spannable)contentView.getText());
                contentView.performLongClick();
            }
        });
    }
}
