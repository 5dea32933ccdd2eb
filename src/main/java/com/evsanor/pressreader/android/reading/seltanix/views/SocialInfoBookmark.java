/*
 * An inflated bookmark row that keeps its avatar, user name, text and "more" text views for
 * callers to fill. When the row leaves the window, the avatar is reset before the framework's own
 * detach handling runs.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.AvatarView;

import app.core.LayoutRes;
import app.core.ResourceIds2;

public class SocialInfoBookmark extends LinearLayout {
    public final AvatarView avatar;
    public final TextView username;

    public final TextView text;
    public final TextView textMore;

    public SocialInfoBookmark(Context context) {
        super(context);

        Context ctx = context;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.inflate(LayoutRes.article_socialinfo_bookmark, this);

        avatar = (AvatarView)findViewById(ResourceIds2.avatar);
        username = (TextView)findViewById(ResourceIds2.username);
        TextView postDate = (TextView)findViewById(ResourceIds2.post_date);
        text = (TextView)findViewById(ResourceIds2.text);
        textMore = (TextView)findViewById(ResourceIds2.text_more);
    }

    @Override
    public void onDetachedFromWindow() {
        // Reset first, while the view is still attached, then the framework detach proceeds.
        avatar.reset();
        super.onDetachedFromWindow();
    }
}
