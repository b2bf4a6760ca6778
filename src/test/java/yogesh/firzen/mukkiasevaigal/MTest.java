/*
 * Checks M's two helpers. L logs at debug level, writing each list element followed by a tab and a
 * fixed text for null. T raises a toast from a thread other than the main one.
 */
package yogesh.firzen.mukkiasevaigal;

import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MTest {
    @Test
    public void logsObjectsListsAndNullAtDebugLevel() {
        M.L("M", (Object) 42);
        M.L("M", Arrays.asList("a", null, 3));
        // A null list and a null object both log the same fixed text.
        M.L("M", (List<?>) null);
        M.L("M", (Object) null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("M");
        assertEquals(4, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("42", logs.get(0).msg);
        // The null element gets the same text as a null argument, and the last element also ends
        // with a tab.
        assertEquals("a\tgaali ah iruku\t3\t", logs.get(1).msg);
        assertEquals("gaali ah iruku", logs.get(2).msg);
        assertEquals("gaali ah iruku", logs.get(3).msg);
    }

    @Test
    public void toastsFromAnyThread() throws Exception {
        // The worker has ended by the time of the check, so the toast cannot depend on that thread
        // staying alive.
        Thread worker = new Thread(() -> M.T(RuntimeEnvironment.getApplication(), "saved"));
        worker.start();
        worker.join();
        // Runs whatever M.T queued on the main thread before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
