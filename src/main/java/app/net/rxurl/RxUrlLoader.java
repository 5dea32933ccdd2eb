/*
 * Adapts RxUrlModel for Glide. Every model is accepted, and each load is keyed by the model's
 * objectKey string and served by an RxUrlFetcher built from the model.
 */
package app.net.rxurl;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

public final class RxUrlLoader implements ModelLoader<RxUrlModel, InputStream> {
  @Override
  public boolean handles(RxUrlModel model) {
    return true;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(RxUrlModel model, int width, int height, Options options) {
    return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(model.objectKey), new RxUrlFetcher(model));
  }
}
