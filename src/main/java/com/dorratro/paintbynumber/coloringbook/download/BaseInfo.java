/*
 * Gson maps the response keys b, a and c onto these three fields, so the JSON names must match the
 * annotations, not the Java field names.
 */
package com.dorratro.paintbynumber.coloringbook.download;

import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseInfo implements Serializable{
    @SerializedName("b")
    public boolean success;
    @SerializedName("a")
    public String msg;
    @SerializedName("c")
    public ArrayList<ImgInfo> data;
}
