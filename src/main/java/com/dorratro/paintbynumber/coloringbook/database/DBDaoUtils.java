/*
 * Gives the rest of the app one object over three OrmLite DAOs: templates, the user row and the
 * update time. All three are built from a DBHelper on the application context. Each instance opens
 * its own helper, as every template download does, and construction throws a RuntimeException if a
 * DAO cannot be made.
 */
package com.dorratro.paintbynumber.coloringbook.database;

import android.content.Context;

import com.dorratro.paintbynumber.coloringbook.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes the app's tables. A failed statement is logged, and reads then return null.
 */
public class DBDaoUtils {
    private static final String TAG = "DBDaoUtils";
    private Dao<ImgInfo, Long> imgDao;
    private Dao<PainByNumberInfoBean, Long> painDao;
    private Dao<TimeTable, Long> timeDao;

    public DBDaoUtils(Context context) {
        // The application context is used so the helper does not hold on to an activity passed in.
        DBHelper helper = new DBHelper(context.getApplicationContext());
        try {
            imgDao = helper.getDao(ImgInfo.class);
            painDao = helper.getDao(PainByNumberInfoBean.class);
            timeDao = helper.getDao(TimeTable.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores a template unless a row with its id exists, so a stored unlock or download is kept.
     */
    public void add(ImgInfo imgInfo) {
        try {
            // createIfNotExists checks the id first, so adding the bundled list again leaves
            // stored flags such as isSubscriptionUsed unchanged, as LibraryTest checks.
            imgDao.createIfNotExists(imgInfo);
        } catch (SQLException e) {
            LogUtil.log(TAG, e.getMessage());
        }
    }

    public List<ImgInfo> queryByTypeId(String typeId) {
        try {
            // Matches the typeId column exactly. An unknown id gives an empty list, and only a
            // database error gives null.
            return imgDao.queryForEq("typeId", typeId);
        } catch (SQLException e) {
            LogUtil.log(TAG, e.getMessage());
            return null;
        }
    }

    public void updateImgeInfo(ImgInfo imgInfo) {
        try {
            // update matches by id and writes every mapped column, so pass an object read from the
            // table rather than a new one holding default values.
            imgDao.update(imgInfo);
        } catch (SQLException e) {
            LogUtil.log(TAG, e.getMessage());
        }
    }

    /**
     * The stored user, created with the defaults when there is none yet.
     */
    public PainByNumberInfoBean getPaintByNumberInfoBean() {
        try {
            // Only the first row counts. Creating it on the first read means later calls return
            // the same stored row.
            PainByNumberInfoBean bean = painDao.queryBuilder().queryForFirst();
            if (bean == null) {
                bean = new PainByNumberInfoBean();
                painDao.create(bean);
            }
            return bean;
        } catch (SQLException e) {
            LogUtil.log(TAG, e.getMessage());
            return null;
        }
    }

    public void updatePain(PainByNumberInfoBean bean) {
        try {
            painDao.createOrUpdate(bean);
        } catch (SQLException e) {
            LogUtil.log(TAG, e.getMessage());
        }
    }

    public TimeTable getLasteTime() {
        try {
            // Null both when no time has been stored yet and when the query fails.
            return timeDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            LogUtil.log(TAG, e.getMessage());
            return null;
        }
    }

    public void updateTime(TimeTable timeTable) {
        try {
            // TimeTable's id is supplied rather than generated, so writing id 1 again replaces the
            // stored day instead of adding a row.
            timeDao.createOrUpdate(timeTable);
        } catch (SQLException e) {
            LogUtil.log(TAG, e.getMessage());
        }
    }
}
