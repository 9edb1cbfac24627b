/*
 * Downloads one image's SVG from imgInfo.contentUrl into the app's files directory, turns it into
 * a JPEG beside it, and reports the bitmap. run streams the response into name.svg, sets isSvgDone
 * and saves the record through DBDaoUtils, then calls saveBitmap. saveBitmap reads the same file
 * back through the Context, converts it with BitmapUtil, writes the JPEG, sets isPngDone and saves
 * the record again before calling the callback. Failures are logged and swallowed, so success
 * shows only through the callback and the two flags.
 */
package com.dorratro.paintbynumber.coloringbook.download;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.dorratro.paintbynumber.coloringbook.listener.BitmapCallback;
import com.dorratro.paintbynumber.coloringbook.util.BitmapUtil;
import com.dorratro.paintbynumber.coloringbook.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class SvgDownloadTask implements Runnable {

    private ImgInfo imgInfo;
    private Context context;
    private BitmapCallback callback;
    private DBDaoUtils dbDaoUtils;
    private String imgName;

    public SvgDownloadTask(Context context, ImgInfo imgInfo, DBDaoUtils dbDaoUtils, BitmapCallback callback) {
        this.imgInfo = imgInfo;
        this.dbDaoUtils = dbDaoUtils;
        this.context = context;
        this.callback = callback;
        // Overwrites the caller's imgInfo.path with the app's files directory. saveBitmap depends
        // on this, because Context.openFileInput reads from that same directory.
        imgInfo.path = context.getFilesDir().getAbsolutePath();
        imgName = imgInfo.getName();
    }

    @Override
    public void run() {
        try {
            String filePicPath = imgInfo.path;
            String svgName = imgInfo.name;
            RandomAccessFile savedFile = new RandomAccessFile(resolveInside(filePicPath, svgName + ".svg"), "rw");
            // Truncates any earlier file of the same name, so a new download never leaves old
            // bytes past its end.
            savedFile.setLength(0);
            HttpURLConnection connection = null;

            try {
                // With start 0 and end 0 this sends the open-ended header Range: bytes=0-, asking
                // for the whole file.
                connection = openConnection(true, imgInfo.contentUrl, 0L, 0L);
                connection.connect();
                int responseCode = connection.getResponseCode();

                // A full 200 reply and a 206 partial reply are both written out. Any other code
                // leaves the SVG empty and sets neither flag.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    InputStream input = connection.getInputStream();

                    byte[] buffer = new byte[8192];
                    int len = 0;
                    while ((len = input.read(buffer)) != -1) {
                        savedFile.write(buffer, 0, len);
                    }


                    //下载成功回调
                    imgInfo.isSvgDone = 1;
                    // The SVG flag is saved before the conversion, so it stays set even if the
                    // JPEG step below fails.
                    dbDaoUtils.updateImgeInfo(imgInfo);
                    saveBitmap(imgInfo.path, imgInfo.name, imgInfo);

                    savedFile.close();
                    input.close();
                }
            } catch (Exception e) {
                LogUtil.log("CJY==", e.getMessage());
            } finally {
                try {
                    if (savedFile != null) {
                        savedFile.close();
                    }
                } catch (Exception e) {
                    LogUtil.log("CJY==", e.getMessage());
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            LogUtil.log("CJY==", e.getMessage());
        } catch (Throwable t) {
        }
    }


    private HttpURLConnection openConnection(boolean useRange, String targeturl,
                                             long startpos, long endpos)
            throws IOException {
        URL url;
        HttpURLConnection conn;
        url = new URL(targeturl);
        conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(10000);
        // The read timeout is 50000 * 60 = 3,000,000 ms, which is 50 minutes; the connect timeout
        // is 10 seconds.
        conn.setReadTimeout(50000 * 60);
        if (useRange) {
            // A positive end gives a closed range such as bytes=0-1023; an end of zero or less
            // leaves the range open.
            if (endpos > 0) {
                conn.addRequestProperty("Range", "bytes=" + startpos + "-" + endpos);
            } else {
                conn.addRequestProperty("Range", "bytes=" + startpos + "-");
            }
        }
        return conn;
    }

    private static File resolveInside(String base, String name) throws IOException {
        File baseDir = new File(base).getCanonicalFile();
        File file = new File(baseDir, name).getCanonicalFile();
        // Both paths are canonical, so .. segments are resolved first. For example, base /a/files
        // with name ../x.svg becomes /a/x.svg, fails the prefix test and throws.
        if (!file.getPath().startsWith(baseDir.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    private void saveBitmap(String path, String bitName, ImgInfo imgInfo) {
        try {
            File file = resolveInside(path, bitName);
            String svgPath = this.imgInfo.name + ".svg";
            // Opened by bare file name, which finds the file only because path was set to
            // getFilesDir in the constructor. The JPEG itself goes to path/name with no extension.
            InputStream inputStream = context.openFileInput(svgPath);
            Bitmap bitmap = BitmapUtil.svgToBitmap(inputStream);
            inputStream.close();
            if (bitmap != null) {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                imgInfo.isPngDone = 1;
                dbDaoUtils.updateImgeInfo(imgInfo);

                if (callback != null) {
                    // Runs on whatever thread runs this task, passes the name read in the
                    // constructor, and happens only when the SVG decoded to a non-null bitmap.
                    callback.onBitmapReady(bitmap, imgName);
                }
            }
        } catch (Exception e) {
            LogUtil.log("CJY==", e.getMessage());
        }
    }
}
