/*
 * Builds a PageSizeCalculator by passing the provider's context to WindowModule.provideWindow, and
 * checks the result with ArticleUtils.checkNotNull. AppComponentImpl wraps this factory in
 * DoubleCheck, so there only the first get runs.
 */
package app.di.providers;

import android.content.Context;

import app.article.util.ArticleUtils;
import app.reading.view.PageSizeCalculator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WindowFactory implements Factory {
  public final WindowModule module;

  public final Provider<Context> contextProvider;

  public WindowFactory(WindowModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // The context provider is queried at get time, not when the factory is constructed.
    PageSizeCalculator calculator = module.provideWindow(contextProvider.get());
    ArticleUtils.checkNotNull(calculator, "Cannot return null from a non-@Nullable @Provides method");
    return calculator;
  }
}
