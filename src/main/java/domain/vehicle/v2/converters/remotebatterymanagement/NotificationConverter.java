/*
 * Turns ViWi notification objects into the pub/sub Notifications model by matching each object's
 * value against the names of the Value constants.
 */
package domain.vehicle.v2.converters.remotebatterymanagement;

import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.Notifications;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import viwi.chargingmanagement.core.v0_1_0.models.NotificationObject;

public class NotificationConverter {

    /**
     * A notification whose value names no Value constant is left out.
     */
    public Notifications convertFromViwiModelCollection(Collection<NotificationObject> notificationObjects) {
        List<Value> values = new ArrayList<>();
        for (NotificationObject notificationObject : notificationObjects) {
            // The match is exact and case sensitive. Input order is kept, duplicates stay, a null
            // value matches nothing, and empty input gives an empty list.
            Arrays.stream(Value.values()).filter(value -> value.name().equals(notificationObject.getValue()))
                    .findFirst().ifPresent(values::add);
        }
        return new Notifications(values);
    }
}
