/*
 * Opens the app's SQLite file at schema version 1. When the file is first created, it makes the
 * template, user, update-time and UserWork tables from their OrmLite annotations.
 */
package com.dorratro.paintbynumber.coloringbook.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "paint_by_number.db";
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // An SQL error here is rethrown unchecked, so opening the database fails instead of
            // carrying on without a table.
            TableUtils.createTableIfNotExists(connectionSource, ImgInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, PainByNumberInfoBean.class);
            TableUtils.createTableIfNotExists(connectionSource, TimeTable.class);
            TableUtils.createTableIfNotExists(connectionSource, UserWork.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This step changes nothing, so raising DATABASE_VERSION alone leaves existing tables exactly
     * as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
