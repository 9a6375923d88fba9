package video.downloader.recardobeto.listvideos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import video.downloader.recardobeto.R;

public class DownloadFragment extends Fragment
{
    ArrayList<LocalVideo> arrayList;
    ListView lv ;
    Button btn_refresh;
    private MainActivity mContext;
    TextView txt_novideo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext  = (MainActivity)getActivity();
        View rootView = inflater.inflate(R.layout.fragment_download, container, false);
        arrayList  = new ArrayList<LocalVideo>();

        lv = rootView.findViewById(R.id.listvideos);
        btn_refresh = rootView.findViewById(R.id.refresh_btn);
        txt_novideo = rootView.findViewById(R.id.TextID);
        txt_novideo.setVisibility(View.GONE);

        String[] lesfichiers = new String[] {};
        // The same folder that downloadVideo in MainActivity writes into; both paths must stay equal
        // or downloaded videos will not appear here.
        File dossier = new File(Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator);

        if(dossier.isDirectory())
        { // si le chemin est un dossier
            // list() returns null when the directory cannot be read; that is shown as no files.
            lesfichiers = dossier.list(); // alors on liste les fichiers contenus dans ce dossier
        }

        // An absent or unreadable folder leaves no files, so the empty-list message shows instead
        // of the list.
        if (lesfichiers == null || lesfichiers.length == 0)
        {
            txt_novideo.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        else
        {
            // The adapter is rebuilt and set on every pass over the same growing list, so after
            // the loop the last adapter holds every file.
            for(int i=0; i < lesfichiers.length; i++ )
            {//Parcourt du tableau lesfichiers
                String Path = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator;
                // createVideoThumbnail may return null for a file it cannot decode; the row then
                // shows no image.
                Bitmap bMapThumbnail = ThumbnailUtils.createVideoThumbnail(Path+lesfichiers[i], MediaStore.Video.Thumbnails.MINI_KIND);

                LocalVideo OneLocalVideoItem = new LocalVideo(Path+lesfichiers[i], bMapThumbnail, lesfichiers[i]);
                Log.e("Video:" + i + " File name", lesfichiers[i]);
                arrayList.add(OneLocalVideoItem);

                CustomListAdapter adapter = new CustomListAdapter(mContext, R.layout.custom_list_layout, arrayList);
                lv.setAdapter(adapter);
            }
        }
        ListListener();
        ClickRefresh();
        return rootView;
    }

    public void ListListener()
    {
                // Each item carries the full file path, which is handed to a viewer as a video/mp4
                // content URI that it is allowed to read.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LocalVideo local = (LocalVideo)parent.getItemAtPosition(position);

                        Intent PlayVideo = new Intent();
                        PlayVideo.setAction(android.content.Intent.ACTION_VIEW);
                        Uri setdata_video = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(local.getUrl()));
                        PlayVideo.setDataAndType(setdata_video, "video/mp4");
                        PlayVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(PlayVideo);

                    }

                });

    }

    public  void ClickRefresh()
    {
        // Refresh rescans the folder, unlike the first scan, and also makes the list visible again
        // when files are found.
        btn_refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The loading dialog is dismissed at the end of this same handler, so it must be
                // shown before the scan and dismissed after it.
                mContext.setUpLoadingDialog();
                // A fresh list keeps the new adapter from showing rows from the previous scan.
                arrayList = new ArrayList<LocalVideo>(); // đổi mới arraylist để tránh chạy vào trong arralist cũ.
                // Looked up through the activity, so this finds the first view with this id in the
                // whole activity layout.
                lv = (ListView) mContext.findViewById(R.id.listvideos);

                String[] lesfichiers = new String[] {}; // Code copy giống với trên

                File dossier = new File(Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator);

                if(dossier.isDirectory())
                { // si le chemin est un dossier
                    lesfichiers = dossier.list(); // alors on liste les fichiers contenus dans ce dossier
                }

                if (lesfichiers == null || lesfichiers.length == 0)
                {
                    txt_novideo.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }
                else
                {
                    txt_novideo.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    for(int i=0; i < lesfichiers.length; i++ )
                    {//Parcourt du tableau lesfichiers
                        String Path = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator;
                        Bitmap bMapThumbnail = ThumbnailUtils.createVideoThumbnail(Path + lesfichiers[i], MediaStore.Video.Thumbnails.MINI_KIND);

                        LocalVideo OneLocalVideoItem = new LocalVideo(Path + lesfichiers[i], bMapThumbnail, lesfichiers[i]);
                        Log.e("Video:" + i + " File name", lesfichiers[i]);
                        arrayList.add(OneLocalVideoItem);

                        CustomListAdapter adapter = new CustomListAdapter(mContext, R.layout.custom_list_layout, arrayList);
                        lv.setAdapter(adapter);
                    }
                }
                mContext.setUpDismissLoading();
            }
        });
    }
}
