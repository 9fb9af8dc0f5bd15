/*
 * Interned topic identities: each name maps to exactly one PubSubTopic held in a process-wide
 * concurrent map. Because equals and hashCode are not overridden, topics are compared and hashed
 * by reference, which interning makes consistent. The nested classes group fixed local inbound
 * topics, which are created when each nested class is first initialized.
 */
package pubsub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static pubsub.PubSubTopic.Channel.LOCAL;
import static pubsub.PubSubTopic.Direction.IN;

public final class PubSubTopic
{
    public enum Channel
    {
        LOCAL, CLOUD_MQTT
    }

    public enum Direction
    {
        IN, OUT
    }

    /**
     * Entries are only ever added, so every name requested stays registered for the life of the
     * process.
     */
    private static final Map<String, PubSubTopic> sTopics = new ConcurrentHashMap<>();

    private final String mName;
    private final Channel mChannel;
    private final Direction mDirection;

    private PubSubTopic(String name, Channel channel, Direction direction)
    {
        mName = name;
        mChannel = channel;
        mDirection = direction;
    }

    /**
     * Returns the one topic of this name, created on its first request, so topics compare by
     * reference. A later request keeps the channel and direction of the first.
     */
    public static PubSubTopic getPubSubTopic(String name, Channel channel, Direction direction)
    {
        // computeIfAbsent on a ConcurrentHashMap is atomic per key, so two threads requesting a
        // new name at the same time get the same instance.
        return sTopics.computeIfAbsent(name, topicName -> new PubSubTopic(topicName, channel, direction));
    }

    public String getName()
    {
        return mName;
    }

    @Override
    public String toString()
    {
        // For example, "ClimatizationState(LOCAL, IN)".
        return mName + "(" + mChannel + ", " + mDirection + ")";
    }

    public static final class BatteryChargeManagement
    {
        public static final class Vehicle
        {
            public static final PubSubTopic IMMEDIATE_CHARGING_OPTIONS =
                    getPubSubTopic("BcmImmediateChargingOptions", LOCAL, IN);
            public static final PubSubTopic NOTIFICATIONS = getPubSubTopic("BcmNotifications", LOCAL, IN);
        }
    }

    public static final class Climatization
    {
        public static final class Vehicle
        {
            public static final PubSubTopic CLIMATIZATION_STATE = getPubSubTopic("ClimatizationState", LOCAL, IN);
            public static final PubSubTopic CLIMATIZATION_SETTINGS =
                    getPubSubTopic("ClimatizationSettings", LOCAL, IN);
            public static final PubSubTopic WINDOW_HEATING_STATE = getPubSubTopic("WindowHeatingState", LOCAL, IN);
        }
    }
}
