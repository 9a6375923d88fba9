/*
 * Pulls video file links out of a JSON document that holds a request object and returns them as
 * string maps keyed by url, width and height. prepare stores the document in a single static
 * instance and getInstance hands that instance out. So prepare has to succeed before any getter is
 * used, and every caller sees the most recently prepared video. getAllVideo reads the progressive
 * array, while getVideoMobile and getVideoSd each read one entry from the h264 object. All three
 * report a missing key by printing it and returning null.
 */
package video.downloader.recardobeto.listvideos;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonVimeoParser
{
    private static JsonVimeoParser INSTANCE;
    private JSONObject mjsonObject;
    private JSONObject mRequest;

    private JsonVimeoParser(JSONObject jsonObject) throws JSONException
    {
        mjsonObject = jsonObject;
        // Looking up request here makes a document without it fail inside prepare, so the getters
        // can rely on mRequest being set.
        mRequest = mjsonObject.getJSONObject(JsonVimeoKey.REQUESTKEY);
    }

    /**
     * If the JSON has no request object, the exception is printed and INSTANCE is cleared, so
     * getInstance raises its error instead of handing on an earlier video's data.
     */
    public static void prepare(JSONObject jsonObject)
    {
        try
            {
            INSTANCE = new JsonVimeoParser(jsonObject);
            }
        catch (JSONException e)
            {
            e.printStackTrace();
            INSTANCE = null;
            }
    }

    public static JsonVimeoParser getInstance()
    {
        if (INSTANCE == null)
            {
            // Raised when prepare has never succeeded or its last call failed.
            throw new IllegalAccessError("JsonPaser has null data. Must call prepare() first");
            }
        return INSTANCE;
    }

    /**
     * Returns one map per progressive entry, in array order. For entries of 640x360 and 1280x720
     * the list holds two maps, with width "640" and height "360" and then "1280" and "720", each
     * with its url. A missing key in any entry discards the whole list and yields null, and an
     * empty array yields an empty list.
     */
    public ArrayList<HashMap<String, String>> getAllVideo()
    {
        try
        {
            HashMap<String, String> map;
            ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();

            JSONObject mFiles = mRequest.getJSONObject(JsonVimeoKey.Request.FILEKEY);

            JSONArray mProgress = mFiles.getJSONArray(JsonVimeoKey.Request.Files.PROGRESSIVE);

            for (int i = 0; i < mProgress.length(); i++)
            {
                // A fresh map for each entry keeps each element's values apart in the list.
                map = new HashMap<String, String>();
                JSONObject object = mProgress.getJSONObject(i);

                String url = object.getString(JsonVimeoKey.Request.Files.Progressive.URL);
                String width = object.getString(JsonVimeoKey.Request.Files.Progressive.WIDTH);
                String height = object.getString(JsonVimeoKey.Request.Files.Progressive.HEIGHT);

                map.put(JsonVimeoKey.Request.Files.Progressive.URL, url);
                map.put(JsonVimeoKey.Request.Files.Progressive.WIDTH, width);
                map.put(JsonVimeoKey.Request.Files.Progressive.HEIGHT, height);

                arr.add(map);
            }
            return arr;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public HashMap<String, String> getVideoMobile()
    {
        try
        {
            HashMap<String, String> map = new HashMap<String, String>();
            JSONObject mFiles = mRequest.getJSONObject(JsonVimeoKey.Request.FILEKEY);

            JSONObject mH264 = mFiles.getJSONObject(JsonVimeoKey.Request.Files.H264KEY);
            // Without a mobile entry the method falls through to the final return and yields null
            // rather than an empty map.
            if (mH264.has(JsonVimeoKey.Request.Files.H264.MOBILEKEY))
            {
                JSONObject mMobile = mH264.getJSONObject(JsonVimeoKey.Request.Files.H264.MOBILEKEY);

                // Each pass reads the same three keys from the mobile object and writes the same
                // map entries, so the result holds just url, height and width.
                for (int i = 0; i < mMobile.length(); i++)
                {
                    String url = mMobile.getString(JsonVimeoKey.Request.Files.H264.Mobile.URLKEY);
                    String height = mMobile.getString(JsonVimeoKey.Request.Files.H264.Mobile.HEIGHTKEY);
                    String width = mMobile.getString(JsonVimeoKey.Request.Files.H264.Mobile.WIDTHKEY);

                    map.put(JsonVimeoKey.Request.Files.H264.Mobile.URLKEY, url);
                    map.put(JsonVimeoKey.Request.Files.H264.Mobile.HEIGHTKEY, height);
                    map.put(JsonVimeoKey.Request.Files.H264.Mobile.WIDTHKEY, width);

                }
                return map;
            }
        }
        catch (JSONException e)
        {

            e.printStackTrace();
            return null;
        }
        return null;

    }

    /**
     * Works like getVideoMobile, but on the sd entry: it returns null when h264 has no sd key or
     * any lookup fails, and otherwise one map with url, height and width.
     */
    public HashMap<String, String> getVideoSd()
    {

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            JSONObject mFiles = mRequest.getJSONObject(JsonVimeoKey.Request.FILEKEY);

            JSONObject mH264 = mFiles.getJSONObject(JsonVimeoKey.Request.Files.H264KEY);
            if (mH264.has(JsonVimeoKey.Request.Files.H264.SDKEY))
            {
                JSONObject mSd = mH264.getJSONObject(JsonVimeoKey.Request.Files.H264.SDKEY);
                for (int i = 0; i < mSd.length(); i++)
                {
                    String url = mSd.getString(JsonVimeoKey.Request.Files.H264.Sd.URLKEY);
                    String height = mSd.getString(JsonVimeoKey.Request.Files.H264.Sd.HEIGHTKEY);
                    String width = mSd.getString(JsonVimeoKey.Request.Files.H264.Sd.WIDTHKEY);

                    map.put(JsonVimeoKey.Request.Files.H264.Sd.URLKEY, url);
                    map.put(JsonVimeoKey.Request.Files.H264.Sd.HEIGHTKEY, height);
                    map.put(JsonVimeoKey.Request.Files.H264.Sd.WIDTHKEY, width);

                }
                return map;
            }
        }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        return null;
        }
}
