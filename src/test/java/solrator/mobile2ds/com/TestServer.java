package solrator.mobile2ds.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import stubserver.ReplacementServer;

/**
 * Shared test helper: starts the replacement server once per JVM and points the app's server addresses
 * (ActIntro) and the feed's fixed host (through http.proxyHost/http.proxyPort) at it.
 */
public final class TestServer {

    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized ReplacementServer start() throws Exception {
        if (server == null) server = ReplacementServer.start();
        String https = "https://127.0.0.1:" + server.httpsPort(), http = "http://127.0.0.1:" + server.httpPort();
        ActIntro.phpMapCommon = https + "/filmeImTV";
        ActIntro.phpMap = https + "/filmeImTV/mobile";
        ActIntro.phpMapAll = https + "/filmeImTV/sport/mobile";
        ActIntro.dropBoxPath = http + "/other";
        ActIntro.otherImagesPath = http + "/images/teams/";
        ActIntro.otherImagesLeaguePath = http + "/images/leagues/";
        ActIntro.countryImagesPath = http + "/images/flags";
        ActIntro.cyclingImagesPath = http + "/images/";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
        return server;
    }

    /** Runs the main looper until the supplier gives a value that is neither null nor false (20 s at most). */
    public static <T> T await(Supplier<T> what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = what.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(50);
        }
    }

    /** Waits until the app tasks started so far (AsyncTask.execute runs them one by one) have finished and posted their results. */
    public static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("timed out waiting");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
