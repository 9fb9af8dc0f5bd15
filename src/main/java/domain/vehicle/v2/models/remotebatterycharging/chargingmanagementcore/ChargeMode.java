/*
 * Immutable wrapper around one string value, with record equality and hashing.
 */
package domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore;

public record ChargeMode(String value) {}
