/*
 * Checks which address HeadImageUtil.loadImg hands to Picasso. It installs a Picasso whose extra
 * request handler records each request's Uri and declines it. setUp stores the uid and a remote
 * head-image address; load puts the local path under "1001_img", flushes, calls loadImg and
 * returns the first recorded Uri. A temp file that exists must win, and a path that does not exist
 * must fall back to the remote address.
 */
package cn.com.belrovel.utils;

import static cn.com.belrovel.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.widget.ImageView;

import cn.com.belrovel.GridinfoApplication;

import com.jeremy.arad.Arad;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The avatar comes from the saved local file when it exists, else from the stored address. */
@RunWith(RobolectricTestRunner.class)
public class HeadImageUtilTest {
    /**
     * Picasso adds to this list while the test thread polls it, so a thread-safe list is used.
     */
    private final List<Uri> asked = new CopyOnWriteArrayList<>();
    private GridinfoApplication app;
    private Picasso picasso;

    @Before
    public void setUp() {
        app = (GridinfoApplication) RuntimeEnvironment.getApplication();
        // records the address of each image Picasso is asked to load, and leaves the loading to Picasso
        picasso = new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                asked.add(data.uri);
                // Declining makes Picasso go on to its own handlers, so load below is never called
                // and the image still loads normally.
                return false;
            }

            @Override
            public Result load(Request request, int networkPolicy) {
                return null;
            }
        }).build();
        // Swaps in this recording instance for the loader the code under test takes from Arad.
        Arad.imageLoader = picasso;
        Arad.preferences.putString("uid", "1001");
        Arad.preferences.putString("headimage", "http://127.0.0.1:8888/head/1001.png");
    }

    @After
    public void tearDown() {
        // Stops this Picasso's threads so they do not outlive the test.
        picasso.shutdown();
    }

    private Uri load(String localPath) {
        Arad.preferences.putString("1001_img", localPath);
        // The Preferences class buffers puts in one shared editor until flush, so this commit also
        // writes the uid and address put in setUp.
        Arad.preferences.flush();
        HeadImageUtil.loadImg(app, 80, new ImageView(app));
        // Picasso submits requests asynchronously, so the test polls until the first one is
        // recorded.
        waitFor(() -> !asked.isEmpty());
        return asked.get(0);
    }

    @Test
    public void savedLocalFileIsPreferred() throws Exception {
        // The temp file exists, so the local branch is taken and the request must use its file
        // Uri.
        File saved = File.createTempFile("head", ".png");
        assertEquals(Uri.fromFile(saved), load(saved.getPath()));
    }

    @Test
    public void missingLocalFileFallsBackToTheStoredAddress() {
        assertEquals(Uri.parse("http://127.0.0.1:8888/head/1001.png"), load("/no/such/head.png"));
    }
}
