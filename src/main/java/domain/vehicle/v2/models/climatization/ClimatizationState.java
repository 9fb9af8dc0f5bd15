/*
 * Immutable pub/sub model carrying the climatization state as a string.
 */
package domain.vehicle.v2.models.climatization;

import domain.vehicle.v2.models.PubSubMsgModel;

public record ClimatizationState(String state) implements PubSubMsgModel {
}
