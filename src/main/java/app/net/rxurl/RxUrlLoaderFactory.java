/*
 * Gives Glide a new RxUrlLoader on each build call. The factory holds no state, so teardown has
 * nothing to release.
 */
package app.net.rxurl;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public final class RxUrlLoaderFactory implements ModelLoaderFactory<RxUrlModel, InputStream> {
  @Override
  public ModelLoader<RxUrlModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
    return new RxUrlLoader();
  }

  @Override
  public void teardown() {
  }
}
