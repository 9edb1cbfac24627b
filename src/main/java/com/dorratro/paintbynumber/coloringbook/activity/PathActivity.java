/*
 * Reads the template passed as the serializable "svg_path" extra and shows its name. If a file
 * named after the template exists in the app's files directory, Glide loads it as the picture.
 */
package com.dorratro.paintbynumber.coloringbook.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorratro.paintbynumber.coloringbook.R;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;

import java.io.File;

/**
 * Shows the template chosen in the library: its name and, once downloaded or drawn, its picture.
 */
public class PathActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path);
        ImgInfo img = (ImgInfo) getIntent().getSerializableExtra("svg_path");
        // Opened without the extra, there is nothing to show, so the activity finishes before it
        // touches any view.
        if (img == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.path_name)).setText(img.getName());
        File picture = new File(getFilesDir(), img.getName());
        // A template whose picture file does not exist yet shows only its name, above an empty
        // image.
        if (picture.exists()) {
            Glide.with(this).load(picture).into((ImageView) findViewById(R.id.path_img));
        }
    }
}
