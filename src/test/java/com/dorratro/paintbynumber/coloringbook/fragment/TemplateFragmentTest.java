package com.dorratro.paintbynumber.coloringbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratro.paintbynumber.coloringbook.AppTestSupport;
import com.dorratro.paintbynumber.coloringbook.R;
import com.dorratro.paintbynumber.coloringbook.activity.MainActivity;
import com.dorratro.paintbynumber.coloringbook.activity.PathActivity;
import com.dorratro.paintbynumber.coloringbook.ads.AdManager;
import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.DBHelper;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.dorratro.paintbynumber.coloringbook.database.PainByNumberInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.ConfigServer;

/**
 * Taps in the running library. The grid shows type_1 of the bundled list: 1001 free, 1002 video,
 * 1003 premium.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentTest {
    private static final int FREE = 0;
    private static final int VIDEO = 1;
    private static final int PREMIUM = 2;
    private ConfigServer server;
    private DBDaoUtils dao;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startConfigServer();
        AppTestSupport.storeUpdateDay(1);
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        dao = new DBDaoUtils(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the library, taps a tile of the grid, and returns the activity it started, if any. */
    private Intent tap(int position) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.item((RecyclerView) main.findViewById(R.id.list_view), position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void storeUserType(int userType) {
        PainByNumberInfoBean user = dao.getPaintByNumberInfoBean();
        user.setUserType(userType);
        dao.updatePain(user);
    }

    @Test
    public void aFreeTemplateOpensInPathActivity() {
        Intent intent = tap(FREE);
        assertEquals(PathActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("enter_with_reward", true));
        assertTrue(main.isFinishing());
        PathActivity path = Robolectric.buildActivity(PathActivity.class, intent).setup().get();
        assertEquals("1001", ((TextView) path.findViewById(R.id.path_name)).getText().toString());
    }

    @Test
    public void theRewardVideoUnlocksAVideoTemplate() {
        assertNull(tap(VIDEO));
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        ImageView badge = popup.getContentView().findViewById(R.id.id_is_free);
        assertEquals(R.drawable.img_18, shadowOf(badge.getDrawable()).getCreatedFromResId());

        popup.getContentView().findViewById(R.id.id_video_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("enter_with_reward", false));
        assertFalse(popup.isShowing());
        assertEquals(1, dao.queryByTypeId("type_1").get(VIDEO).isSubscriptionUsed);
        assertFalse(tap(VIDEO).getBooleanExtra("enter_with_reward", true));
    }

    @Test
    public void thirdCloseWithoutTheVideoMakesAType200UserType100() {
        storeUserType(200);
        assertNull(tap(PREMIUM));
        popup().getContentView().findViewById(R.id.id_pop_dismiss).performClick();
        AppTestSupport.item((RecyclerView) main.findViewById(R.id.list_view), PREMIUM).performClick();
        main.onBackPressed();
        assertFalse(popup().isShowing());
        assertEquals(200, dao.getPaintByNumberInfoBean().getUserType());

        AppTestSupport.item((RecyclerView) main.findViewById(R.id.list_view), PREMIUM).performClick();
        popup().getContentView().findViewById(R.id.id_pop_dismiss).performClick();
        assertEquals(100, dao.getPaintByNumberInfoBean().getUserType());
    }

    @Test
    public void accessRules() {
        for (int svgDone = 0; svgDone <= 1; svgDone++) {
            ImgInfo served = new ImgInfo();
            served.id = 9998 + svgDone;
            served.name = String.valueOf(served.id);
            served.typeId = "type_0";
            served.isOffline = 1;
            served.isSvgDone = svgDone;
            served.contentUrl = server.url() + "svg/missing.svg";
            dao.add(served);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView newRow = AppTestSupport.item((RecyclerView) main.findViewById(R.id.section_list), 0)
                .findViewById(R.id.section_templates);
        AppTestSupport.item(newRow, 0).performClick();
        assertNull("a server template not downloaded yet is ignored", shadowOf(main).getNextStartedActivity());
        assertNull(popup());
        AppTestSupport.item(newRow, 1).performClick();
        assertEquals("9999", ((ImgInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("svg_path")).name);

        assertNull("premium needs the popup", tap(PREMIUM));
        storeUserType(200);
        assertTrue("type 200 opens video", tap(VIDEO) != null);
        assertNull("type 200 needs the popup for premium", tap(PREMIUM));
        assertTrue(popup().isShowing());
        storeUserType(100);
        assertTrue("type 100 opens premium", tap(PREMIUM) != null);
        storeUserType(0);
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE PainByNumberInfoBean SET userSubscription = 1");
        assertTrue("a subscription opens premium", tap(PREMIUM) != null);
    }
}
