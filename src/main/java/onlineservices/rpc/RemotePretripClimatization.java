/*
 * Forwards vehicle climatization values from the local broker to the cloud as reports, and clears
 * cloud acknowledgements from the unacknowledged report cache. Broker callbacks only pack the
 * topic and model into a bundle for the self sender, so all state changes happen later in
 * handleDataMessage on the handler thread. initialize must run first: it restores persisted
 * values, sets the clima variant, subscribes, registers an RpcInitializationJob and reports the
 * restored values. A bundle carrying SendingObserverFactory.SENT_TOPIC marks one report as sent
 * and advances that job. destroy only makes later messages ignored; removeAllSubscribedTopics ends
 * the subscriptions.
 */
package onlineservices.rpc;

import common.system.mod4.acknowledgement.UnacknowledgedReportCache;
import common.system.mod4.logger.Logger;
import common.system.mod4.mindroid.HandlerSelfSender;
import common.system.mod4.mindroid.SharedPreferencesProvider;
import common.system.mod4.reports.LastSentReports;
import common.system.mod4.reports.SendingObserverFactory;

import coreservices.configuration.ConfigurationManager;

import domain.vehicle.v2.models.PubSubMsgModel;
import domain.vehicle.v2.models.climatization.ClimatizationSettings;
import domain.vehicle.v2.models.climatization.ClimatizationState;
import domain.vehicle.v2.models.climatization.WindowHeatingState;

import java.util.Map;

import mindroid.os.Bundle;

import onlineservices.rpc.data.ClimaVariant;
import onlineservices.rpc.data.ClimatizationStateData;
import onlineservices.rpc.event.RpcInitializationJob;
import onlineservices.rpc.reports.DefaultPersistenceMapping;
import onlineservices.rpc.serialization.RpcSerializer;

import pubsub.PubSubTopic;
import pubsub.PubSubTopic.Climatization.Vehicle;
import pubsub.broker.MessageBroker;

/**
 * Reports the climatization values of the vehicle to the cloud. Every message is handled on the
 * handler thread, in handleDataMessage.
 */
public class RemotePretripClimatization
{
    private static final Logger LOG = LoggerUtil.getLogger(RemotePretripClimatization.class);
    private static final String TOPIC = "topic";
    private static final String MODEL = "model";
    /**
     * Maps each subscribed vehicle topic to the cloud topic its value is reported on; for example,
     * a ClimatizationSettings message is reported on RpcSettingsReport.
     */
    private static final Map<PubSubTopic, PubSubTopic> REPORT_TOPICS = Map.of(
            Vehicle.CLIMATIZATION_STATE, RpcConstants.CLIMA_STATE_REPORT,
            Vehicle.CLIMATIZATION_SETTINGS, RpcConstants.SETTINGS_REPORT,
            Vehicle.WINDOW_HEATING_STATE, RpcConstants.WINDOW_HEATING_STATE_REPORT);
    /**
     * Maps each subscribed ack topic to the report it confirms; that report topic is the key
     * removed from the unacknowledged cache.
     */
    private static final Map<PubSubTopic, PubSubTopic> ACKNOWLEDGED_REPORT_TOPICS = Map.of(
            RpcConstants.CLIMA_STATE_REPORT_ACK, RpcConstants.CLIMA_STATE_REPORT,
            RpcConstants.SETTINGS_REPORT_ACK, RpcConstants.SETTINGS_REPORT,
            RpcConstants.WINDOW_HEATING_STATE_REPORT_ACK, RpcConstants.WINDOW_HEATING_STATE_REPORT);

    private final ConfigurationManager mConfigurationManager;
    private final MessageBroker mMessageBroker;
    private final SharedPreferencesProvider mSharedPreferencesProvider;
    private final RpcSerializer mSerializer;
    private final HandlerSelfSender mSelfSender;
    private final UnacknowledgedReportCache mUnacknowledgedReportCache;
    private final LastSentReports mLastSentReports;
    private final SendingObserverFactory mSendingObserverFactory;
    private final ClimatizationStateData mStateData = new ClimatizationStateData();
    /**
     * Kept in a field so that unsubscribe gets the same object that subscribe registered; a new
     * this::forward would be a different object and would not be removed.
     */
    private final MessageBroker.Subscriber mSubscriber = this::forward;
    /**
     * Once set, every message is dropped, but the subscriptions stay until
     * removeAllSubscribedTopics.
     */
    private boolean mDestroyed;

    /**
     * vehicleResponseTimeout is unused as long as no request goes to the vehicle.
     */
    public RemotePretripClimatization(ConfigurationManager configurationManager, MessageBroker messageBroker,
            SharedPreferencesProvider sharedPreferencesProvider, RpcSerializer serializer,
            HandlerSelfSender selfSender, long vehicleResponseTimeout,
            UnacknowledgedReportCache unacknowledgedReportCache, LastSentReports lastSentReports,
            SendingObserverFactory sendingObserverFactory)
    {
        mConfigurationManager = configurationManager;
        mMessageBroker = messageBroker;
        mSharedPreferencesProvider = sharedPreferencesProvider;
        mSerializer = serializer;
        mSelfSender = selfSender;
        mUnacknowledgedReportCache = unacknowledgedReportCache;
        mLastSentReports = lastSentReports;
        mSendingObserverFactory = sendingObserverFactory;
    }

