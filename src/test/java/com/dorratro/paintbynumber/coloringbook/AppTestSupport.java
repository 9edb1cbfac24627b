/*
 * Helpers the Robolectric tests share. startConfigServer must run before the activity is built,
 * since it points RetrofitClient at the stub. idleUntil drives the main looper while background
 * work runs. item forces a layout so that a list position has a bound view.
 */
package com.dorratro.paintbynumber.coloringbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.TimeTable;
import com.dorratro.paintbynumber.coloringbook.download.RetrofitClient;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.ConfigServer;

/**
 * What the tests share: the stub config server, waiting on the main looper, and finding tiles.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stub config server over stubs/ and points the app at it. */
    public static ConfigServer startConfigServer() throws IOException {
        ConfigServer server = ConfigServer.start(new File("stubs"));
        RetrofitClient.baseUrl = server.url();
        // service is reset together with baseUrl, so a service made for an earlier URL is not
        // reused.
        RetrofitClient.service = null;
        return server;
    }

    /** Stores an update time as the app writes it, in GMT-8 days, offsetDays from today. */
    public static void storeUpdateDay(int offsetDays) {
        // Formatting in GMT-8 matches how the app writes the day. An offsetDays of 1 adds
        // 86,400,000 ms and gives the next day in that zone, and a negative offset gives an
        // earlier day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("GMT-8"));
        TimeTable time = new TimeTable();
        // The fixed id 1 makes each call replace the single stored row instead of adding one.
        time.id = 1L;
        time.tname = "time";
        // 24L makes the product a long: 25 days is 2,160,000,000 ms, already past the int maximum.
        time.time = df.format(System.currentTimeMillis() + offsetDays * 24L * 60 * 60 * 1000);
        new DBDaoUtils(RuntimeEnvironment.getApplication()).updateTime(time);
    }

    /** Runs the main looper until condition holds, failing after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The timeout is checked only between polls, and the 20 ms sleep gives background threads
        // such as downloads time to progress between looper passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything posted while the condition was becoming true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view shown for item position of a list, scrolled to it and laid out at the list's size. */
    public static View item(RecyclerView list, int position) {
        // Scrolling alone only requests a layout. Measuring and laying out at the list's own
        // bounds binds the holder now, so findViewHolderForAdapterPosition finds it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
