package video.downloader.recardobeto.listvideos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page over HTTP for the background tasks.
 */
public class TaskLoadData
{
    /**
     * Returns the response body of the request, or null when it fails. The app only makes GET
     * requests (method 1).
     */
    public String makeServiceCall(String url, int method)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // The body is always decoded as UTF-8, whatever charset the server declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                // readLine drops each line ending, so every line, the last included, ends in '\n'
                // here.
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            // Runs on success and on failure alike.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
