/*
 * Does the same as WindowFactory. AppComponentImpl wraps it in its own cached provider,
 * windowInProvider2, so the instance it yields there is separate from WindowFactory's.
 */
package app.di.providers;

import android.content.Context;

import app.article.util.ArticleUtils;
import app.reading.view.PageSizeCalculator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WindowFactoryCopy implements Factory {
  public final WindowModule module;

  public final Provider<Context> contextProvider;

  public WindowFactoryCopy(WindowModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    PageSizeCalculator calculator = module.provideWindow(contextProvider.get());
    ArticleUtils.checkNotNull(calculator, "Cannot return null from a non-@Nullable @Provides method");
    return calculator;
  }
}
