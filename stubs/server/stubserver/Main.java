// Stand-in for the app's server (tests and the start command only): starts it on 127.0.0.1.
// java -cp target/test-classes stubserver.Main [port] [data dir]   (port 0 or none = a free port)
package stubserver;

import java.io.File;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = args.length > 1 ? new File(args[1]) : Data.defaultDir();
        StubServer server = StubServer.start(port, data);
        System.out.println("Server stand-in on " + server.url() + " (commands: " + server.servicesUrl() + ")");
        Thread.currentThread().join();
    }
}
