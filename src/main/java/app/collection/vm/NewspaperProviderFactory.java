package app.collection.vm;

import app.di.providers.PressApp;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplier for the lazy newspaper lookup. Each invoke returns whatever
 * PressApp.getNewspaperDao gives.
 */
public final class NewspaperProviderFactory
  extends Lambda
  implements Function0
{
  public static final NewspaperProviderFactory instance = new NewspaperProviderFactory();
  
  public NewspaperProviderFactory()
  {
    super(0);
  }
  
  @Override
  public Object invoke()
  {
    PressApp serviceLocator = PressApp.instance;
    return serviceLocator.getNewspaperDao();
  }
}
