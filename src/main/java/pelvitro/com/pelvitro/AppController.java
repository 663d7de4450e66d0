/*
 * Holds the app-wide Volley request queue and image loader, each made on first use and reached
 * through getInstance, which returns the instance recorded in onCreate. Every request's URL passes
 * through serverUrl just before its connection opens, so redirecting hosts needs no change in the
 * screens.
 */
package pelvitro.com.pelvitro;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley request queue and one image loader for every screen.
 * When the system property "pelvitro.server" holds a base URL (such as http://127.0.0.1:8089),
 * every request for a host under .example goes there instead, with the same path and query.
 */
public class AppController extends Application {
    public static final String SERVER_PROPERTY = "pelvitro.server";
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Screens and adapters reach the app through getInstance, which returns null until this
        // line has run.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // HurlStack asks this rewriter for the final URL of each request before it connects.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return serverUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache counts each bitmap as one entry by default, so at most 20 images are
                // kept and the least recently used is dropped first.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        Uri uri = Uri.parse(url);
        // Only hosts ending in ".example" are redirected; an unset or empty property, a URL
        // without a host, or a host named just "example" is returned unchanged.
        if (server == null || server.isEmpty() || uri.getHost() == null || !uri.getHost().endsWith(".example")) {
            return url;
        }
        // Trailing slashes are stripped from the base, then the request's encoded path, such as
        // /android/slider.php, and its query, if any, are appended; the scheme, host and port come
        // only from the base.
        return server.replaceAll("/+$", "") + uri.getEncodedPath()
                + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }
}
