/*
 * Callback that receives one result together with a chunk count and a chunk index.
 */
package app.publications.flow;

public interface PagesCallback {
    void onResult(Object data, int chunkCount, int chunkIndex);
}
