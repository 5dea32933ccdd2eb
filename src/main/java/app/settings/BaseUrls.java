package app.settings;

import android.sax.Element;

import app.article.util.ArticleUtils;
import app.resource.download.ResourceEntry;

/**
 * The server addresses named by a get-base-urls answer (or by the bundled copy of one); the web
 * resource bundles it names go to ResourceEntry.REGISTRY.
 */
public class BaseUrls {

    /** The addresses read last; null until an answer with a service-url was parsed. */
    public static volatile BaseUrls current;

    /** Reads a get-base-urls answer into a new BaseUrls that becomes current. */
    public static final Parser parser = new Parser();

    /** The address of the XML command API. */
    public String serviceUrl;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public static final class Parser {
        /** Registers the listeners on the answer's response element before it is parsed. */
        public void attach(Element response) {
            // The web resource bundles named in the answer (versions and addresses).
            ArticleUtils.addServiceListeners(ResourceEntry.REGISTRY, response);
            final BaseUrls urls = new BaseUrls();
            response.getChild("service-url").setEndTextElementListener(text -> {
                urls.serviceUrl = text;
                current = urls;
            });
        }
    }
}
