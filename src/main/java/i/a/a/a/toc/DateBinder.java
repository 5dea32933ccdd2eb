/*
 * An Rx consumer that writes a received Date into the popup's masthead date view. The date is
 * formatted with the pattern from the date_format_1 string resource in the default locale. A new
 * formatter is built on each call, and nothing is written when the layout has no masthead date
 * view.
 */
package i.a.a.a.toc;

import android.view.View;
import android.widget.TextView;

import app.newspaper.StringIds;
import app.newspaper.render.ViewIds;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateBinder<T> implements Consumer {
    public final TocPopup popup;


    public DateBinder(TocPopup popup) {
        this.popup = popup;
    }

    @Override
    public void accept(Object o) {
        // Any value that is not a Date makes this cast throw.
        Date date = (Date) o;
        View contentView = this.popup.getContentView();
        Intrinsics.checkExpressionValueIsNotNull(contentView, "contentView");
        TextView textView = (TextView) contentView.findViewById(ViewIds.mast_head_date);
        if (textView != null) {
            View popupContentView = this.popup.getContentView();
            Intrinsics.checkExpressionValueIsNotNull(popupContentView, "contentView");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(popupContentView.getContext().getString(StringIds.date_format_1), Locale.getDefault());
            textView.setText(simpleDateFormat.format(date));
        }

    }
}
