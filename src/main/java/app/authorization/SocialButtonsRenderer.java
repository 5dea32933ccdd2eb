/*
 * An RxJava Consumer that rebuilds the sign-in options each time a map of external sign-in systems
 * is delivered. The map's values, plus an email provider appended last, become buttons in the
 * container. With up to four entries, all are rectangular buttons. With five or more, the first
 * three stay rectangular and the rest go into a horizontal row of round buttons, after a view
 * inflated from the authorization_text layout. An empty map removes the controller's first page
 * instead. In both cases it then sets the sign-in title and caption, hides the progress bar and
 * posts a RelayoutRunnable.
 */
package app.authorization;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

import app.article.util.ArticleUtils;
import app.externalauth.ExternalSystem;
import app.login.providers.EmailAuthProvider;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class SocialButtonsRenderer implements Consumer<Map<String, ? extends ExternalSystem>> {
    public final AuthorizationViewController fragment;
    public final ViewGroup container;
    public final Context context;
    public final View rootView;

    public SocialButtonsRenderer(AuthorizationViewController authorizationViewController, ViewGroup viewGroup, Context context, View view) {
        this.fragment = authorizationViewController;
        this.container = viewGroup;
        this.context = context;
        this.rootView = view;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Map<String, ? extends ExternalSystem> map) {
        // Clearing first makes each delivery replace the buttons from the previous one rather than
        // add to them.
        this.container.removeAllViews();
        Collection<? extends ExternalSystem> values = map.values();
        // Only the map's values are used; its keys are ignored. The map's iteration order decides
        // the button order.
        if (values.size() != 0) {
            AuthorizationViewController authorizationViewController = this.fragment;
            Context context = this.context;
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            ViewGroup container = this.container;
            if (authorizationViewController == null) {
                throw null;
            }
            // Copying into a list lets the email option be appended after every external system,
            // so it is always the last entry.
            LinkedList linkedList = new LinkedList();
            Iterator<? extends ExternalSystem> it = values.iterator();
            while (it.hasNext()) {
                linkedList.add(it.next());
            }
            linkedList.add(new EmailAuthProvider(context));
            // Example: two external systems plus email give three entries, and all three become
            // rectangular buttons.
            if (linkedList.size() <= 4) {
                Iterator it2 = linkedList.iterator();
                while (it2.hasNext()) {
                    ExternalSystem next = (ExternalSystem) it2.next();
                    Intrinsics.checkExpressionValueIsNotNull(next, "social");
                    authorizationViewController.addRectButton(next, context, container);
                }
            } else {
                // The row spans the container width and wraps its height. Clipping is turned off
                // so children may draw outside their own bounds and the row's padding.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setClipChildren(false);
                linearLayout.setClipToPadding(false);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The value is 64 scaled to screen density. The oval's size is overridden only
                // when this result is positive.
                int iconSize = ArticleUtils.scaleToDensity(64);
                Iterator it3 = linkedList.iterator();
                int index = 0;
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    ExternalSystem system = (ExternalSystem) it3.next();
                    // After the increment, index counts from 1. Entries 1 to 3 become rectangular
                    // buttons, the separator view is added just before entry 4, and entries from 4
                    // onward join the row. Example: five external systems plus email make six
                    // entries, giving three rectangles, the separator and three round buttons.
                    index++;
                    if (index < 4) {
                        Intrinsics.checkExpressionValueIsNotNull(system, "social");
                        authorizationViewController.addRectButton(system, context, container);
                    } else {
                        if (index == 4) {
                            container.addView(LayoutInflater.from(context).inflate(LayoutIds.authorization_text, container, false));
                        }
                        Intrinsics.checkExpressionValueIsNotNull(system, "social");
                        View buttonView = LayoutInflater.from(context).inflate(LayoutIds.authorization_social_round_button, linearLayout, false);
                        OvalButton ovalButton = (OvalButton) buttonView.findViewById(ViewIds.authorization_social_round_button_oval_button);
                        TextView title = (TextView) buttonView.findViewById(ViewIds.authorization_social_round_button_text);
                        Intrinsics.checkExpressionValueIsNotNull(title, "title");
                        title.setText(system.getAccountType());
                        // A width of 0 with weight 1 splits the row's width equally among the
                        // round buttons.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1.0f;
                        Intrinsics.checkExpressionValueIsNotNull(buttonView, "button");
                        buttonView.setLayoutParams(layoutParams);
                        if (iconSize > 0) {
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(iconSize, iconSize);
                            layoutParams2.gravity = Gravity.CENTER;
                            Intrinsics.checkExpressionValueIsNotNull(ovalButton, "socialView");
                            ovalButton.setLayoutParams(layoutParams2);
                        }
                        Intrinsics.checkExpressionValueIsNotNull(ovalButton, "socialView");
                        ovalButton.setContentDescription(system.getName());
                        ovalButton.setImageResource(system.getIconResId());
                        // The value from getRequestCode is passed to ContextCompat.getColor as a
                        // color resource, and the result is used for both the fill and the border.
                        ovalButton.setColor(androidx.core.content.ContextCompat.getColor(context, system.getRequestCode()));
                        ovalButton.setBorderColor(androidx.core.content.ContextCompat.getColor(context, system.getRequestCode()));
                        // A click passes the system this button shows to the controller through
                        // SocialClickListener.
                        ovalButton.setOnClickListener(new SocialClickListener(authorizationViewController, system));
                        linearLayout.addView(buttonView);
                    }
                }
                // The row is added after the loop, so it sits below the separator and the
                // rectangular buttons.
                container.addView(linearLayout);
            }
        } else {
            // With no external systems, no buttons are built at all, not even email, and the first
            // page is removed.
            this.fragment.removeFirstPage();
        }
        AuthorizationViewController authorizationViewController2 = this.fragment;
        View view = this.rootView;
        if (authorizationViewController2 == null) {
            throw null;
        }
        // The title and caption updates run after either branch. Each view may be missing from the
        // layout, so every use is null-guarded.
        TextView titleView = (TextView) view.findViewById(ViewIds.authorization_onboarding_title);
        Resources resources = authorizationViewController2.getResources();
        // If Resources is unavailable, the title text stays null.
        String string = resources != null ? resources.getString(StringIds.sign_in) : null;
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setGravity(Gravity.NO_GRAVITY);
        }
        if (titleView != null) {
            titleView.setText(string);
        }
        TextView onboardingCaptionView = (TextView) view.findViewById(ViewIds.authorization_onboarding_caption);
        Resources resources2 = authorizationViewController2.getResources();
        CharSequence text = resources2 != null ? resources2.getString(StringIds.sign_in_caption) : null;
        // The onboarding caption replaces the default one only when the show_onboarding_text
        // argument is true and the onboarding mode equals 1.
        if (authorizationViewController2.getArgs().getBoolean("show_onboarding_text", false) && authorizationViewController2.appConfiguration.onboarding.mode == 1) {
            Resources resources3 = authorizationViewController2.getResources();
            text = resources3 != null ? resources3.getString(StringIds.onboarding_authorization_sign_in_or_create_humanised) : null;
        }
        if (onboardingCaptionView != null) {
            // The caption is hidden when its text is null or empty, and shown otherwise.
            onboardingCaptionView.setVisibility((text == null || text.length() == 0) ^ true ? View.VISIBLE : View.GONE);
        }
        if (onboardingCaptionView != null) {
            onboardingCaptionView.setText(text);
        }
        if (onboardingCaptionView != null) {
            onboardingCaptionView.setVisibility((text == null || text.length() == 0) ^ true ? View.VISIBLE : View.GONE);
        }
        // The auth_cation view is hidden only when its text is empty. A non-empty one keeps its
        // current visibility.
        TextView captionView = (TextView) view.findViewById(ViewIds.auth_cation);
        if (captionView != null) {
            boolean isEmpty = TextUtils.isEmpty(captionView.getText());
            if (isEmpty) {
                captionView.setVisibility(View.GONE);
            }
        }
        // The progress bar is hidden once the sign-in options have been placed.
        ProgressBar progressBar = this.fragment.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Posting to the handler defers the dialog reset and relayout until after the current
        // message, by which point the new buttons are in the hierarchy.
        this.fragment.handler.post(new RelayoutRunnable(this));
    }
}
