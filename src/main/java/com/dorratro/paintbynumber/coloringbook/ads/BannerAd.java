/*
 * Banner ad that AdManager builds in initialize and loads from showBanner.
 */
package com.dorratro.paintbynumber.coloringbook.ads;

public class BannerAd {
    private String logTag = "Mopub==banner";
    private boolean loaded;

    public BannerAd() {
    }

    public void load() {
    }

}
