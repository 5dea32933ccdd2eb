/*
 * A frame container that, when constructed, inflates the add-opinion layout with its toolbar into
 * itself as its content.
 */
package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.core.LayoutRes;

public class CreateOpinionView extends FrameLayout {

    public CreateOpinionView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutRes.add_opinion_view_with_toolbar, this);
    }

}
