/*
 * Describes a filter by name, with paid and cloud flags, an optional file path, a map from filter
 * number to value, and CloudFilter info. Each constructor sets only some of these, and the rest
 * keep their defaults of false or null.
 */
package mask.layer.kali.ari.com.api;

import java.util.HashMap;

public class Filter {
    String filterName;
    boolean isPaid;
    boolean isCloud;
    String filePath;
    HashMap<Integer, String> filterlist;

    public CloudFilter getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(CloudFilter cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    CloudFilter cloudInfo;

    public boolean isCloud() {
        return isCloud;
    }

    public void setCloud(boolean cloud) {
        isCloud = cloud;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public HashMap<Integer, String> getFilterlist() {
        return filterlist;
    }

    public void setFilterlist(HashMap<Integer, String> filterlist) {
        this.filterlist = filterlist;
    }



    /**
     * Leaves isCloud false, and cloudInfo, filterlist and filePath null.
     */
    public Filter(String filterName, boolean isPaid) {
        this.filterName = filterName;
        this.isPaid = isPaid;
    }
    /**
     * Leaves filterlist and filePath null.
     */
    public Filter(String filterName, boolean isPaid,boolean isCloud,CloudFilter cloudInfo) {
        this.filterName = filterName;
        this.isPaid = isPaid;
        this.isCloud=isCloud;
        this.cloudInfo=cloudInfo;
    }

    /**
     * Leaves isPaid and isCloud false, and cloudInfo and filePath null.
     */
    public Filter(String filterName, HashMap<Integer, String> filterlist) {
        this.filterName = filterName;
        this.filterlist = filterlist;

    }


}
