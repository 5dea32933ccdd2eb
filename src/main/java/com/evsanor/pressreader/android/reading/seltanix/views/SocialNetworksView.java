/*
 * A row of social, web, email and phone buttons inflated from one layout. bindLink shows a button
 * and makes it open a given Uri in whatever app handles ACTION_VIEW, or hides the button when the
 * Uri is null.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.core.LayoutRes;
import app.core.ResourceIds2;

public class SocialNetworksView extends LinearLayout {
    public final View facebookButton;
    public final View twitterButton;
    public final View googleButton;
    public final View webButton;
    public final View emailButton;
    public final View phoneButton;

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = LayoutInflater.from(context).inflate(LayoutRes.social_networks, this);

        facebookButton = v.findViewById(ResourceIds2.communicate_facebook);
        twitterButton = v.findViewById(ResourceIds2.communicate_twitter);
        googleButton = v.findViewById(ResourceIds2.communicate_google);
        webButton = v.findViewById(ResourceIds2.communicate_web);
        emailButton = v.findViewById(ResourceIds2.communicate_email);
        phoneButton = v.findViewById(ResourceIds2.communicate_phone);
    }

    /**
     * Each call replaces the button's click listener, so binding again with a new Uri retargets
     * it.
     */
    public final void bindLink(View button, final Uri uri) {
        if (uri != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // startActivity throws, for example an ActivityNotFoundException, when no app can
                // handle the Uri; the tap is then silently dropped.
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    // ignored
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
