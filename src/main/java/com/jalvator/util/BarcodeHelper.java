package com.jalvator.util;

import com.google.zxing.oned.UPCEReader;

/**
 * Barcode text conversions for the product search.
 */
public final class BarcodeHelper {

    private BarcodeHelper() {
    }

    /** The UPC-A form (12 digits) of a UPC-E code, as the product search looks it up. */
    public static String toUpcA(String upcE) {
        return UPCEReader.convertUPCEtoUPCA(upcE);
    }
}
