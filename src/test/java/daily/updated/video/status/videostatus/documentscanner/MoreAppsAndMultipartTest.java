/*
 * Checks two helpers in isolation: the more-apps list adapter, bound inside a dialog on a real
 * launcher activity, and the multipart upload entity with its progress callback. The first test
 * taps a row, then reads the dialog state and the started intent from Robolectric's shadows. The
 * second writes the body twice: once to memory, to check the reported byte counts, and once to a
 * stream that throws, to check that the error reaches the caller.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import daily.updated.video.status.videostatus.documentscanner.adapter.MoreappAdapter;
import daily.updated.video.status.videostatus.documentscanner.model.GSMoreapp;
import daily.updated.video.status.videostatus.documentscanner.support.AndroidMultiPartEntity;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndMultipartTest {

    @Test
    public void moreAppsListShowsEntriesAndATapClosesTheDialogAndOpensTheLink() {
        // The activity serves only as the context and as the shadow that records started
        // activities; its own screen is not used.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(list).create();
        List<GSMoreapp> apps = Arrays.asList(
                new GSMoreapp("market://details?id=example.one", "First App", "http://127.0.0.1:9/one.png"),
                new GSMoreapp("market://details?id=example.two", "Second App", "http://127.0.0.1:9/two.png"));
        // The adapter gets the dialog so that a row tap can dismiss it.
        list.setAdapter(new MoreappAdapter(activity, apps, dialog));
        dialog.show();
        // Without a measure and layout pass the RecyclerView creates no view holders, so
        // findViewHolderForAdapterPosition would return null; 1000 by 1000 leaves room for both
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        assertEquals("Second App", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtmoreapptitle)).getText().toString());
        // Position 1 is tapped so the assertions below show that the intent carries that row's
        // link and not the first row's.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.LLcatclick).performClick();
        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=example.two", opened.getDataString());
    }

    @Test
    public void multipartBodyReportsARisingCountEndingAtItsSize() throws IOException {
        File file = File.createTempFile("upload", ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        // 50000 zero bytes make the file part far larger than the headers, so the body size alone
        // shows that the file was written.
        out.write(new byte[50000]);
        out.close();
        final List<Long> counts = new ArrayList<>();
        // Each progress report is appended to counts as a Long.
        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, counts::add);
        entity.addPart("name", new StringBody("status"));
        entity.addPart("video", new FileBody(file));

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        entity.writeTo(body);
        // The body is larger than the file because boundaries, part headers and the "status"
        // string part are written too.
        assertTrue(body.size() > 50000);
        // More than one report means progress is reported during the write, not only once at the
        // end.
        assertTrue(counts.size() > 1);
        for (int i = 1; i < counts.size(); i++) {
            assertTrue(counts.get(i) > counts.get(i - 1));
        }
        // The last report equals the bytes actually written, so the counts are running totals over
        // the whole body.
        assertEquals(body.size(), (long) counts.get(counts.size() - 1));

        // A write that fails reaches the caller instead of passing for a whole body.
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("connection reset");
            }
        };
        try {
            entity.writeTo(broken);
            // fail throws an AssertionError, which is an Error and not an Exception, so it escapes
            // the catch below and fails the test.
            fail("the failed write was swallowed");
        } catch (Exception expected) {
            assertEquals("connection reset", expected.getMessage());
        }
        file.delete();
    }
}
