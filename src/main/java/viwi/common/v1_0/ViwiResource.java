/*
 * Names each charging management resource by its service, its resource segment and the model class
 * its elements are parsed into. getPath builds the collection path, and element ids are appended
 * to it directly.
 */
package viwi.common.v1_0;

import viwi.chargingmanagement.core.v0_1_0.models.ImmediateChargingOptionObject;
import viwi.chargingmanagement.core.v0_1_0.models.NotificationObject;
import viwi.chargingmanagement.core.v0_1_0.models.SwitchControlObject;
import viwi.chargingmanagement.core.v0_1_0.models.ValueControlObject;
import viwi.common.v1_0.models.ViwiObject;

public enum ViwiResource {
    RBC_IMMEDIATE_CHARGING_OPTION("chargingmanagement", "immediatechargingoptions",
            ImmediateChargingOptionObject.class),
    RBC_SWITCH_CONTROL("chargingmanagement", "switchcontrols", SwitchControlObject.class),
    RBC_VALUE_CONTROL("chargingmanagement", "valuecontrols", ValueControlObject.class),
    RBC_NOTIFICATION("chargingmanagement", "notifications", NotificationObject.class);

    private final String mService;
    private final String mResource;
    private final Class<? extends ViwiObject> mObjectClass;

    ViwiResource(String service, String resource, Class<? extends ViwiObject> objectClass) {
        mService = service;
        mResource = resource;
        mObjectClass = objectClass;
    }

    public String getService() {
        return mService;
    }

    public String getPath() {
        // For example, RBC_SWITCH_CONTROL gives "/chargingmanagement/switchcontrols/", and the
        // tests append ids such as "a1" to it.
        return "/" + mService + "/" + mResource + "/";
    }

    public Class<? extends ViwiObject> getObjectClass() {
        return mObjectClass;
    }
}
