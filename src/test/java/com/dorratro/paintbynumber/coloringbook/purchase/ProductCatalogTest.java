package com.dorratro.paintbynumber.coloringbook.purchase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProductCatalogTest {

    @Test
    public void givesPricesWithTheDefaultForNoId() {
        assertEquals(5.99, ProductCatalog.getPrice(ProductCatalog.weekProductId), 0);
        assertEquals(4.99, ProductCatalog.getPrice(ProductCatalog.noAdsProductId), 0);
        assertEquals(5.99, ProductCatalog.getPrice(null), 0);
    }

    @Test
    public void givesProductIdsWithTheDefaultForNoId() {
        assertEquals("com.paint.ly.colorbynumber.noads", ProductCatalog.getProductId(ProductCatalog.noAdsProductId));
        assertEquals("com.pixelart.purchase", ProductCatalog.getProductId(null));
        ProductCatalog.getWeekProductIds();
        assertEquals(1, ProductCatalog.getWeekProductIds().size());
        assertEquals(ProductCatalog.noAdsProductId, ProductCatalog.getNoAdsProductIds().get(0));
    }
}
