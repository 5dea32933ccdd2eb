package app.reading.view;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import app.di.providers.PressApp;
import app.util.StringUtils;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\r\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0015\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001*B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0011\u001a\u00020\u0012J\u0006\u0010\u0013\u001a\u00020\u0012J\u0010\u0010\u0014\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010\u0017\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J.\u0010\u0018\u001a\u00020\u00122\b\u0010\u0019\u001a\u0004\u0018\u00010\u00162\b\u0010\u001a\u001a\u0004\u0018\u00010\u00162\b\u0010\u001b\u001a\u0004\u0018\u00010\u00162\b\u0010\u001c\u001a\u0004\u0018\u00010\u0016J\u0010\u0010\u001d\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010\u001e\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010\u001f\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010 \u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010!\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010\"\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010#\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010$\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010%\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010&\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010'\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010(\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J\u0010\u0010)\u001a\u00020\u00122\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006+", d2 = {"Lcom/evsanor/pressreader/android/reading/seltanix/views/ArticleFontSizeManager;", "", "()V", "DETAILS_AUTHOR", "", "DETAILS_PARATITLE", "DETAILS_SUBTITLE", "DETAILS_TEXT", "DETAILS_TITLE", "DETAILS_TITLE_ON_IMAGE", "FEED_ANCHOR_TITLE", "FEED_AUTHOR", "FEED_DECREASED_TITLE", "FEED_HEADLINE", "FEED_TEXT", "FEED_TITLE", "FEED_TITLE_RELATED", "decreaseFontSize", "", "increaseFontSize", "setAnchorTitleAppearance", "view", "Landroid/widget/TextView;", "setAnnotationAppearance", "setAppearance", "title", "subTitle", "author", "text", "setAuthorAppearance", "setCommentAppearance", "setHeadLineAppearance", "setParatitleAppearance", "setPreviewAuthorAppearance", "setPreviewDecreasedTitleAppearance", "setPreviewRelatedTitleAppearance", "setPreviewTextAppearance", "setPreviewTitleAppearance", "setSubtitleAppearance", "setTextAppearance", "setTitleAppearance", "setTitleOnImageAppearance", "FontSettingChangedEvent", "core_release"}, k = 1, mv = {1, 1, 16})
public final class ArticleFontSizeManagerKt {
    public static final void setAppearance(TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 26));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        setSubtitleAppearance(textView2);
        setAuthorAppearance(textView3);
        setTextAppearance(textView4);
    }

    public static final void setSubtitleAppearance(TextView textView) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18));
            textView.setLineSpacing(0.0f, 1.2f);
        }
    }

    public static final void setTextAppearance(TextView textView) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 16));
            textView.setLineSpacing(0.0f, 1.3f);
        }
    }

    public static final void setAuthorAppearance(TextView textView) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 14));
        }
    }

    public static final class FontSettingChangedEvent {
    }
}
