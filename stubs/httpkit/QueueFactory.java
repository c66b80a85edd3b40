// Stand-in for the app's Volley queue factory (the library's internals the code names as
// httpkit.QueueFactory, httptoolbox.RequestQueueFactory and l4.m_2). It hands on to the served
// Volley; when the system property "selfie.server" is set (the replacement server in
// stubserver.StubServer), every request goes to that server instead, as
// <server>/<host><path>. Without it the requests go where the code says.
package httpkit;

import android.content.Context;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public final class QueueFactory {
    public static final String SERVER_PROPERTY = "selfie.server";

    private QueueFactory() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        return Volley.newRequestQueue(context, new HurlStack(QueueFactory::rewrite));
    }

    /** The address a request for {@code url} goes to: on the replacement server when it is set. */
    public static String rewrite(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + url.replaceFirst("^[a-z]+://", "/");
    }
}
