/*
 * Robolectric tests of the main screen: the toolbar controls, the two tabs and the download
 * button. The download button needs setUpButtonDownload to have been called with a list of
 * ItemResolution. Until then, or after the Search tab is selected again, it shows a toast and no
 * dialog. With a list set, it opens a confirmation dialog. The dialog's positive button enqueues
 * the first item with the system DownloadManager into the DownloadAll folder.
 */
package video.downloader.recardobeto.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import video.downloader.recardobeto.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsToolbarAndTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolBar);
        assertNotNull(toolbar.findViewById(R.id.query_search));
        assertNotNull(toolbar.findViewById(R.id.btn_search));
        assertNotNull(toolbar.findViewById(R.id.btn_download));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Search", tabs.getTabAt(0).getText().toString());
        assertEquals("Download", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting tab 1 also moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.ViewPager)).getCurrentItem());
    }

    /**
     * Both items share the id "42". The first link carries a query string and the second ends in
     * .3gp, so the asserts show which item is picked and where the file name comes from.
     */
    private static ArrayList<ItemResolution> capture() {
        ArrayList<ItemResolution> items = new ArrayList<>();
        items.add(new ItemResolution("720x1280", "https://cdn.test/v/720.mp4?token=1", "42"));
        items.add(new ItemResolution("360x640", "https://cdn.test/v/360.3gp", "42"));
        return items;
    }

    private static AlertDialog tapDownload(MainActivity activity) {
        activity.findViewById(R.id.btn_download).performClick();
        // getLatestAlertDialog returns the last dialog shown, which may come from an earlier tap
        // unless the caller resets the shadow first.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Package-private and static so that SearchFragmentTest can reuse it after a failed capture.
     */
    static void assertChooseVideoFirst(MainActivity activity) {
        // Without this reset, dialogs from earlier taps would make the emptiness check fail.
        ShadowDialog.reset();
        tapDownload(activity);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("Please choose Video first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadDialogEnqueuesFirstItem() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertChooseVideoFirst(activity);

        activity.setUpButtonDownload(capture());
        AlertDialog dialog = tapDownload(activity);
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals(activity.getString(R.string.title_down), shown.getTitle().toString());
        assertEquals(activity.getString(R.string.descript_down), shown.getMessage().toString());
        assertEquals(R.drawable.ic_launcher, shown.getIconId());
        assertEquals(activity.getString(R.string.no_down), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Drains the main looper so anything the click posted runs before requests are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(MainActivity.DOWNLOAD_SERVICE));
        // The negative button enqueues nothing.
        assertEquals(0, downloads.getRequestCount());

        dialog = tapDownload(activity);
        assertEquals(activity.getString(R.string.yes_down), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads.getRequestCount());
        File folder = new File(Environment.getExternalStorageDirectory(), "DownloadAll");
        // The folder exists once the positive button has run, since the test never creates it.
        assertTrue(folder.isDirectory());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("https://cdn.test/v/720.mp4?token=1", shadowOf(request).getUri().toString());
        // The file name comes from the id, not the link: id "42" gives 42.mp4, although the link
        // ends in 720.mp4?token=1.
        assertEquals("file://" + folder + "/42.mp4", shadowOf(request).getDestination().toString());
        assertEquals("Downloading video! Please wait for a moment!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchTabDropsTheCapture() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.setUpButtonDownload(capture());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        assertNotNull(tapDownload(activity));
        // Returning to the Search tab drops the captured list, so the button falls back to the
        // toast.
        tabs.getTabAt(0).select();
        assertChooseVideoFirst(activity);
    }
}
