/*
 * Maps one row of the UserWork table through ORMLite, with each annotated field stored as a
 * column. The getters and setters read and write those fields directly, with no checks or
 * conversion. A user's painting is kept as plain values: paint paths and finish colours as JSON
 * strings, plus the SVG file name, a type name and type id, a paint time, a finished flag and an
 * image info id.
 */
package com.dorratro.paintbynumber.coloringbook.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserWork")
public class UserWork {
    /**
     * generatedId lets the database assign this key on insert, and ORMLite writes it back into the
     * object. The field is public, so it can also be set directly or through setId.
     */
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    private String typeName;

    @DatabaseField
    private String paintPathJson;

    @DatabaseField
    private String svgFileName;

    @DatabaseField
    private long paintTime;

    /**
     * Stored as an int rather than a boolean, so any int value a caller sets is saved and read
     * back unchanged.
     */
    @DatabaseField
    private int isFinished;

    @DatabaseField
    private long imgInfoId;

    @DatabaseField
    private String typeId;

    @DatabaseField
    private String finishColorJson;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPaintPathJson() {
        return paintPathJson;
    }

    public void setPaintPathJson(String paintPathJson) {
        this.paintPathJson = paintPathJson;
    }

    public String getSvgFileName() {
        return svgFileName;
    }

    public void setSvgFileName(String svgFileName) {
        this.svgFileName = svgFileName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPaintTime() {
        return paintTime;
    }

    public void setPaintTime(long paintTime) {
        this.paintTime = paintTime;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getFinishColorJson() {
        return finishColorJson;
    }

    public void setFinishColorJson(String finishColorJson) {
        this.finishColorJson = finishColorJson;
    }

    public long getImgInfoId() {
        return imgInfoId;
    }

    public void setImgInfoId(long imgInfoId) {
        this.imgInfoId = imgInfoId;
    }
}
