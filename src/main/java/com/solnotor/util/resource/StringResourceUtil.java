/*
 * Resolves display labels. A string starting with "res:" is a key into the given Properties, and
 * any other string is returned unchanged.
 */
package com.solnotor.util.resource;

import java.util.Properties;

public class StringResourceUtil {
    
    public static final String RES_PROTOCOL = "res:";
    
    public StringResourceUtil() {
        super();
    }
    
    
    public static String getDisplayLabel(String labelRes,Properties displayLabels) {
        if (labelRes.startsWith(RES_PROTOCOL)) {
            String resKey = labelRes.substring(RES_PROTOCOL.length());
            // "res:title" looks up "title". A missing key makes getProperty return null.
            return displayLabels.getProperty(resKey);
        } else {
            return labelRes;
        }
    }

}
