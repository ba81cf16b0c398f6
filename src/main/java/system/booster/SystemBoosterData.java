/*
 * Holds the data part of the promo reply as Gson fills it: a bundle id, a store id, the list of
 * in-app ids, and dates read from start_date and end_date.
 */
package system.booster;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SystemBoosterData {

    private String bundleid;
    private String itunesid;

    /**
     * Starts as an empty list, so a reply that omits inapps gives a list of size zero.
     */
    private List<String> inapps = new ArrayList<>();

    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;

    public String getBundleid() {
        return bundleid;
    }

    public String getItunesid() {
        return itunesid;
    }

    public List<String> getInapps() {
        return inapps;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setSku(final List<String> inapps) {
        this.inapps = inapps;
    }
}
