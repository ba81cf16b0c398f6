/*
 * Gson target for the promo server's reply: a status string and a data object; setSku replaces
 * that data's in-app list with a single SKU.
 */
package system.booster;

import java.util.ArrayList;
import java.util.Arrays;

public class SystemBooster {

    private String status;
    private SystemBoosterData data;

    public SystemBoosterData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setSku(final String sku) {
        if (data != null) {
            data.setSku(new ArrayList<String>(Arrays.asList(new String[]{sku})));
        }
    }
}
