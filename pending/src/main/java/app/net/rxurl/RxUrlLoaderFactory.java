package app.net.rxurl;

import i.d.a.o.n.n;
import i.d.a.o.n.o;
import i.d.a.o.n.r;

import java.io.InputStream;

public final class RxUrlLoaderFactory implements o<RxUrlModel, InputStream> {
  @Override
  public n<RxUrlModel, InputStream> a(r multiFactory) {
    // The multi-factory is not used; each call returns a new loader.
    return new RxUrlLoader();
  }
}
