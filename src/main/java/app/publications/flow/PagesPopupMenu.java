/*
 * A modal list popup built with the app theme. Its width is capped relative to the screen, and it
 * is moved up by the action bar height. create() wraps the given context in Theme_Pressreader
 * before the constructor runs. show and dismiss catch any Throwable.
 */
package app.publications.flow;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import app.article.util.ArticleUtils;
import app.core.DimenRes;
import app.core.StyleRes;
import app.di.providers.PressApp;

import androidx.appcompat.widget.ListPopupWindow;

public class PagesPopupMenu extends ListPopupWindow {
    public static PagesPopupMenu create(Context context) {
        // With this wrapper, style attributes for the popup resolve against the app theme and not
        // the caller's theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, StyleRes.Theme_Pressreader);
        return new PagesPopupMenu(contextThemeWrapper);
    }

    public PagesPopupMenu(Context context) {
        super(context, null, androidx.appcompat.R.attr.listPopupWindowStyle, 0);
        setModal(true);
        // The width is the smaller of the display width and ArticleUtils.scaleToDensity(320). Both
        // values come from the application context, not from the context passed in.
        setContentWidth(Math.min(((WindowManager) PressApp.instance.appContext.getSystemService("window")).getDefaultDisplay().getWidth(), ArticleUtils.scaleToDensity(320)));
        // The negative offset moves the popup up by the default action bar height.
        setVerticalOffset(-PressApp.instance.appContext.getResources().getDimensionPixelSize(DimenRes.abc_action_bar_default_height_material));
    }

    /**
     * Failures here and in show() are printed, not thrown.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
