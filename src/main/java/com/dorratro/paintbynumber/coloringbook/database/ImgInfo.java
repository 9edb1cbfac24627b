/*
 * Maps one template to its table row. The id is supplied rather than generated, so two objects
 * with the same id refer to one row, and typeId is indexed for the per-section queries.
 */
package com.dorratro.paintbynumber.coloringbook.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One template. The bundled list and the config server both give it in JSON, read by Gson; the
 * flags are stored as 0 or 1.
 */
@DatabaseTable(tableName = "ImgInfo")
public class ImgInfo implements Serializable {
    @DatabaseField(id = true)
    public long id;

    /**
     * Also serves as the file name of the template's picture in the app's files directory, where
     * the activities and the adapter look for it.
     */
    @DatabaseField
    public String name;

    @DatabaseField(index = true)
    public String typeId;

    @DatabaseField
    public String typeName;

    @DatabaseField
    public int saleType;

    @DatabaseField
    public int isOffline;

    @DatabaseField
    public int isSvgDone;

    @DatabaseField
    public int isPngDone;

    @DatabaseField
    public int isSubscriptionUsed;

    @DatabaseField
    public String contentUrl;

    @DatabaseField
    public String path;

    public String getName() {
        return name;
    }
}
