package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.analytics.tracking.CompositeTracker;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.publications.flow.ViewBuilder;
import app.resources2.DrawableIds;
import app.resources2.StringResources;
import app.viewcontroller.ActivityResultHandler;
import app.viewcontroller.BaseDialogController;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ServiceClickListener;

/**
 * Onboarding entry screen
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0^\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002:\u0001$B\u000f\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0013\u001a\u00020\u0014H\u0002J\u0006\u0010\u0015\u001a\u00020\u0016J\"\u0010\u0017\u001a\u00020\u00112\u0006\u0010\u0018\u001a\u00020\u00012\u0006\u0010\u0013\u001a\u00020\u00142\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0016J\u0018\u0010\u001b\u001a\u00020\r2\u0006\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u001fH\u0014J\b\u0010 \u001a\u00020\u0016H\u0002J\u0010\u0010!\u001a\u00020\u00162\u0006\u0010\"\u001a\u00020#H\u0002R\u001c\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006%", d2 = {"Lcom/evsanor/pressreader/android/onboarding/OnboardingIntroViewController;",
        "Lcom/evsanor/pressreader/android/viewcontroller/BaseViewController;",
        "Lcom/evsanor/pressreader/android/viewcontroller/TargetController;", "bundle", "Landroid/os/Bundle;", "(Landroid/os/Bundle;)V", "listener", "Lcom/evsanor/pressreader/android/onboarding/OnboardingIntroViewController$Listener;", "getListener", "()Lcom/evsanor/pressreader/android/onboarding/OnboardingIntroViewController$Listener;", "setListener", "(Lcom/evsanor/pressreader/android/onboarding/OnboardingIntroViewController$Listener;)V", "createView", "Landroid/view/View;", "context", "Landroid/content/Context;", "handleBack", "", "handleFinish", "resultCode", "", "onChooseInterestsClicked", "", "onCompleted", "controller", "data", "Landroid/content/Intent;", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onMaybeLaterClicked", "trackScreen", "mode", "", "Listener", "publications_release"}, k = 1, mv = {1, 1, 16})
public final class OnboardingIntroViewController extends BaseDialogController implements ActivityResultHandler {
    public Listener listener;

    public OnboardingIntroViewController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        if (container == null) {
            Intrinsics.checkNotNullParameter(null, "container");
            throw null;
        }
        Context context = container.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "container.context");
        ViewBuilder builder = new ViewBuilder(context);
        String mode = this.args.getString("MODE_KEY", "MODE_INTRO");
        Intrinsics.checkExpressionValueIsNotNull(mode, "args.getString(PageContr\u2026ngIntroParams.MODE_INTRO)");
        Object title;
        if (Intrinsics.areEqual(mode, "MODE_UPGRADE")) {
            title = StringResources.onboarding_open_banner_title;
        } else {
            title = context.getResources().getString(StringResources.onboarding_intro_title);
            Intrinsics.checkExpressionValueIsNotNull(title, "context.resources.getStr\u2026g.onboarding_intro_title)");
        }
        String format = context.getResources().getString(StringResources.onboarding_intro_text);
        Intrinsics.checkExpressionValueIsNotNull(format, "context.resources.getStr\u2026ng.onboarding_intro_text)");
        String text = String.format(format, Arrays.copyOf(new Object[]{context.getResources().getString(StringResources.app_name)}, 1));
        Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
        builder.addImage(DrawableIds.onboarding_intro_image, 0, ArticleUtils.scaleToDensity(20));
        builder.addText(title, 0, ArticleUtils.scaleToDensity(12));
        builder.addLabel(text, 0, ArticleUtils.scaleToDensity(18));
        builder.addMaterialButton(StringResources.onboarding_intro_choose, 0, ArticleUtils.scaleToDensity(2), new ServiceClickListener(0, this));
        builder.addButton(StringResources.maybe_later, 0, 0, new ServiceClickListener(1, this));
        LinearLayout layout = builder.getLayout();
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackground(ContextCompat.getDrawable(context, DrawableIds.onboarding_intro_bg));
        if (!Intrinsics.areEqual(mode, "MODE_UPGRADE")) {
            Activity activity = this.getActivity();
            if (activity != null) {
                PressApp locator = PressApp.instance;
                Intrinsics.checkExpressionValueIsNotNull(locator, "ServiceLocator.getInstance()");
                CompositeTracker tracker = locator.cSource;
                Intrinsics.checkExpressionValueIsNotNull(activity, "it");
                tracker.onLaunch(activity);
            }
        }
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public final boolean handleResult(int resultCode) {
        boolean result = this.finishWithTargetController(resultCode, null);
        if (resultCode == Activity.RESULT_CANCELED) {
            this.getRouter().popController(this);
        }
        return result;
    }

    @Override
    public boolean handleBack() {
        this.handleResult(Activity.RESULT_CANCELED);
        return true;
    }

    @Override
    public boolean onActivityResult(BaseDialogController controller, int resultCode, Intent data) {
        if (controller == null) {
            Intrinsics.checkNotNullParameter(null, "controller");
            throw null;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (this.getView() != null) {
                this.getView().setAlpha(0.0f);
            }
            return this.handleResult(resultCode);
        }
        return false;
    }

    public static interface Listener {
        public abstract void onChoosePressed();
    }

}
