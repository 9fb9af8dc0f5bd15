/*
 * Notification element with a single text value besides the inherited fields.
 */
package viwi.chargingmanagement.core.v0_1_0.models;

import viwi.common.v1_0.models.ViwiObject;

/**
 * A vehicle notification; its value is the name of a Value constant.
 */
public class NotificationObject extends ViwiObject {
    private String value;

    public String getValue() {
        return value;
    }
}