    /**
     * Messages delivered while subscribing are handled after this returns, on the same thread.
     */
    public void initialize()
    {
        // Restoring comes before the first reports so that they carry the persisted values; a key
        // that was never stored restores as null, and report then skips it.
        new DefaultPersistenceMapping(mSerializer).restore(mSharedPreferencesProvider.apply("RPC"), mStateData);
        // valueOf throws IllegalArgumentException for a configured name other than DEFAULT or
        // WINDOW_HEATING; a missing key falls back to DEFAULT.
        mStateData.setCurrentClimaVariant(ClimaVariant.valueOf(
                mConfigurationManager.getString("rpc.climaVariant", ClimaVariant.DEFAULT.name())));
        LOG.info("Clima variant " + mStateData.getCurrentClimaVariant());
        // Subscribing may replay queued messages synchronously, but forward only posts them, so
        // they are handled after initialize returns.
        REPORT_TOPICS.keySet().forEach(topic -> mMessageBroker.subscribe(topic, mSubscriber));
        ACKNOWLEDGED_REPORT_TOPICS.keySet().forEach(topic -> mMessageBroker.subscribe(topic, mSubscriber));
        // Registered before the reports go out so that their sent notices find the job; it
        // replaces any earlier job of the same class.
        mStateData.addCurrentJob(new RpcInitializationJob());
        report(RpcConstants.CLIMA_STATE_REPORT, mStateData.getClimatizationState());
        report(RpcConstants.SETTINGS_REPORT, mStateData.getClimatizationSettings());
        report(RpcConstants.WINDOW_HEATING_STATE_REPORT, mStateData.getWindowHeatingState());
    }

    public void handleDataMessage(Bundle bundle)
    {
        if (mDestroyed)
        {
            return;
        }
        PubSubTopic sentTopic = (PubSubTopic) bundle.getObject(SendingObserverFactory.SENT_TOPIC);
        PubSubTopic topic = (PubSubTopic) bundle.getObject(TOPIC);
        PubSubMsgModel model = (PubSubMsgModel) bundle.getObject(MODEL);
        // A sent notice is checked first, then an acknowledgement, else a vehicle value; bundles
        // built by forward never carry SENT_TOPIC.
        if (sentTopic != null)
        {
            onReportSent(sentTopic);
        }
        else if (ACKNOWLEDGED_REPORT_TOPICS.containsKey(topic))
        {
            mUnacknowledgedReportCache.remove(ACKNOWLEDGED_REPORT_TOPICS.get(topic));
        }
        else
        {
            // The value is stored even when report then skips it as unchanged, so getStateData
            // always holds the latest received value.
            if (model instanceof ClimatizationState state)
            {
                mStateData.setClimatizationState(state);
            }
            else if (model instanceof ClimatizationSettings settings)
            {
                mStateData.setClimatizationSettings(settings);
            }
            else
            {
                // Any other model is treated as a window heating state; this relies on only the
                // three vehicle topics reaching this branch.
                mStateData.setWindowHeatingState((WindowHeatingState) model);
            }
            report(REPORT_TOPICS.get(topic), model);
        }
    }

    /**
     * Any broker works here because all instances share one process-wide table.
     */
    public void removeAllSubscribedTopics(MessageBroker messageBroker)
    {
        REPORT_TOPICS.keySet().forEach(topic -> messageBroker.unsubscribe(topic, mSubscriber));
        ACKNOWLEDGED_REPORT_TOPICS.keySet().forEach(topic -> messageBroker.unsubscribe(topic, mSubscriber));
    }

    public void destroy()
    {
        mDestroyed = true;
    }

    public ClimatizationStateData getStateData()
    {
        return mStateData;
    }

    private void forward(PubSubTopic topic, PubSubMsgModel model, Bundle metaData)
    {
        Bundle bundle = new Bundle();
        bundle.putObject(TOPIC, topic);
        bundle.putObject(MODEL, model);
        mSelfSender.send(bundle);
    }

    /**
     * Nothing is sent for a null value or for one equal to the last report on that topic; for
     * example, a restored state that equals the last sent state is not reported again.
     */
    private void report(PubSubTopic reportTopic, PubSubMsgModel report)
    {
        if (report != null && !report.equals(mLastSentReports.get(reportTopic)))
        {
            LOG.info("Reporting " + report + " on " + reportTopic);
            mSendingObserverFactory.send(reportTopic, report);
        }
    }

    private void onReportSent(PubSubTopic reportTopic)
    {
        // Once no initialization job is registered, sent notices are ignored.
        RpcInitializationJob job = mStateData.getCurrentJob(RpcInitializationJob.class);
        if (job == null)
        {
            return;
        }
        // The reference comparison holds because each topic name yields a single PubSubTopic
        // instance.
        if (reportTopic == RpcConstants.CLIMA_STATE_REPORT)
        {
            job.setClimaStateReportSent(true);
        }
        else if (reportTopic == RpcConstants.SETTINGS_REPORT)
        {
            job.setSettingsReportSent(true);
        }
        else
        {
            job.setWindowHeatingStateReportSent(true);
        }
        // Runs after every notice; the job itself decides whether all reports are done.
        job.tryFinishInitialization(mStateData);
    }
}
