package com.cyvato.o2oApp.experience.struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One experience of the list. It travels to ExperienceAreaActivity in the "data" extra.
 */
public class ExperienceItem implements Serializable {
    public int id;
    public String title;
    public String region;
    public String photo_index;
    public String photo_banner;
    // km from the user; the server sends it when it was given lat and lng, the list recomputes it
    public double distance;
    public ArrayList<String> tags;
    public MapPoint map;

    /**
     * Where the experience is; also the "latlng" extra of MapsActivity.
     */
    public static class MapPoint implements Serializable {
        public double marker_lat;
        public double marker_lng;
    }
}
