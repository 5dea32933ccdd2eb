/*
 * Writes each JSON element it receives over the shared "collections_cache" file, using the
 * repository it was built with. This lets a successful server fetch refresh that cache as a side
 * effect.
 */
package i.a.a.a.d.a.collectionsave;

import com.google.gson.JsonElement;

import java.io.IOException;

import io.reactivex.functions.Consumer;

public final class CollectionsCacheWriter implements Consumer<JsonElement> {
  private final CollectionsRepository repository;
  
  public CollectionsCacheWriter(CollectionsRepository repository) {
    this.repository = repository;
  }
  
  @Override
  public final void accept(JsonElement jsonElement) throws IOException {
    this.repository.writeCacheFile(jsonElement, "collections_cache");
  }
}
