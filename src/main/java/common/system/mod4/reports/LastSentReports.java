/*
 * Remembers the newest report for each topic and replaces older ones; get returns null for a topic
 * that was never put.
 */
package common.system.mod4.reports;

import domain.vehicle.v2.models.PubSubMsgModel;

import java.util.HashMap;
import java.util.Map;

import pubsub.PubSubTopic;

/**
 * The last report sent or queued on each topic.
 */
public class LastSentReports
{
    private final Map<PubSubTopic, PubSubMsgModel> mReports = new HashMap<>();

    public void put(PubSubTopic topic, PubSubMsgModel report)
    {
        mReports.put(topic, report);
    }

    public PubSubMsgModel get(PubSubTopic topic)
    {
        return mReports.get(topic);
    }
}
