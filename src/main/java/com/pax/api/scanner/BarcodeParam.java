package com.pax.api.scanner;

import java.util.Map;

/**
 * Scanner settings as key/value pairs, e.g. "preferences_use_front_ccd" to Boolean. paramMap
 * starts null; the scanner managers fill it.
 */
public class BarcodeParam {
    public Map<String, Object> paramMap;

    public BarcodeParam() {
    }
}
