/*
 * Switch control element; a switchValue missing from the JSON stays false.
 */
package viwi.chargingmanagement.core.v0_1_0.models;

import viwi.common.v1_0.models.ViwiObject;

public class SwitchControlObject extends ViwiObject {
    private boolean switchValue;

    public boolean getSwitchValue() {
        return switchValue;
    }

    public void setSwitchValue(boolean switchValue) {
        this.switchValue = switchValue;
    }
}
