/*
 * Publishes a report through the broker and reacts to the result codes the broker reports back. A
 * result of 200 or 202 records the report in both the unacknowledged cache and the last-sent
 * reports. It then posts a bundle holding the topic under SENT_TOPIC to the handler's thread. Any
 * other code leaves both stores and the handler untouched.
 */
package common.system.mod4.reports;

import common.system.mod4.acknowledgement.UnacknowledgedReportCache;
import common.system.mod4.mindroid.HandlerSelfSender;

import domain.vehicle.v2.models.PubSubMsgModel;

import mindroid.os.Bundle;
import mindroid.os.Handler;

import pubsub.PubSubTopic;
import pubsub.broker.MessageBroker;

/**
 * Publishes reports and observes their results.
 */
public class SendingObserverFactory
{
    /** Key of the report topic in the Bundle sent to the handler once a report is sent or queued. */
    public static final String SENT_TOPIC = "sentTopic";

    private final UnacknowledgedReportCache mUnacknowledgedReportCache;
    private final LastSentReports mLastSentReports;
    private final MessageBroker mMessageBroker;
    private final HandlerSelfSender mSender;

    public SendingObserverFactory(UnacknowledgedReportCache unacknowledgedReportCache,
            LastSentReports lastSentReports, MessageBroker messageBroker, Handler handler)
    {
        mUnacknowledgedReportCache = unacknowledgedReportCache;
        mLastSentReports = lastSentReports;
        mMessageBroker = messageBroker;
        mSender = new HandlerSelfSender(handler);
    }

    /**
     * On result 200 (sent) or 202 (queued) records the report and tells the handler.
     */
    public void send(PubSubTopic topic, PubSubMsgModel report)
    {
        // Metadata is passed as null. isFinal is not consulted, so every callback that carries 200
        // or 202, such as a 202 followed by a 200, records and posts again.
        mMessageBroker.publish(topic, report, null, (tId, isFinal, resultCode) ->
        {
            if (resultCode == 200 || resultCode == 202)
            {
                mUnacknowledgedReportCache.put(topic, report);
                mLastSentReports.put(topic, report);
                Bundle bundle = new Bundle();
                bundle.putObject(SENT_TOPIC, topic);
                mSender.send(bundle);
            }
        });
    }
}
