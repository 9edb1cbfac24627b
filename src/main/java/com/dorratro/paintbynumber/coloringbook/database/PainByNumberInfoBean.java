/*
 * Holds the user row behind private fields with accessors. The id is generated on insert, and a
 * new bean starts with user type 0, no subscription and a count of zero.
 */
package com.dorratro.paintbynumber.coloringbook.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The user's row: user type (0 by default; 100 and 200 change the access rules), subscription,
 * and how many reward popups were closed without the video.
 */
@DatabaseTable(tableName = "PainByNumberInfoBean")
public class PainByNumberInfoBean {
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    private int userType;

    /**
     * Readable only through isUserSubscription, since the class offers no setter.
     */
    @DatabaseField
    private boolean userSubscription;

    @DatabaseField
    private int notWatchVideoCount;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isUserSubscription() {
        return userSubscription;
    }

    public int getNotWatchVideoCount() {
        return notWatchVideoCount;
    }

    public void setNotWatchVideoCount(int notWatchVideoCount) {
        this.notWatchVideoCount = notWatchVideoCount;
    }
}
