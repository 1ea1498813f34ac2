package com.syvovio.bigdata.mllife.common;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obtevo.network.volley.HttpClient;
import com.syvovio.bigdata.mllife.UserPath;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as each test starts it. On a device every start is a new process; under Robolectric the
 * HttpClient singleton outlives a test, and a request whose answer a finished test dropped would
 * hold back later requests for the same URL in its Volley queue. So each test gets a new queue, and
 * a test ends once the answers to its requests have come, rather than landing in the next test.
 */
public class TestMyApp extends MyApp implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        HttpClient client = HttpClient.getInstance();
        if (client != null) {
            client.getmRequestQueue().stop();
            client.setmRequestQueue(Volley.newRequestQueue(this));
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        UserPath.waitFor(() -> UserPath.remoteRequestsAnswered() && volleyRequestsAnswered(), 10000);
        UserPath.idle();
    }

    /** Whether the Volley queue has no request left to answer. */
    private static boolean volleyRequestsAnswered() {
        try {
            Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            Collection<?> current = (Collection<?>) f.get(HttpClient.getInstance().getmRequestQueue());
            synchronized (current) {
                return current.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
