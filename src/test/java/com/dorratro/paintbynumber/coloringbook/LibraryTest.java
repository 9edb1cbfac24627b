/*
 * Checks the library screen built from the bundled template list while the stub config server
 * runs, and checks that building MainActivity sets up the ads. Each test gets a fresh server and a
 * cleared AdManager singleton, so ad state from an earlier test cannot leak in.
 */
package com.dorratro.paintbynumber.coloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorratro.paintbynumber.coloringbook.activity.MainActivity;
import com.dorratro.paintbynumber.coloringbook.ads.AdManager;
import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startConfigServer();
        // Without this reset, attachingMainActivityCreatesTheAds could find ads made by an earlier
        // test, and its first assertion would fail.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheBundledSectionsAndKeepsAStoredUnlock() throws Exception {
        // The stored update day is one day ahead. The final assertion expects the server to have
        // seen no item requests with it in place.
        AppTestSupport.storeUpdateDay(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> true);

        RecyclerView sections = activity.findViewById(R.id.section_list);
        // Three sections are expected, but only the first two names are compared with string
        // resources.
        assertEquals(3, sections.getAdapter().getItemCount());
        String[] names = {activity.getString(R.string.type_1), activity.getString(R.string.type_2)};
        for (int i = 0; i < names.length; i++) {
            TextView name = AppTestSupport.item(sections, i).findViewById(R.id.section_name);
            assertEquals(names[i], name.getText().toString());
        }
        RecyclerView firstRow = AppTestSupport.item(sections, 0).findViewById(R.id.section_templates);
        assertEquals(3, firstRow.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter().getItemCount());

        DBDaoUtils dao = new DBDaoUtils(RuntimeEnvironment.getApplication());
        // Index 1 is the second stored template of type_2. Marking it used and then starting the
        // activity again checks that the flag survives, which DBDaoUtils.add keeps by skipping
        // stored ids.
        ImgInfo stored = dao.queryByTypeId("type_2").get(1);
        assertEquals("Flowers", stored.typeName);
        stored.isSubscriptionUsed = 1;
        dao.updateImgeInfo(stored);

        // A second activity repeats the start-up path over the same database.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, dao.queryByTypeId("type_2").get(1).isSubscriptionUsed);
        assertEquals(0, server.itemRequests());
    }

    @Test
    public void attachingMainActivityCreatesTheAds() {
        AdManager ads = AdManager.getInstance();
        // Before any activity attaches, the reward ad is not ready. Attaching MainActivity must
        // leave the reward, interstitial and share ads all ready.
        assertFalse(ads.isRewardReady());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ads.isRewardReady());
        assertTrue(ads.isInterstitialReady());
        assertTrue(ads.isShareAdReady());
    }
}
