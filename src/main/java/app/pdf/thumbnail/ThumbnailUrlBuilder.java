package app.pdf.thumbnail;

import app.catalog.Country;
import app.library.model.ImageServerConfig;

import io.reactivex.Single;

/**
 * Image URLs on the image server, resolved once its configuration is known.
 */
public class ThumbnailUrlBuilder {

    /**
     * Flag image of a country, by its ISO code.
     */
    public Single<String> forCountry(final Country country) {
        return ImageServerConfig.getConfigSubject().firstOrError()
                .map(config -> config.imageServerUrl + "flags/" + country.isoCode + ".png");
    }
}
