/*
 * Immutable pub/sub model holding a boxed target temperature, which may be null.
 */
package domain.vehicle.v2.models.climatization;

import domain.vehicle.v2.models.PubSubMsgModel;

public record ClimatizationSettings(Double targetTemperature) implements PubSubMsgModel {
}
