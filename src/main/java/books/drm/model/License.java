package books.drm.model;

import java.io.Serializable;

/**
 * A read license for one book, as the license endpoint returns it (its JSON text).
 */
public class License implements Serializable {

    private final String json;

    public License(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
