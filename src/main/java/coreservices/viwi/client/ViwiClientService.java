/*
 * On creation it builds a message broker and registers the immediate charging options handler and
 * the notifications handler as providers of their topics. Building each handler looks up the ViWi
 * service clients for its resources. A client that does not exist yet is created, which starts its
 * HTTP and WebSocket clients.
 */
package coreservices.viwi.client;

import coreservices.viwi.client.handler.remotebatterychargemanagement.ViwiClientHandlerImmediateChargingOptions;
import coreservices.viwi.client.handler.remotebatterychargemanagement.ViwiClientHandlerNotifications;

import mindroid.app.Service;
import mindroid.util.Log;

import pubsub.PubSubTopic;
import pubsub.broker.MessageBroker;

/**
 * Registers the ViWi client handlers as providers of their pub/sub topics.
 */
public class ViwiClientService extends Service {
    private static final String LOG_TAG = ViwiClientService.class.getSimpleName();

    @Override
    public void onCreate() {
        MessageBroker messageBroker = new MessageBroker();
        messageBroker.registerProvider(PubSubTopic.BatteryChargeManagement.Vehicle.IMMEDIATE_CHARGING_OPTIONS,
                new ViwiClientHandlerImmediateChargingOptions());
        messageBroker.registerProvider(PubSubTopic.BatteryChargeManagement.Vehicle.NOTIFICATIONS,
                new ViwiClientHandlerNotifications());
        Log.d(LOG_TAG, "ViWi client handlers registered.");
    }
}
