/*
 * Declares the outbound cloud report topics and their inbound ack topics, all on CLOUD_MQTT, which
 * RemotePretripClimatization pairs in its maps. Because getPubSubTopic interns by name, these
 * constants are the same objects that any other lookup of these names returns, so == comparisons
 * on them are valid.
 */
package onlineservices.rpc;

import pubsub.PubSubTopic;

import static pubsub.PubSubTopic.Channel.CLOUD_MQTT;
import static pubsub.PubSubTopic.Direction.IN;
import static pubsub.PubSubTopic.Direction.OUT;

/**
 * Constants of the Rpc feature. Each inbound ack topic matches the outbound report of the same
 * name without the Ack suffix.
 */
public abstract class RpcConstants
{
    /** Milliseconds to wait for the vehicle to answer a request. */
    public static final long VEHICLE_RESPONSE_TIMEOUT = 30_000;

    // MQTT, outbound
    public static final PubSubTopic CLIMA_STATE_REPORT =
            PubSubTopic.getPubSubTopic("RpcClimaStateReport", CLOUD_MQTT, OUT);
    /**
     * A name registered earlier with another channel or direction keeps that earlier channel and
     * direction, even though this call passes different ones.
     */
    public static final PubSubTopic SETTINGS_REPORT = PubSubTopic.getPubSubTopic("RpcSettingsReport", CLOUD_MQTT, OUT);
    public static final PubSubTopic WINDOW_HEATING_STATE_REPORT =
            PubSubTopic.getPubSubTopic("RpcWindowHeatingStateReport", CLOUD_MQTT, OUT);

    // MQTT, inbound
    public static final PubSubTopic CLIMA_STATE_REPORT_ACK =
            PubSubTopic.getPubSubTopic("RpcClimaStateReportAck", CLOUD_MQTT, IN);
    public static final PubSubTopic SETTINGS_REPORT_ACK =
            PubSubTopic.getPubSubTopic("RpcSettingsReportAck", CLOUD_MQTT, IN);
    public static final PubSubTopic WINDOW_HEATING_STATE_REPORT_ACK =
            PubSubTopic.getPubSubTopic("RpcWindowHeatingStateReportAck", CLOUD_MQTT, IN);
}
