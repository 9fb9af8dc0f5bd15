/*
 * Keeps only the most recent report put for each pub/sub topic; a later put replaces the earlier
 * one, and removing an absent topic changes nothing.
 */
package common.system.mod4.acknowledgement;

import domain.vehicle.v2.models.PubSubMsgModel;

import java.util.HashMap;
import java.util.Map;

import pubsub.PubSubTopic;

/**
 * The report sent or queued on each topic that the cloud has not acknowledged yet.
 */
public class UnacknowledgedReportCache
{
    private final Map<PubSubTopic, PubSubMsgModel> mReports = new HashMap<>();

    public void put(PubSubTopic topic, PubSubMsgModel report)
    {
        mReports.put(topic, report);
    }

    public void remove(PubSubTopic topic)
    {
        mReports.remove(topic);
    }
}
