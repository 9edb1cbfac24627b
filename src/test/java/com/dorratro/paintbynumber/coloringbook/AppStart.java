/*
 * Runs MainActivity under Robolectric with native graphics on a 360 by 640 dp extra-high-density
 * screen, pointed at the stub config server. It waits until every stored type_0 template has its
 * picture made. It then prints each section's name and tile count and the server's item request
 * count, and draws the window into target/screen.png. main lets it run as a plain program through
 * JUnitCore and exits 0 only when the test passed.
 */
package com.dorratro.paintbynumber.coloringbook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorratro.paintbynumber.coloringbook.activity.MainActivity;
import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import stubs.ConfigServer;

/**
 * Starts the app as a phone would: MainActivity against the stub config server, then saves the
 * screen to target/screen.png and prints the sections it shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        // JUnitCore.run attaches no console listener, so failures are printed here as stack
        // traces.
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ConfigServer server = AppTestSupport.startConfigServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DBDaoUtils dao = new DBDaoUtils(activity);
        // The first start fetches the day's templates; wait until their pictures are made.
        AppTestSupport.idleUntil(() -> {
            List<ImgInfo> served = dao.queryByTypeId("type_0");
            // size() > 0 keeps the wait going while the list is still empty, since allMatch is
            // true for an empty stream.
            return served.size() > 0 && served.stream().allMatch(img -> img.isPngDone == 1);
        });

        RecyclerView sections = activity.findViewById(R.id.section_list);
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            // item lays out the list first, so a row that was off screen still exists as a view.
            View row = AppTestSupport.item(sections, i);
            RecyclerView templates = row.findViewById(R.id.section_templates);
            System.out.println("section " + ((TextView) row.findViewById(R.id.section_name)).getText()
                    + ": " + templates.getAdapter().getItemCount() + " templates");
        }
        System.out.println("config server requests: " + server.itemRequests());
        // Scrolls back to the first section so the saved screen starts at the top.
        AppTestSupport.item(sections, 0);
        // Glide loads the pictures on its own threads.
        Thread.sleep(1000);
        // With a condition that is already true, idleUntil only drains the main looper once,
        // running whatever Glide's threads posted during the sleep.
        AppTestSupport.idleUntil(() -> true);

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
        server.stop();
    }
}
