/*
 * Shows a Vimeo search page in an embedded web view, watches it for navigation to a numeric video
 * page, and turns that video's player config into a list of downloadable resolutions. onCreateView
 * reads and clears a saved query, loads the search results, then installs the client from
 * getIdVideo, whose onLoadResource extracts the video id and calls getLinkVideo. getLinkVideo
 * fetches the config off the main thread, builds ItemResolution entries through JsonVimeoParser,
 * and hands them to the hosting MainActivity to arm its download button. The activity's loading
 * dialog is shown on each page start and dismissed on each page finish.
 */
package video.downloader.recardobeto.listvideos;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dailymotion.websdk.DMWebVideoView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import video.downloader.recardobeto.R;

public class SearchFragment extends Fragment {

    private DMWebVideoView webView;
    private WebSettings webSettings;
    /**
     * The hosting activity must be a MainActivity, since onCreateView casts getActivity() to it.
     */
    private MainActivity mContext;
    private String urlCur;
    /**
     * Last video page URL that was processed; comparing it with urlCur stops repeated resource
     * loads on the same page from fetching the same video again.
     */
    private String urlOld;
    /**
     * Written on the main thread by the web view callback and read later inside the background
     * task.
     */
    private String idVideo;
    private String configResponse;
    private JSONObject jsonObject;
    ArrayList<ItemResolution> arrResolution;
    /**
     * Static, so every instance of this fragment shares the same parsed list.
     */
    private static ArrayList<HashMap<String, String>> arrayList;
    private String urlConfig;
    private String query;
    private JsonVimeoParser jsonVimeoParser;
    /**
     * Stays 1 until the first video is captured, then becomes 2, after which a capture needs a URL
     * different from urlOld.
     */
    private int count = 1;

    /**
     * onCreateView overwrites query with the stored preference value, even when that value is
     * null.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = (MainActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        webView = rootView.findViewById(R.id.WebVideoView);

        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        // The query is removed right after reading, so it is used for one view creation only.
        String queryReq = pref.getString("query_req", null); // getting String

        query = queryReq;
        editor.remove("query_req");
        editor.commit(); // commit changes

        // With no saved query a fixed search term is shown; otherwise Uri.encode escapes spaces
        // and reserved characters before they go into the URL.
        if (query == null) {
            webView.loadUrl("https://vimeo.com/search/page:1/sort:relevance?q=shakira");
        } else {
            webView.loadUrl("https://vimeo.com/search/page:1/sort:relevance?q=" + Uri.encode(query));
        }
        webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // getIdVideo replaces this client straight away with one that has the capture callbacks.
        webView.setWebViewClient(new WebViewClient());

        getIdVideo();


        return rootView;
    }

    public void getIdVideo() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded here, so the web view is told not to load it a second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mContext.setUpLoadingDialog();
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onLoadResource(WebView view, String url) {
                // Capture the video id whenever the page navigates to a vimeo video
                if (view.getUrl() != null && view.getUrl().matches("https://vimeo.com/([0-9]+)")) {
                    urlCur = view.getUrl();
                    if (urlOld == null && count == 1) {
                        urlOld = urlCur;
                        int pos = urlOld.lastIndexOf("/");
                        if (pos != -1) {
                            idVideo = urlOld.substring(pos + 1);
                            getLinkVideo();
                            count++;
                        }
                    } else if (!urlOld.equals(urlCur) && count == 2) {
                        urlOld = urlCur;
                        int pos = urlOld.lastIndexOf("/");
                        if (pos != -1) {
                            idVideo = urlOld.substring(pos + 1);
                            getLinkVideo();
                        }
                    }
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mContext.setUpDismissLoading();
                super.onPageFinished(view, url);
            }
        });
    }

    public void getLinkVideo() {

        new AsyncTask<Void, Void, ArrayList<ItemResolution>>() {
            @Override
            protected ArrayList<ItemResolution> doInBackground(Void... voids) {
                arrResolution = null;
                // The player config for the captured id is requested from this endpoint.
                urlConfig = "https://player.vimeo.com/video/" + idVideo + "/config";
                TaskLoadData taskLoadData = new TaskLoadData();
                configResponse = taskLoadData.makeServiceCall(urlConfig, 1);
                if (configResponse != null) {
                    try {
                        jsonObject = new JSONObject(configResponse);
                        // prepare has to run before getInstance so that the singleton parses this
                        // response.
                        JsonVimeoParser.prepare(jsonObject);
                        jsonVimeoParser = JsonVimeoParser.getInstance();
                        arrayList = jsonVimeoParser.getAllVideo();
                        // A config without progressive entries leaves nothing to download.
                        if (arrayList == null || arrayList.isEmpty()) {
                            return null;
                        }
                        arrResolution = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            String width = arrayList.get(i).get("width");
                            String height = arrayList.get(i).get("height");
                            // The label puts height first, so width 1280 and height 720 give
                            // 720x1280.
                            String resolution = height + "x" + width;
                            String url = arrayList.get(i).get("url");
                            arrResolution.add(new ItemResolution(resolution, url, idVideo));
                        }

                    } catch (JSONException | IllegalAccessError e) {
                        e.printStackTrace();
                    }
                }
                // If the response is null or fails to parse, arrResolution stays null.
                return arrResolution;
            }

            @Override
            protected void onPostExecute(ArrayList<ItemResolution> itemResolutions) {
                // A failed capture re-arms the button with null, which asks to choose a video first.
                mContext.setUpButtonDownload(itemResolutions);
                // The confirmation toast appears only when at least one resolution was found.
                if (itemResolutions != null) {
                    Toast.makeText(mContext.getApplicationContext(), "Link captured please press download button to download file.",
                            Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(itemResolutions);
            }
        }.execute(null, null, null);

    }

}
