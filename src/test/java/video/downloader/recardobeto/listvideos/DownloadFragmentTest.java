/*
 * Robolectric tests of the download list. Each test makes empty files in a DownloadAll folder
 * under external storage and starts MainActivity. It then checks the list rows, the message shown
 * for an empty folder, the refresh button and the intent sent when a row is tapped. Files made
 * after start-up are checked after a click on refresh, and that helper also checks that the dialog
 * the click shows has been dismissed.
 */
package video.downloader.recardobeto.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import video.downloader.recardobeto.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {

    private File folder;

    @Before
    public void makeFolder() {
        folder = new File(Environment.getExternalStorageDirectory(), "DownloadAll");
        // mkdirs returns false when the folder already exists, so a folder left over from
        // elsewhere fails the test here.
        assertTrue(folder.mkdirs());
    }

    private void download(String name) throws IOException {
        // createNewFile returns false for an existing name, so each name is used once per test;
        // the files stay empty.
        assertTrue(new File(folder, name).createNewFile());
    }

    private static String rowName(ListView list, int position) {
        // Builds the row straight from the adapter, so the name can be read whether or not the
        // ListView has laid out any children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.namevideoID)).getText().toString();
    }

    private static void refresh(MainActivity activity) {
        // Clears the recorded dialogs, so getLatestDialog below can only return one shown by this
        // click.
        ShadowDialog.reset();
        activity.findViewById(R.id.refresh_btn).performClick();
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
    }

    @Test
    public void listsRefreshesAndOpensDownloads() throws IOException {
        download("1.mp4");
        download("2.mp4");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listvideos);
        assertEquals(2, list.getAdapter().getCount());
        // The order of the first two rows is not asserted, so the names are compared as sets.
        assertEquals(new TreeSet<>(Arrays.asList("1.mp4", "2.mp4")),
                new TreeSet<>(Arrays.asList(rowName(list, 0), rowName(list, 1))));

        download("3.3gp");
        refresh(activity);
        assertEquals(3, list.getAdapter().getCount());

        // Row 2's name is read rather than assumed, since row order is left open.
        String name = rowName(list, 2);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The data is a content URI under the app's file provider authority, with the file name as
        // its last segment.
        assertEquals("content://video.downloader.recardobeto.fileprovider/downloads/" + name, play.getData().toString());
        // Masks out the read-grant flag, so other flags set on the intent don't affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The type is fixed: if row 2 is 3.3gp, the expected type is still video/mp4.
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void emptyFolderShowsMessageUntilRefreshFindsFiles() throws IOException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View message = activity.findViewById(R.id.TextID);
        ListView list = (ListView) activity.findViewById(R.id.listvideos);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        download("1.mp4");
        refresh(activity);
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("1.mp4", rowName(list, 0));
    }
}
