/*
 * Robolectric tests of the search page. They check the search URLs loaded into the web view and
 * what happens when the web view opens a video page. A local HTTP server serves player configs by
 * video id, and https URLs are rerouted to it, so the fragment's config fetch reads known JSON. A
 * good config fills SearchFragment.arrResolution, shows a toast and lets the download dialog open.
 * A missing or malformed config shows no toast and leaves nothing to download.
 */
package video.downloader.recardobeto.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import video.downloader.recardobeto.R;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Two progressive entries. The resolution label is height then width, so width 1280 and height
     * 720 become "720x1280".
     */
    static final String CONFIG = "{\"request\":{\"files\":{\"progressive\":["
            + "{\"url\":\"https://cdn.test/v/720.mp4\",\"width\":1280,\"height\":720},"
            + "{\"url\":\"https://cdn.test/v/360.mp4\",\"width\":640,\"height\":360}]}}}";

    private static int port;

    /** Serves the player config of video 76979871, and bad ones of 1 and 2, on this machine; https requests are routed to it. */
    @BeforeClass
    public static void startConfigServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back after start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Id "1" has no request object and id "2" has an empty progressive array. Any other id has
        // no context, and the server answers it with 404.
        String[][] configs = {{"76979871", CONFIG}, {"1", "{}"}, {"2", "{\"request\":{\"files\":{\"progressive\":[]}}}"}};
        for (String[] config : configs) {
            server.createContext("/video/" + config[0] + "/config", exchange -> {
                byte[] body = config[1].getBytes(StandardCharsets.UTF_8);
                // The content length must equal the byte count of the UTF-8 body.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        port = server.getAddress().getPort();
        // The JVM accepts one stream handler factory, and a second call throws Error, which is why
        // this runs once per class. Returning null for other protocols keeps their default
        // handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // getFile keeps the path and query and drops the host, so any https host reaches
                // the local server; for example, a path of /video/1/config gets the config
                // registered for id "1".
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
    }

    private static WebView searchPage(MainActivity activity) {
        return (WebView) activity.findViewById(R.id.WebVideoView);
    }

    @Test
    public void searchLoadsEncodedQuery() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The page starts on a default query before the user types anything.
        assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=shakira",
                shadowOf(searchPage(activity)).getLastLoadedUrl());

        ((EditText) activity.findViewById(R.id.query_search)).setText("cats & dogs");
        activity.findViewById(R.id.btn_search).performClick();
        // Runs whatever the click posted to the main looper, so the new URL has been loaded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The query is percent-encoded: the space becomes %20 and & becomes %26.
        assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=cats%20%26%20dogs",
                shadowOf(searchPage(activity)).getLastLoadedUrl());
    }

    /** Plays the web view: the user opens a video page, which loads its resources. */
    private static SearchFragment openVideoPage(MainActivity activity, String url) {
        // Runs AsyncTask work inline on the calling thread, so the config fetch finishes inside
        // the callbacks below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WebView web = searchPage(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client loads the URL itself, which the next assert confirms.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page start shows a loading dialog, and the page finish must dismiss it.
        client.onPageStarted(web, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onLoadResource(web, "https://cdn.test/player.js");
        // Runs results that were posted back to the main thread before the page finishes.
        shadowOf(Looper.getMainLooper()).idle();
        client.onPageFinished(web, url);
        assertFalse(loading.isShowing());
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so
        // position 0 is the search page.
        return (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.ViewPager + ":0");
    }

    @Test
    public void videoPageCapturesItsLinks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SearchFragment search = openVideoPage(activity, "https://vimeo.com/76979871");

        assertEquals("Link captured please press download button to download file.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, search.arrResolution.size());
        ItemResolution first = search.arrResolution.get(0);
        assertEquals("720x1280", first.getResolution());
        assertEquals("https://cdn.test/v/720.mp4", first.getLink());
        assertEquals("76979871", first.getIdVideo());
        assertEquals("https://cdn.test/v/360.mp4", search.arrResolution.get(1).getLink());

        activity.findViewById(R.id.btn_download).performClick();
        assertEquals(activity.getString(R.string.title_down),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void failedFetchLeavesNothingToDownload() throws IOException {
        int closedPort;
        // The socket is closed before use, so nothing listens on that port and the fetch fails,
        // which gives null.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(new TaskLoadData().makeServiceCall("http://127.0.0.1:" + closedPort + "/config", 1));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No config, one without a request object, one without progressive entries: each after a capture.
        for (String video : new String[] {"404", "1", "2"}) {
            // A good capture first, so each failing page must drop it rather than just find
            // nothing.
            openVideoPage(activity, "https://vimeo.com/76979871");
            // Cleared so that the null check sees only toasts from the second page.
            ShadowToast.reset();
            openVideoPage(activity, "https://vimeo.com/" + video);
            assertNull(ShadowToast.getLatestToast());
            MainActivityTest.assertChooseVideoFirst(activity);
        }
    }
}
