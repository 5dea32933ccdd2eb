/*
 * Supplies a newly built RegistrationState on every get, without caching, after passing it through
 * ArticleUtils.checkNotNull.
 */
package app.di.providers;

import app.article.util.ArticleUtils;
import app.base.shared.core.notify.authorization.registration.RegistrationState;
import dagger.internal.Factory;

public final class ConfigFactory implements Factory {
  public final ContextHolder holder;

  public ConfigFactory(ContextHolder holder) {
    this.holder = holder;
  }

  @Override
  public Object get() {
    RegistrationState state = new RegistrationState();
    ArticleUtils.checkNotNull(state, "Cannot return null from a non-@Nullable @Provides method");
    return state;
  }
}
