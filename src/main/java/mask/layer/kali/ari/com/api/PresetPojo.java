/*
 * Sugar ORM record for one saved preset: a key, a display name, a filter number and that filter's
 * value kept as a string, with plain getters and setters. Because it is Serializable, it can also
 * be passed in a Bundle or Intent.
 */
package mask.layer.kali.ari.com.api;

import com.orm.SugarRecord;

import java.io.Serializable;

public class PresetPojo extends SugarRecord implements Serializable {

    public String presetKey;
    public String presetName;
    public int filterNumber;

    public String filterValue;

    /**
     * Sugar ORM creates loaded records through this no-argument constructor.
     */
    public PresetPojo(){

    }

    public PresetPojo(String presetKey, String presetName, int filterNumber, String filterValue){
        this.presetKey      =   presetKey;
        this.presetName     =   presetName;
        this.filterNumber   =   filterNumber;
        this.filterValue    =   filterValue;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public int getFilterNumber() {
        return filterNumber;
    }

    public void setFilterNumber(int filterNumber) {
        this.filterNumber = filterNumber;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public String getPresetKey() {
        return presetKey;
    }

    public void setPresetKey(String presetKey) {
        this.presetKey = presetKey;
    }

}
