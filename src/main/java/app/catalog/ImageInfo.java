/*
 * Gson-mapped holder of two image ids plus a width and height, each field bound to its JSON key by
 * @SerializedName.
 */
package app.catalog;

import com.google.gson.annotations.SerializedName;

public class ImageInfo {

    @SerializedName("whiteImageId")
	public String whiteImageId;
    @SerializedName("colorImageId")
	public String colorImageId;
    @SerializedName("width")
	public int width;
    @SerializedName("height")
	public int height;
}
