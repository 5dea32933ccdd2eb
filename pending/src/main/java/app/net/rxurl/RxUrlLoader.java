package app.net.rxurl;

import i.d.a.o.g;
import i.d.a.o.n.n;

import java.io.InputStream;

public final class RxUrlLoader implements n<RxUrlModel, InputStream> {
  @Override
  public boolean a(RxUrlModel model) {
    return true;
  }

  @Override
  public n.a<InputStream> a(RxUrlModel model, int width, int height, g options) {
    // Only the object key forms the key; the source is not part of it.
    return new n.a<>(new i.d.a.t.b(model.objectKey), new RxUrlFetcher(model));
  }
}
