/*
 * A PopupWindow that uses reflection on PopupWindow's private mAnchor and mOnScrollChangedListener
 * fields. The static block looks up both fields once when the class loads. installScrollWorkaround
 * then reads the window's existing scroll listener and puts a wrapper in its place, and the
 * wrapper checks the anchor's weak reference before it delegates. If any reflection step fails,
 * the popup keeps its stock listener. dismiss prints failures instead of throwing them.
 */
package app.publications.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import app.core.AttrRes;
import app.di.providers.PressApp;

public class PopupWindowEx extends PopupWindow {
    public static Field anchorField;
    public static Field scrollListenerField;

    static {
        try {
            // getDeclaredField throws if the field is missing. If this first lookup fails, the
            // second is skipped and both fields stay null, which turns the workaround off.
            PopupWindowEx.anchorField = PopupWindow.class.getDeclaredField("mAnchor");
            if (PopupWindowEx.anchorField != null) {
                PopupWindowEx.anchorField.setAccessible(true);
            }
            PopupWindowEx.scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            if (PopupWindowEx.scrollListenerField != null) {
                PopupWindowEx.scrollListenerField.setAccessible(true);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public PopupWindowEx(Context context) {
        // Uses AttrRes.listPopupWindowStyle as the default style attribute.
        super(context, (AttributeSet)null, AttrRes.listPopupWindowStyle);
        // Done in the constructor, so every PopupWindowEx gets the wrapper. Other PopupWindow
        // instances can be passed to the static method directly.
        installScrollWorkaround(this);
    }

    // Wraps the popup's scroll listener so it is skipped once the anchor view is gone.
    public static void installScrollWorkaround(final PopupWindow popup) {
        try {
            // If either field was not found, the method returns and the popup is left unchanged.
            if (PopupWindowEx.anchorField == null || PopupWindowEx.scrollListenerField == null) {
                return;
            }

            final ViewTreeObserver.OnScrollChangedListener original = (ViewTreeObserver.OnScrollChangedListener)PopupWindowEx.scrollListenerField.get(popup);
            PopupWindowEx.scrollListenerField.set(popup, new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    try {
                        // The anchor is read on every scroll rather than captured once, so the
                        // wrapper follows whatever anchor the window has at that moment.
                        final WeakReference anchor = (WeakReference) PopupWindowEx.anchorField.get(popup);
                        // When there is no anchor reference at all, the original listener is not
                        // called either.
                        if (anchor != null) {
                            if (anchor.get() == null) {
                                return;
                            }
                            original.onScrollChanged();
                        }
                    }
                    catch (Throwable ex) {
                        // The error is printed only when bit 0x2 of the application info flags is
                        // set; otherwise it is dropped.
                        if ((PressApp.instance.appContext.getApplicationInfo().flags & 0x2) != 0x0) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
        catch (Throwable ex) {
            // Installation failures are logged at debug level, and the popup keeps working with
            // its original listener.
            Log.d("PopupWindowEx", "Exception while installing workaround OnScrollChangedListener", ex);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
