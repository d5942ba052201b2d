/*
 * Robolectric runner used by every app test. The first runner made copies the .json files of
 * stubs/server-data into a temporary folder, starts ReplacementServer on that copy, and publishes
 * its address as system properties. Later runners find the server set and reuse it. All of this
 * happens in the constructor, before any test of the class runs.
 */
package testsupport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/**
 * Starts one replacement server for the whole run, on a free port and a copy of
 * stubs/server-data, and points the app's host settings at it before the app's classes load.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static File dataDir;
    private static ReplacementServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        start();
    }

    /**
     * Synchronized together with the null check, so runners created on different threads still
     * start only one server.
     */
    private static synchronized void start() throws InitializationError {
        if (server != null) {
            return;
        }
        try {
            dataDir = Files.createTempDirectory("server-data").toFile();
            // The path is relative to the working directory, which must hold stubs/server-data.
            for (File file : new File("stubs/server-data").listFiles()) {
                if (file.getName().endsWith(".json")) {
                    // Only .json files are copied, so what the server writes during the run goes
                    // to the temporary copy and not to stubs/server-data.
                    Files.copy(file.toPath(), new File(dataDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            server = new ReplacementServer(dataDir);
            server.start(0);
        } catch (IOException e) {
            throw new InitializationError(e);
        }
        // The URL is built from getPort after the start, since port 0 leaves the choice of port to
        // the server.
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("wifi.backend.url", base);
        System.setProperty("wifi.ads.url", base);
        System.setProperty("wifi.tracking.url", base);
        // The speed host is in host:port form, with no scheme or trailing slash, unlike the three
        // URLs above.
        System.setProperty("wifi.speed.host", "127.0.0.1:" + server.getPort());
        System.setProperty("test.server.data", dataDir.getPath());
    }

    /** The data folder the server serves and logs to (received.log); read in the test sandbox too. */
    public static File dataDir() {
        // Reads the property rather than the static field. Robolectric loads test classes afresh
        // in its sandbox, where this class's fields were never set.
        return new File(System.getProperty("test.server.data"));
    }
}
