/*
 * Names the JSON keys the parser reads. They nest as request, then files, then either the
 * progressive array or the h264 object with its hd, mobile and sd entries, so each constant's
 * enclosing class shows where in the document its key sits.
 */
package video.downloader.recardobeto.listvideos;

public class JsonVimeoKey
{
    public static final String REQUESTKEY = "request";

    public class Request
    {
        public static final String FILEKEY = "files";
        public class Files
        {
            public class H264
            {
                public static final String HDKEY = "hd";
                public class Hd
                {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";

                }
                public static final String MOBILEKEY = "mobile";
                public class Mobile
                {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";

                }
                public static final String SDKEY = "sd";
                public class Sd
                {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";
                }

            }

            /**
             * Key of the object under files whose mobile and sd entries getVideoMobile and
             * getVideoSd read.
             */
            public static final String H264KEY = "h264";
            /**
             * Key of an array under files; each element carries its own height, width and url,
             * which getAllVideo reads.
             */
            public static final String PROGRESSIVE = "progressive";
            public class Progressive
            {
                public static final String HEIGHT = "height";
                public static final String WIDTH = "width";
                public static final String URL = "url";
            }
        }
    }
}
