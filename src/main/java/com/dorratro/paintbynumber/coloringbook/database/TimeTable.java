/*
 * Stores one update day under a supplied id, so writing the same id again replaces the day.
 */
package com.dorratro.paintbynumber.coloringbook.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The day of the last template update, as yyyy-MM-dd.
 */
@DatabaseTable(tableName = "TimeTable")
public class TimeTable {
    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String time;

    @DatabaseField
    public String tname;
}
