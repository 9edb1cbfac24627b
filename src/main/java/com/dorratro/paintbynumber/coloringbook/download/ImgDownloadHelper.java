/*
 * Holds a Context, a DBDaoUtils built from that context at construction, and an EmptyCallback
 * listener supplied later through setListener. download receives the ImgInfo to act on, and
 * onCancel takes no arguments.
 */
package com.dorratro.paintbynumber.coloringbook.download;

import android.content.Context;

import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.dorratro.paintbynumber.coloringbook.listener.EmptyCallback;

public class ImgDownloadHelper {
    private EmptyCallback listener;
    private Context context;
    private DBDaoUtils dbDaoUtils;

    public ImgDownloadHelper(Context context) {
        this.context = context;
        dbDaoUtils = new DBDaoUtils(context);
    }

    public void setListener(EmptyCallback listener) {
        this.listener = listener;
    }

    public void download(ImgInfo imgInfo) {


    }


    public void onCancel() {

    }
}
