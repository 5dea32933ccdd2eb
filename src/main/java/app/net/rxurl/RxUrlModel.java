/*
 * Pairs a Single that yields a URL string with the key that Glide caches the load under. Equality
 * and hashing cover both fields, so two models match only when both fields match.
 */
package app.net.rxurl;

import java.util.Objects;

import io.reactivex.Single;

public final class RxUrlModel {
  public final Single<String> source;
  public final String objectKey;

  public RxUrlModel(Single<String> source, String objectKey) {
    this.source = source;
    this.objectKey = objectKey;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof RxUrlModel))
      return false;
    RxUrlModel other = (RxUrlModel) o;
    return Objects.equals(source, other.source) && Objects.equals(objectKey, other.objectKey);
  }

  @Override
  public int hashCode() {
    // Null-safe: a null field adds 0, and the source hash is multiplied by 31 before the key hash
    // is added.
    return (source != null ? source.hashCode() : 0) * 31 + (objectKey != null ? objectKey.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "RxUrlLoadModel(source=" + source + ", objectKey=" + objectKey + ")";
  }
}
