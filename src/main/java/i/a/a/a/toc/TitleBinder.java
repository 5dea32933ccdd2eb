/*
 * An Rx consumer that puts a received library item's title into the popup's masthead text, makes
 * that text visible and hides the masthead logo. The layout must contain the masthead text view,
 * because it is used without a null check.
 */
package i.a.a.a.toc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.item.LibraryItem;
import app.newspaper.render.ViewIds;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class TitleBinder<T> implements Consumer {

    public final TocPopup popup;

    public TitleBinder(TocPopup popup) {
        this.popup = popup;
    }

    @Override
    public void accept(Object o) {
        // The value must be a LibraryItem, or the cast throws.
        LibraryItem article = (LibraryItem) o;
        View contentView = this.popup.getContentView();
        Intrinsics.checkExpressionValueIsNotNull(contentView, "contentView");
        TextView textView = (TextView) contentView.findViewById(ViewIds.mast_head_text);
        textView.setText(article.title);
        textView.setVisibility(View.VISIBLE);
        View popupContentView = this.popup.getContentView();
        Intrinsics.checkExpressionValueIsNotNull(popupContentView, "contentView");
        ImageView imageView = (ImageView) popupContentView.findViewById(ViewIds.mast_head_logo);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "contentView.mast_head_logo");
        imageView.setVisibility(View.GONE);

    }
}
