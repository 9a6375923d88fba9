/*
 * Unit tests of JsonVimeoParser's two-step use: prepare is given a player config object, then
 * getInstance returns a parser. Its getters expose the entries under request.files as string maps
 * of url, height and width. A later prepare call replaces what the next getInstance sees.
 */
package video.downloader.recardobeto.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class JsonVimeoParserTest {

    /**
     * Nests the given files JSON under request, which is the path the parser reads.
     */
    private static JSONObject config(String files) throws JSONException {
        return new JSONObject("{\"request\":{\"files\":" + files + "}}");
    }

    /**
     * All values are strings, as the parser stores them: a width of 1280 in the JSON is expected
     * as "1280".
     */
    private static HashMap<String, String> entry(String url, String height, String width) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("height", height);
        map.put("width", width);
        return map;
    }

    @Test
    public void readsProgressiveAndH264Entries() throws JSONException {
        JsonVimeoParser.prepare(config("{\"progressive\":["
                + "{\"url\":\"https://cdn.test/720.mp4\",\"width\":1280,\"height\":720},"
                + "{\"url\":\"https://cdn.test/360.mp4\",\"width\":640,\"height\":360}],"
                + "\"h264\":{\"mobile\":{\"url\":\"https://cdn.test/m.mp4\",\"height\":270,\"width\":480},"
                + "\"sd\":{\"url\":\"https://cdn.test/sd.mp4\",\"height\":360,\"width\":640}}}"));
        JsonVimeoParser parser = JsonVimeoParser.getInstance();

        // Progressive entries keep their array order, so index 0 is the first entry in the JSON.
        assertEquals(entry("https://cdn.test/720.mp4", "720", "1280"), parser.getAllVideo().get(0));
        assertEquals(entry("https://cdn.test/360.mp4", "360", "640"), parser.getAllVideo().get(1));
        assertEquals(2, parser.getAllVideo().size());
        assertEquals(entry("https://cdn.test/m.mp4", "270", "480"), parser.getVideoMobile());
        assertEquals(entry("https://cdn.test/sd.mp4", "360", "640"), parser.getVideoSd());
    }

    @Test
    public void missingPartsGiveNull() throws JSONException {
        JsonVimeoParser.prepare(config("{\"h264\":{}}"));
        JsonVimeoParser parser = JsonVimeoParser.getInstance();
        // A missing progressive array gives null, not an empty list, and an empty h264 object
        // gives null for both mobile and sd.
        assertNull(parser.getAllVideo());
        assertNull(parser.getVideoMobile());
        assertNull(parser.getVideoSd());

        // This config has no request object at the top level: prepare accepts it, and the error
        // only surfaces when getInstance is called.
        JsonVimeoParser.prepare(new JSONObject("{\"files\":{}}"));
        assertThrows(IllegalAccessError.class, JsonVimeoParser::getInstance);
    }
}
