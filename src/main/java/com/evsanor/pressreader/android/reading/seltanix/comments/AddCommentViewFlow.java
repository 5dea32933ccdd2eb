/*
 * Inflates the flow add-comment layout into a bare frame and keeps, in a public field, the
 * comments thread view it was created for.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.core.LayoutRes;

public class AddCommentViewFlow extends FrameLayout {
    public AddCommentViewFlow(Context context, BaseCommentsThreadView base) {
        super(context);

        commentsView = base;
        LayoutInflater.from(context)
                .inflate(LayoutRes.article_flow_add_comment, this);
    }

    public BaseCommentsThreadView commentsView;
}
