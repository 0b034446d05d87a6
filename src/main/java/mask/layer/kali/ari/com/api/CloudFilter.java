package mask.layer.kali.ari.com.api;

import com.zomato.photofilters.geometry.Point;

/**
 * A cloud filter's settings: saturation, contrast, brightness and vignette (shade) as the strings
 * the cloud gives, and the red, green and blue tone curves as points.
 */
public class CloudFilter {
    /**
     * The values stay strings, and each caller parses them.
     */
    String sat;
    String con;
    String bri;
    String sha;
    /**
     * The arrays are returned as held, so changing a point changes this filter.
     */
    Point[] red;
    Point[] green;
    Point[] blue;

    public String getSat() {
        return sat;
    }

    public String getCon() {
        return con;
    }

    public String getBri() {
        return bri;
    }

    public String getSha() {
        return sha;
    }

    public Point[] getRed() {
        return red;
    }

    public Point[] getGreen() {
        return green;
    }

    public Point[] getBlue() {
        return blue;
    }
}
