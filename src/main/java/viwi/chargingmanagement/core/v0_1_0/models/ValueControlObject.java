/*
 * Value control element whose numeric current value is null when missing from the JSON.
 */
package viwi.chargingmanagement.core.v0_1_0.models;

import viwi.common.v1_0.models.ViwiObject;

public class ValueControlObject extends ViwiObject {
    private Double currentValue;

    public Double getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(Double currentValue) {
        this.currentValue = currentValue;
    }
}
