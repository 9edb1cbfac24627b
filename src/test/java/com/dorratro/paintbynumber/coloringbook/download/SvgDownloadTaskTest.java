package com.dorratro.paintbynumber.coloringbook.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dorratro.paintbynumber.coloringbook.AppTestSupport;
import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgDownloadTaskTest {
    private ConfigServer server;
    private Context context;
    private DBDaoUtils dao;
    private final List<String> ready = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startConfigServer();
        context = RuntimeEnvironment.getApplication();
        dao = new DBDaoUtils(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ImgInfo download(String svgFile) {
        ImgInfo img = new ImgInfo();
        img.id = 9001;
        img.name = "9001";
        img.typeId = "type_0";
        img.isOffline = 1;
        img.contentUrl = server.url() + "svg/" + svgFile;
        dao.add(img);
        new SvgDownloadTask(context, img, dao, (bitmap, name) -> ready.add(name)).run();
        return dao.queryByTypeId("type_0").get(0);
    }

    @Test
    public void turnsTheServedSvgIntoAJpegAndStoresBothFlags() {
        ImgInfo stored = download("9001.svg");
        assertEquals(1, stored.isSvgDone);
        assertEquals(1, stored.isPngDone);
        assertEquals("9001", ready.get(0));
        Bitmap jpeg = BitmapFactory.decodeFile(new File(context.getFilesDir(), "9001").getPath());
        int centre = jpeg.getPixel(32, 32);
        // 9001.svg is a blue circle on white.
        assertTrue(Color.blue(centre) > 180 && Color.red(centre) < 80);
    }

    @Test
    public void aFailedDownloadStoresNothing() {
        ImgInfo stored = download("missing.svg");
        assertEquals(0, stored.isSvgDone);
        assertEquals(0, stored.isPngDone);
        assertFalse(new File(context.getFilesDir(), "9001").exists());
        assertEquals(0, ready.size());
    }
}
