/*
 * Stores the profile header JSON in the app file profile_header_cache and reads it back. Each
 * write replaces the whole file (mode 0, MODE_PRIVATE) using the platform default charset. A read
 * before any write throws FileNotFoundException, and invalid JSON fails while parsing.
 */
package i.a.a.a.d.a.collectionsave;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.di.providers.PressApp;
import app.util.io.IoUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileHeaderCache {
    public static JsonElement readProfileHeader() throws Exception {
        String header = "profile_header_cache";
        return new JsonParser().parse(
                IoUtils.readAll(PressApp.instance.appContext.openFileInput(header)).toString());
    }

    public final void writeProfileHeader(JsonElement headerJson) throws IOException {
        FileOutputStream fileoutputstream = PressApp.instance.appContext.openFileOutput("profile_header_cache", 0);
        try {
            fileoutputstream.write(headerJson.toString().getBytes());
        } finally {
            fileoutputstream.close();
        }
    }
}
