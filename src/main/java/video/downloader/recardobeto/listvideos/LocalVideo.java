package video.downloader.recardobeto.listvideos;

import android.graphics.Bitmap;

/**
 * One downloaded file: its path, its thumbnail (null when none could be made) and its name.
 */
public class LocalVideo
{
    private String url;
    private Bitmap image;
    private String videoname;

    /**
     * Stores the references as given; image may be null when no thumbnail could be made.
     */
    public LocalVideo(String url, Bitmap image, String videoname)
    {
        this.url = url;
        this.image = image;
        this.videoname = videoname;
    }

    public String getUrl()
    {
        return url;
    }

    public Bitmap getImage()
    {
        return image;
    }

    public String getVideoname()
    {
        return videoname;
    }
}
