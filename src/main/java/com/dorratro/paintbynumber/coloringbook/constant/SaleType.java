/*
 * Sale codes matched against ImgInfo.saleType: free 0, video 1, premium 2.
 */
package com.dorratro.paintbynumber.coloringbook.constant;

public class SaleType {
    public static int freeType = 0;
    public static int videoType = 1;
    public static int premiumType = 2;
}
