/*
 * Plain holder of a path, a version, a timestamp and a file-name list that starts out empty.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;

public class CacheEntry {
	public String path;
	public int version;
	public long timestamp;
	public List<String> files = new ArrayList<String>();
}
