/*
 * Colors a toolbar area with the theme's primary and tint colors, and animates views vertically.
 * The constructor reads both colors from the container's theme, can apply them at once, and keeps
 * the non-null views as an array. applyColors paints the container background and tints the title,
 * subtitle and icons of the container toolbar or of its first Toolbar child. It then tells the
 * outer panel's article details view to update its title. The animating flag tracks a translation
 * started by animateTranslationY.
 */
package app.publications.flow;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.core.AttrRes;
import app.ui.panels.animation.PanelAnimator;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import java.util.List;

public abstract class ToolbarTinter
{
  public boolean animating;
  public boolean tinted;
  public ViewGroup container;
  public int primaryColor;
  public int tintColor;
  public View[] views;
  
  public ToolbarTinter(ViewGroup container, List<View> views, boolean applyNow)
  {
    this.container = container;
    
    Context context = container.getContext();
    TypedValue primaryValue = new TypedValue();
    context.getTheme().resolveAttribute(AttrRes.colorPrimary, primaryValue, true);
    primaryColor = primaryValue.data;
    Context tintContext = container.getContext();
    TypedValue tintValue = new TypedValue();
    tintContext.getTheme().resolveAttribute(AttrRes.colorTintPrimary, tintValue, true);
    tintColor = tintValue.data;
    
    if (applyNow) {
      // This runs before views is assigned, so an override of applyColors that reads views during
      // construction finds it null.
      applyColors(true);
    }
    // Walks backward so each removal leaves the unvisited lower indices unchanged; the nulls are
    // removed from the caller's list itself.
    for (int i = views.size() - 1; i >= 0; i--) {
      if (views.get(i) == null) {
        views.remove(i);
      }
    }
    this.views = views.toArray(new View[views.size()]);
  }
  
  public final void animateTranslationY(View view, int diff)
  {
    // translationY sets an absolute offset of diff rather than a shift by diff; the animation runs
    // for 250 ms, and animating is true from its start until its end.
    view.animate().translationY(diff).setDuration(250L).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation)
      {
        animating = true;
      }
      
      @Override
      public void onAnimationEnd(Animator animation) {
        animating = false;
      }
      
      @Override
      public void onAnimationCancel(Animator animation) {}
      
      @Override
      public void onAnimationRepeat(Animator animation) {}
    });
  }
  
  public void applyColors(boolean isOpening)
  {
    // When closing, the colors are repainted only while tinted; either way, tinted ends up false.
    if ((isOpening) || (tinted))
    {
      tinted = false;
      container.setBackgroundColor(primaryColor);
      
      int color = tintColor;
      // Only the first Toolbar child is tinted, because the loop breaks after it.
      if (!(container instanceof Toolbar)) {
        for (int i = 0; i < container.getChildCount(); i++) {
          View view = container.getChildAt(i);
          if ((view instanceof Toolbar)) {
            Toolbar toolbar = (Toolbar)view;
            toolbar.setTitleTextColor(color);
            toolbar.setSubtitleTextColor(color);
            tintToolbar(toolbar, color);
            break;
          }
        }
      } else {
        Toolbar toolbar = (Toolbar)container;
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
        tintToolbar((Toolbar)container, color);
      }
      // The only implementation is the article details toolbar animator
      PanelAnimator animator = (PanelAnimator)this;
      // This line and the next need the instance to be both a PanelAnimator and a
      // ToolbarPanelAnimator, otherwise the casts throw ClassCastException; isTinted depends on
      // useTintedState.
      boolean isTinted = animator.useTintedState ? !animator.tinted : color == animator.tintColor;
      
      ((ArticleDetailsView.ToolbarPanel.ToolbarPanelAnimator)this).getOuterPanel().articleDetailsView.updateToolbarTitle(isTinted);
    }
  }
  
  public final void tintToolbar(Toolbar toolbar, int color) {
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);
      
      // SRC_ATOP paints the color only where the icon already has pixels, which keeps its shape
      // and alpha.
      final PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      if ((child instanceof ImageButton)) {
        ((ImageButton)child).setColorFilter(filter);
      }
      if ((child instanceof ActionMenuView)) {
        for (int j = 0; j < ((ActionMenuView)child).getChildCount(); j++) {
          final View menuItemView = ((ActionMenuView)child).getChildAt(j);
          
          if ((menuItemView instanceof ActionMenuItemView)) {
            int drawablesCount = ((ActionMenuItemView)menuItemView).getCompoundDrawables().length;
            for (int k = 0; k < drawablesCount; k++) {
              if (((ActionMenuItemView)menuItemView).getCompoundDrawables()[k] != null)
              {
                final int finalK = k;
                // The menu item's drawable is tinted later, from its message queue; mutate gives
                // the drawable its own state, so the filter does not reach other users of the same
                // drawable.
                menuItemView.post(new Runnable()
                {
                  @Override
                  public void run() {
                    ((ActionMenuItemView)menuItemView).getCompoundDrawables()[finalK].mutate().setColorFilter(filter);
                  }
                });
              }
            }
          } else if ((menuItemView instanceof ImageView)) {
            ((ImageView)menuItemView).setColorFilter(filter);
          }
        }
      }
    }
  }
}
