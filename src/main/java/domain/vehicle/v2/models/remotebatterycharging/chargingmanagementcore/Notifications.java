/*
 * Pub/sub model wrapping a list of Value constants. The list is kept as passed, so later changes
 * to it show through getValues.
 */
package domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore;

import domain.vehicle.v2.models.PubSubMsgModel;

import java.util.List;

/**
 * The notifications the vehicle currently shows.
 */
public class Notifications implements PubSubMsgModel {

    private final List<Value> mValues;

    public Notifications(List<Value> values) {
        mValues = values;
    }

    public List<Value> getValues() {
        return mValues;
    }

    @Override
    public String toString() {
        return "Notifications{Values=" + mValues + '}';
    }
}
