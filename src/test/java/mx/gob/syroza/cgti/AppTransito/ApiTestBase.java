package mx.gob.syroza.cgti.AppTransito;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import mx.gob.syroza.cgti.AppTransito.rest.ApiClient;

import okhttp3.OkHttpClient;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs each test against a MockWebServer that answers "METHOD /path" (or "METHOD /path body") with
 * the replies a test sets, and lets the main looper run until what a test waits for has happened.
 * The screen is tall enough for every row of a test's lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public abstract class ApiTestBase {
    private MockWebServer server;
    private final Map<String, MockResponse> replies = new HashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                String key = request.getMethod() + " " + request.getPath();
                MockResponse reply = replies.get(key + " " + request.getBody().clone().readUtf8());
                reply = reply != null ? reply : replies.get(key);
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Answers "METHOD /path" with a reply whose results are the given JSON list ('' quotes allowed). */
    protected void ok(String methodPath, String results) {
        replies.put(methodPath, new MockResponse().setBody(("{'errorj':false,'mensaje':'','results':" + results + "}").replace('\'', '"')));
    }

    /** Answers "METHOD /path" with errorj true, the mensaje and the results. */
    protected void error(String methodPath, String mensaje, String results) {
        replies.put(methodPath, new MockResponse().setBody(("{'errorj':true,'mensaje':'" + mensaje + "','results':" + results + "}").replace('\'', '"')));
    }

    protected void status(String methodPath, int code) {
        replies.put(methodPath, new MockResponse().setResponseCode(code));
    }

    /** Runs the main looper until condition holds, failing after 30 s. */
    protected static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                // not there yet
            }
        }
        fail("timed out");
    }

    /** The requests made to "METHOD /path" so far. */
    protected List<RecordedRequest> requests(String methodPath) {
        List<RecordedRequest> found = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                if ((request.getMethod() + " " + request.getPath()).equals(methodPath)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** Waits for the n-th request to "METHOD /path" and returns its form body. */
    protected String body(final String methodPath, final int n) {
        until(() -> requests(methodPath).size() >= n);
        return requests(methodPath).get(n - 1).getBody().clone().readUtf8();
    }

    /** Runs the main looper until every call made so far is answered and its callback has run. */
    protected static void answered() {
        final okhttp3.Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        until(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The threads of the java.util.Timers alive now. */
    protected static Set<Thread> timers() {
        Set<Thread> found = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                found.add(thread);
            }
        }
        return found;
    }
}
