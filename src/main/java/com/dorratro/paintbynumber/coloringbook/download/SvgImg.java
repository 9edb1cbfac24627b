/*
 * Gson record holding a typeId, a name and a list of ImgInfo read from the JSON key template.
 */
package com.dorratro.paintbynumber.coloringbook.download;

import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SvgImg implements Serializable{
    @SerializedName("typeId")
    public String typeId;

    @SerializedName("name")
    public String name;

    @SerializedName("template")
    public ArrayList<ImgInfo> templates;
}
