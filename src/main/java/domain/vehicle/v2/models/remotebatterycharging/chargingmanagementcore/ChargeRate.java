/*
 * Record holding one Double value, which may be null.
 */
package domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore;

public record ChargeRate(Double value) {}
