package domain.vehicle.v2.models;

/**
 * Marker for every model that travels over the pub/sub broker.
 */
public interface PubSubMsgModel {
}
