/*
 * Immutable pub/sub model; active is boxed, so it may be null.
 */
package domain.vehicle.v2.models.climatization;

import domain.vehicle.v2.models.PubSubMsgModel;

public record WindowHeatingState(Boolean active) implements PubSubMsgModel {
}
