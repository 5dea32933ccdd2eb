/*
 * Blends the toolbar background between the normal and scrolled colors as the list scrolls. The
 * blend follows how far the top cell overlaps the toolbar.
 */
package app.collections.view;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.animation.ArgbEvaluatorCompat;

import app.main.startup.ColorIds;
import app.article.util.ArticleUtils;

public final class ToolbarScrollListener
  extends RecyclerView.OnScrollListener
{
  public final Toolbar toolbar;
  
  public ToolbarScrollListener(Toolbar toolbar)
  {
    this.toolbar = toolbar;
  }
  
  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    // While the list is animating, the fraction stays at 0, so the toolbar shows the plain start
    // color.
    float scale = 0.0F;
    if (!recyclerView.isAnimating()) {
      scale = ArticleUtils.getTopCellToolbarOverlap(recyclerView, this.toolbar.getHeight());
    }
    Context context = recyclerView.getContext();
    int startColor = ArticleUtils.getColorCompat(context, ColorIds.toolbar_bg);
    int endColor = ArticleUtils.getColorCompat(context, ColorIds.toolbar_bg_scrolled);
    // The fraction picks the mix: 0 gives toolbar_bg, 1 gives toolbar_bg_scrolled, and 0.5 gives
    // each ARGB channel halfway between the two. Both colors are read again on every scroll
    // callback.
    Object color = ArgbEvaluatorCompat.getInstance().evaluate(scale, Integer.valueOf(startColor), Integer.valueOf(endColor));
    this.toolbar.setBackgroundColor(((Integer)color).intValue());
  }
}
