package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server stand-in computes its answers from the request (plain JUnit, no app code yet). */
public class StubServerTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private String post(String country, String type, String body) throws Exception {
        String xml = "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><client-locale-country>" + country
                + "</client-locale-country></client-info><request id='0' type='" + type + "'>" + body + "</request></nd>";
        HttpURLConnection c = (HttpURLConnection) new URL(server.servicesUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void featuredTitlesFollowTheCallersCountry() throws Exception {
        assertTrue(post("GB", "get-titles", "").contains("<FeaturedTitles>lldg,gmon</FeaturedTitles>"));
        assertTrue(post("DE", "get-titles", "").contains("<FeaturedTitles>bbot</FeaturedTitles>"));
    }

    @Test
    public void onlyTheHeldAccountRegisters() throws Exception {
        String auth = "<service-name>News reader</service-name><authentication><user-name>reader@example.com</user-name><user-password>%s</user-password></authentication>";
        assertTrue(post("CA", "universal-register", String.format(auth, "wrong")).contains("<error-code>101</error-code>"));
        String ok = post("CA", "universal-register", String.format(auth, "reader-pass"));
        String activation = ok.replaceAll("(?s).*<activation-number>([^<]*)</activation-number>.*", "$1");
        String messages = post("CA", "get-messages", "<service-name>News reader</service-name><authentication><user-name>reader@example.com</user-name><activation-number>"
                + activation + "</activation-number></authentication>");
        assertEquals(2, messages.split("<message ").length - 1);
    }
}
