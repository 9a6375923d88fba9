/*
 * Hosts the app's two tabs, Search and Download, in a ViewPager and owns the actions they share:
 * starting a search, showing interstitial ads, showing a loading dialog, and downloading a chosen
 * link. A search click stores the query and rebuilds the pager with a new SearchFragment that
 * carries it. The download button is rebound through setUpButtonDownload with the current list of
 * ItemResolution choices; a click confirms through a dialog and hands the first choice to
 * DownloadManager, which writes into the folder the Download tab lists. Search clicks, tab
 * selections and dialog buttons all show the ad if it is loaded and then start loading a new one.
 */
package video.downloader.recardobeto.listvideos;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ypyproductions.dialog.utils.AlertDialogUtils;

import java.io.File;
import java.util.ArrayList;

import video.downloader.recardobeto.R;

public class MainActivity extends AppCompatActivity {

    EditText query;
    ViewPagerAdapter viewPagerAdapter; // create the handle for ViewPagerAdapter class
    TabLayout tablayout;
    ViewPager viewPager;
    ImageButton btn_search, btn_download;
    Toolbar toolbar;
    /**
     * Destination of the most recent download, set by downloadVideo before each enqueue.
     */
    private String mFilePath;

    private ProgressDialog waitingDialog;

    /**
     * Replaced by each requestInterstitiel call, so displayInterstitiel always tests the newest
     * ad.
     */
    private InterstitialAd interstitiel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);


        tablayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.ViewPager);

        query = (EditText)findViewById(R.id.query_search);
        // Creating the ad here has to come before onResume, which loads into this same object.
        requestInterstitiel();

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPagerAdapter.addFragments(new SearchFragment(),"Search");
        viewPagerAdapter.addFragments(new DownloadFragment(),"Download");
        viewPager.setAdapter(viewPagerAdapter);
        tablayout.setTabTextColors(Color.WHITE, -20);
        tablayout.setupWithViewPager(viewPager);

        try{
            BTN_SearchListener();
            ChangeTAB();
            // Starts with no choices, so the download button only shows a prompt until a list is
            // passed in.
            setUpButtonDownload(null);
        }catch(Exception e){}

        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AdRequest adrequest = new AdRequest.Builder().build();
        interstitiel.loadAd(adrequest);
    }

    void BTN_SearchListener()
    {
        // bắt bướg sự kiện search
        btn_search = (ImageButton)findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tablayout = (TabLayout) findViewById(R.id.tabLayout);
                viewPager = (ViewPager)findViewById(R.id.ViewPager);
                query = (EditText)findViewById(R.id.query_search);

                displayInterstitiel();
                requestInterstitiel();
                // The typed query is kept under query_req in MyPref so it lasts beyond this click.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("query_req", query.getText().toString()); // Storing string
                editor.commit();
                Log.v("Click fragment: " + query.getText().toString(),"************************");
                SearchFragment SF= new SearchFragment();
                SF.setQuery(query.getText().toString());
                // A new adapter with new fragments replaces the old pair, so the Search tab shows
                // a SearchFragment built with the new query and the Download tab reads its folder
                // again.
                viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
                viewPagerAdapter.addFragments(SF,"Search");
                viewPagerAdapter.addFragments(new DownloadFragment(),"Download");
                viewPager.setAdapter(viewPagerAdapter);
                tablayout.setupWithViewPager(viewPager);
                Log.v("blah","blah blah");
            }
        });
    }

    public void requestInterstitiel()
    {
        interstitiel = new InterstitialAd(this);
        interstitiel.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));

        AdRequest adrequest = new AdRequest.Builder().build();
        interstitiel.loadAd(adrequest);

    }
    public void displayInterstitiel()
    {
        // Shows nothing while the ad is still loading or has failed to load; callers request a new
        // ad right after in either case.
        if (interstitiel.isLoaded())
        {
            interstitiel.show();
        }
    }

    void ChangeTAB()
    {
        tablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                displayInterstitiel();
                requestInterstitiel();
                switch (tab.getPosition())
                {
                    // Returning to the Search tab clears the download choices, so a download needs
                    // a fresh selection there first.
                    case 0:
                        setUpButtonDownload(null);
                        break;
                    default:
                        break;
                }
                super.onTabSelected(tab);
            }

        });
    }

    /**
     * Paired with setUpDismissLoading, which dismisses the dialog stored here, so this must run
     * first. The dialog can be closed with back but not by touching outside it.
     */
    public void setUpLoadingDialog() {
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setTitle("");
        waitingDialog.setMessage("Loading data. Please wait...");
        waitingDialog.show();
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(true);

    }
    public void setUpDismissLoading()
    {
        waitingDialog.dismiss();
    }

    /**
     * Each call replaces the button's listener, which captures the given list; with null, a click
     * shows a toast instead of the dialog.
     */
    public void setUpButtonDownload(final ArrayList<ItemResolution> arrayList)
       {
        btn_download = (ImageButton) findViewById(R.id.btn_download);

        // bắt sự kiện nút download
        btn_download.setOnClickListener(new View.OnClickListener()
           {
            @Override
            public void onClick(View v)
            {
                if (arrayList == null)
                {
                    Toast.makeText(getApplicationContext(), "Please choose Video first.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the first choice in the list is offered for download.
                showDownloadDialog(arrayList, 0);
            }
        });
    }

    public void showDownloadDialog(final ArrayList<ItemResolution> arrayList, final int position)
    {
        Dialog mDialog = AlertDialogUtils.createFullDialog(this,
                R.drawable.ic_launcher,
                R.string.title_down,
                R.string.yes_down,
                R.string.no_down,
                R.string.descript_down,
                new AlertDialogUtils.IOnDialogListener() {
                    @Override
                    public void onClickButtonPositive() {
                        displayInterstitiel();
                        requestInterstitiel();
                        // The link decides the file extension, and the id becomes the file's base
                        // name.
                        downloadVideo(arrayList.get(position).getLink(), arrayList.get(position).getIdVideo());
                        Toast.makeText(getApplicationContext(),
                                "Downloading video! Please wait for a moment!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onClickButtonNegative() {
                        displayInterstitiel();
                        requestInterstitiel();
                    }
                });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Returning false leaves every key to default handling, so back still cancels the
                // dialog.
                return false;
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Saves the link under the external storage DownloadAll folder, named by the id plus an
     * extension picked from the link, and queues it with the system DownloadManager, which shows a
     * notification during and after the download. A failure such as a null link is printed, and
     * nothing is queued.
     */
    public void downloadVideo(String vid_url, String vid_id)
    {
        try {

            String mBaseFolderPath = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator;
            // The folder is created on first use; its path must match the one DownloadFragment
            // lists.
            if (!new File(mBaseFolderPath).exists()) {
                new File(mBaseFolderPath).mkdir();
            }

            // Extensions are matched anywhere in the link, in this order. A link ending in
            // clip.3gp?x=1 with id abc is saved as abc.3gp under DownloadAll, and a link
            // containing both .mp4 and .3gp gets .mp4.
            if (vid_url.contains(".mp4")) {
                mFilePath = "file://" + mBaseFolderPath + vid_id + ".mp4";
            } else if (vid_url.contains(".3gp")) {
                mFilePath = "file://" + mBaseFolderPath + vid_id + ".3gp";
            }
            else if (vid_url.contains(".avi")) {
                mFilePath = "file://" + mBaseFolderPath + vid_id + ".avi";
            } else {
                // A link with none of the known extensions is saved as mp4, the type the Download
                // tab opens it with.
                mFilePath = "file://" + mBaseFolderPath + vid_id + ".mp4";
            }

            Uri downloadUri = Uri.parse(vid_url);

            DownloadManager.Request req = new DownloadManager.Request(downloadUri);
            req.setDestinationUri(Uri.parse(mFilePath));
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            //getting the download service
            //laf giu dich vu va toi dich vu de tai video
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
