/*
 * Supplies the context kept in the ContextHolder. Each get reads the holder again, and the context
 * goes through ArticleUtils.checkNotNull before it is returned.
 */
package app.di.providers;

import android.content.Context;

import app.article.util.ArticleUtils;
import dagger.internal.Factory;

public final class ContextFactory implements Factory {
  public final ContextHolder holder;

  public ContextFactory(ContextHolder holder) {
    this.holder = holder;
  }

  @Override
  public Object get() {
    Context context = this.holder.context;
    ArticleUtils.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
