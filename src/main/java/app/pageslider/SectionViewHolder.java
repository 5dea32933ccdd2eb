/*
 * Holds the title view of one section item. On screens where isNormalOrLarger is false, it scales,
 * recolors and fades that view according to its vertical distance from a target line in the parent
 * list.
 */
package app.pageslider;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.core.ColorRes;
import app.core.ResourceIds2;
import app.di.providers.PressApp;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    public static final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public static final int textColor = Color.parseColor("#262626");
    public static final int selectedColor = PressApp.instance.appContext.getResources().getColor(ColorRes.pressreader_main_green);
    public View root;
    public final TextView text;
    public final ViewGroup parent;
    public SectionItem section;
    public final View view;


    public SectionViewHolder(View view, ViewGroup parent) {
        super(view);
        this.view = view;
        this.parent = parent;
        root = view.findViewById(ResourceIds2.root);
        // The screen class picks which text view is used; the phone variant also drops the item
        // background.
        text = view.findViewById(ArticleUtils.isNormalOrLarger() ? ResourceIds2.text : ResourceIds2.textPhone);
        text.setVisibility(View.VISIBLE);
        if (!ArticleUtils.isNormalOrLarger()) {
            view.setBackgroundResource(0);
        }
    }

    /**
     * Requires parent and section to be set, as they are once onBindViewHolder runs; this is never
     * called on the detached holder used for measuring.
     */
    public void updateTextScale() {
        if (ArticleUtils.isNormalOrLarger()) {
            return;
        }

        float scale;
        int height = parent.getMeasuredHeight();
        int desiredDistanceFromBottom = (int) (height / 2f) - ArticleUtils.scaleToDensity(44);
        int viewCenterHeight = desiredDistanceFromBottom - view.getTop();
        // Scale is 1 at the target line and falls off linearly with distance from it; e.g. with
        // height 1000 and 44 dp as 88 px, the line sits at 412, a top of 412 gives 1, and a top of
        // 0 gives 1 - 412/588, about 0.30. Unselected text moves from dark grey toward white as
        // scale grows, and at scale 0 or below the view is fully transparent.
        scale = 1 - (Math.abs(viewCenterHeight) / (1.0f * (height - desiredDistanceFromBottom)));
        if (section.rtl) {
            text.setTextColor(selectedColor);
        } else {
            int color = (int) colorEvaluator.evaluate(scale, textColor, Color.WHITE);
            text.setTextColor(color);
        }
        root.setScaleX(scale);
        root.setScaleY(scale);
        root.setAlpha(scale <= 0 ? 0 : 1);
    }
}
