/*
 * Holds one downloadable choice: a link plus either a resolution label and a video id, or a
 * display name, read and changed through plain getters and setters.
 */
package video.downloader.recardobeto.listvideos;

public class ItemResolution
{
    private String resolution;
    private  String link;
    private  String idVideo;
    private String nameVideo;

    /**
     * The id given here becomes the saved file's base name when MainActivity downloads this link.
     */
    public ItemResolution(String resolution, String link, String idVideo)
    {
        this.resolution = resolution;
        this.link = link;
        this.idVideo = idVideo;
    }

    /**
     * Objects built here keep resolution and idVideo null until the setters fill them.
     */
    public ItemResolution(String link, String nameVideo)
    {
        this.link = link;
        this.nameVideo = nameVideo;
    }

    public String getResolution()
    {
        return resolution;
    }

    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getLink()
    {
        return link;
    }

    public String getIdVideo()
    {
        return idVideo;
    }

    public void setIdVideo(String idVideo)
    {
        this.idVideo = idVideo;
    }

    public void setNameVideo(String nameVideo)
    {
        this.nameVideo = nameVideo;
    }

    public String getNameVideo()
    {
        return nameVideo;
    }
}
