package mask.layer.kali.ari.com.api;

import java.util.ArrayList;
import java.util.HashMap;

import mask.layer.kali.ari.com.filters.GlichStoreFilter;

/**
 * A cloud filter document of the "cloudfilters" collection, as the home feed reads it: its name and
 * image path, the filter map (filter number to value), up to four tone curves and a glitch filter.
 */
public class CloudData {
    String filterName;
    String path;
    /**
     * The map and lists are returned as held, not copied, so a caller's change shows here.
     */
    HashMap<String, String> allFilters;
    /**
     * Any of the four curve lists, or the glitch filter, is null when not set.
     */
    ArrayList<String> zeroCnt;
    ArrayList<String> oneCnt;
    ArrayList<String> twoCnt;
    ArrayList<String> threeCnt;
    GlichStoreFilter glitchFilter;

    public String getFilterName() {
        return filterName;
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, String> getAllFilters() {
        return allFilters;
    }

    public ArrayList<String> getZeroCnt() {
        return zeroCnt;
    }

    public ArrayList<String> getOneCnt() {
        return oneCnt;
    }

    public ArrayList<String> getTwoCnt() {
        return twoCnt;
    }

    public ArrayList<String> getThreeCnt() {
        return threeCnt;
    }

    public GlichStoreFilter getGlitchFilter() {
        return glitchFilter;
    }
}
