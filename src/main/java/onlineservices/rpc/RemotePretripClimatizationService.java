/*
 * Sets up the climatization feature when the service is created and saves its state when the
 * service is destroyed. onCreate builds a message broker, a preferences provider, a forwarding
 * handler and shared report-tracking objects, then constructs RemotePretripClimatization and calls
 * initialize. Messages posted to the handler are routed back into that instance through
 * handleDataMessage. onDestroy first writes the current state data plus a timestamp to the RPC
 * preferences file, then unsubscribes topics and destroys the instance.
 */
package onlineservices.rpc;

import common.system.mod4.acknowledgement.UnacknowledgedReportCache;
import common.system.mod4.logger.Logger;
import common.system.mod4.mindroid.HandlerSelfSender;
import common.system.mod4.mindroid.SharedPreferencesMode;
import common.system.mod4.mindroid.SharedPreferencesProvider;
import common.system.mod4.reports.LastSentReports;
import common.system.mod4.reports.SendingObserverFactory;

import coreservices.configuration.ConfigurationManager;

import java.time.Instant;
import java.util.Map;

import mindroid.app.Service;
import mindroid.content.SharedPreferences;
import mindroid.os.Bundle;
import mindroid.os.Handler;
import mindroid.os.Message;

import onlineservices.rpc.reports.DefaultPersistenceMapping;
import onlineservices.rpc.serialization.RpcSerializer;

import pubsub.broker.MessageBroker;

/**
 * Connected service for the RemotePretripClimatization feature.
 * <p>
 * The responsibility of this class is to initialize the background service.
 */
public class RemotePretripClimatizationService extends Service
{
    private static final Logger LOG = LoggerUtil.getLogger(RemotePretripClimatizationService.class);
    private static final String TIMESTAMP = "timestamp";

    private RemotePretripClimatization mRpc;
    private MessageBroker mMessageBroker;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate()
    {
        LOG.info("RPC Service initialization");
        var configurationManager = new ConfigurationManager();

        mMessageBroker = new MessageBroker();
        // Adapts the base context to the provider interface, translating each mode into the value
        // the mindroid preferences call expects.
        SharedPreferencesProvider sharedPreferencesProvider = (prefName, mode) -> getBaseContext().getSharedPreferences(
                prefName, mode.getMindroidValue());
        mSharedPreferences = sharedPreferencesProvider.apply("RPC");

        // mRpc is only dereferenced when a message arrives, so this relies on mRpc being assigned
        // below before any message is delivered.
        Handler rpcForwardingHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                mRpc.handleDataMessage((Bundle) msg.obj);
            }
        };

        // The same cache and sent-reports instances go to both the observer factory and the
        // feature object, so both read and update one shared record of reports.
        UnacknowledgedReportCache unacknowledgedReportCache = new UnacknowledgedReportCache();
        LastSentReports lastSentReports = new LastSentReports();
        SendingObserverFactory sendingObserverFactory = new SendingObserverFactory(unacknowledgedReportCache,
                lastSentReports, mMessageBroker, rpcForwardingHandler);

        mRpc = new RemotePretripClimatization(configurationManager, mMessageBroker, sharedPreferencesProvider,
                new RpcSerializer(), new HandlerSelfSender(rpcForwardingHandler),
                RpcConstants.VEHICLE_RESPONSE_TIMEOUT, unacknowledgedReportCache, lastSentReports,
                sendingObserverFactory);
        mRpc.initialize();
    }

    @Override
    public void onDestroy()
    {
        LOG.info("RPC Service destroy");
        // Save the cached state data to the sharedPreferences file.
        storeDataToSharedPreferences();
        // Unsubscribing before destroy stops broker messages from reaching the instance while it
        // is torn down.
        mRpc.removeAllSubscribedTopics(mMessageBroker);
        mRpc.destroy();
    }

    private void storeDataToSharedPreferences()
    {
        LOG.info("Saving data from cache to sharedPreferences file.");
        final SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
        final DefaultPersistenceMapping persistenceMapper = new DefaultPersistenceMapping(new RpcSerializer());

        // Instant.toString gives an ISO-8601 UTC form, stored under the timestamp key alongside
        // the mapped state values.
        sharedPreferencesEditor.putString(TIMESTAMP, Instant.now().toString());
        Map<String, String> valuesToPersist = persistenceMapper.apply(mRpc.getStateData());
        valuesToPersist.forEach(sharedPreferencesEditor::putString);
        sharedPreferencesEditor.commit();
    }
}
