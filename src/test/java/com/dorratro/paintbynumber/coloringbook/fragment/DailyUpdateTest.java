package com.dorratro.paintbynumber.coloringbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorratro.paintbynumber.coloringbook.AppTestSupport;
import com.dorratro.paintbynumber.coloringbook.R;
import com.dorratro.paintbynumber.coloringbook.activity.MainActivity;
import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.dorratro.paintbynumber.coloringbook.database.TimeTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import stubs.ConfigServer;

/**
 * The stub server's items.json holds 9001 (active 2019-01-10), 9002 (2019-06-01), 9003 (2020-03-15)
 * and 9004 (2099-01-01), all in type_0.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyUpdateTest {
    private ConfigServer server;
    private DBDaoUtils dao;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startConfigServer();
        dao = new DBDaoUtils(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String firstSectionName(MainActivity main) {
        RecyclerView sections = main.findViewById(R.id.section_list);
        return ((TextView) AppTestSupport.item(sections, 0).findViewById(R.id.section_name)).getText().toString();
    }

    @Test
    public void firstStartFetchesStoresDownloadsAndShowsTheServedTemplatesFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> dao.getLasteTime() != null
                && dao.queryByTypeId("type_0").stream().allMatch(img -> img.isPngDone == 1));

        List<ImgInfo> served = dao.queryByTypeId("type_0");
        assertEquals(3, served.size());
        for (ImgInfo img : served) {
            assertEquals(1, img.isOffline);
            assertEquals(1, img.isSvgDone);
            assertTrue(new File(main.getFilesDir(), img.name).isFile());
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("GMT-8"));
        assertEquals(df.format(System.currentTimeMillis() + 24 * 60 * 60 * 1000), dao.getLasteTime().time);
        assertEquals(main.getString(R.string.type_0), firstSectionName(main));
        assertEquals(1, server.itemRequests());
    }

    @Test
    public void sameDayMakesNoRequestAndAnEarlierDayFetchesFromThatDay() throws Exception {
        AppTestSupport.storeUpdateDay(1);
        ImgInfo stored = new ImgInfo();
        stored.id = 9002;
        stored.name = "9002";
        stored.typeId = "type_0";
        dao.add(stored);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> true);
        assertEquals(0, server.itemRequests());
        assertEquals(main.getString(R.string.type_0), firstSectionName(main));

        TimeTable time = dao.getLasteTime();
        time.time = "2019-05-01";
        dao.updateTime(time);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> dao.queryByTypeId("type_0").size() == 2);
        assertEquals(1, server.itemRequests());
        assertEquals(9003, dao.queryByTypeId("type_0").get(1).id);
    }
}
