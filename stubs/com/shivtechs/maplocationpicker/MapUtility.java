// Stand-in for com.shivtechs.maplocationpicker's MapUtility (a Google Maps location picker that no
// registry here serves): the key it is given and the names of the result's extras.
package com.shivtechs.maplocationpicker;

public class MapUtility {
    public static String apiKey;
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "long";
}
