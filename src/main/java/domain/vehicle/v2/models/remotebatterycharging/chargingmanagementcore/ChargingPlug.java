/*
 * Declares no fields or methods, so instances carry no state.
 */
package domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore;

public class ChargingPlug {
}
