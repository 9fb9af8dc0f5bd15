/*
 * Forwards the vehicle's charging notifications from a ViWi charging-management service to pubsub,
 * in one direction only. After a subscribe, each data update or deletion on the notification
 * resource reloads the whole cached notification collection. Only NotificationObject entries are
 * kept; they are converted and published on the NOTIFICATIONS topic. Publishes from pubsub and
 * ViWi responses are only logged as errors.
 */
package coreservices.viwi.client.handler.remotebatterychargemanagement;

import coreservices.viwi.client.ViwiRequestMethod;
import coreservices.viwi.client.ViwiServiceClient;
import coreservices.viwi.client.handler.ViwiClientHandler;

import domain.vehicle.v2.converters.remotebatterymanagement.NotificationConverter;
import domain.vehicle.v2.models.PubSubMsgModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import mindroid.os.Bundle;
import mindroid.util.Log;

import pubsub.PubSubTopic;

import viwi.chargingmanagement.core.v0_1_0.models.NotificationObject;
import viwi.common.v1_0.ViwiResource;
import viwi.common.v1_0.models.ViwiObject;

public class ViwiClientHandlerNotifications extends ViwiClientHandler<ViwiObject> {
    private static final String LOG_TAG = ViwiClientHandlerNotifications.class.getSimpleName();

    private ViwiServiceClient mViwiServiceClient;
    private NotificationConverter mNotificationConverter = new NotificationConverter();

    public ViwiClientHandlerNotifications() {
        super(Arrays.asList(ViwiResource.RBC_NOTIFICATION));
        // The client registered for the notification resource serves the subscribe, the
        // unsubscribe and the cache reads.
        mViwiServiceClient = mViwiServiceClientMap.get(ViwiResource.RBC_NOTIFICATION);
        Log.d(LOG_TAG, "ViwiClientHandlerNotifications has been initialized.");
    }

    @Override
    protected void handleViwiDataReceived(ViwiResource resource, Set<String> uuids) {
        // Received and deleted data take the same path, so the topic gets the full current list
        // rather than only the changed uuids.
        handleViwiDataChanged(resource);
    }

    @Override
    protected void handleViwiDataDeleted(ViwiResource resource, Set<String> uuids) {
        handleViwiDataChanged(resource);
    }

    @Override
    protected void handleViwiResponse(ViwiRequestMethod method, ViwiResource resource, int tId,
            Set<? extends ViwiObject> data, int httpCode) {
        // The handler sends no requests besides subscriptions, so any response is logged and
        // dropped.
        Log.e(LOG_TAG, "Publishing is not allowed on Notifications.");
    }

    @Override
    protected void handlePubSubPublish(PubSubTopic topic, int tId, PubSubMsgModel model,
            Bundle metaData) {
        Log.e(LOG_TAG, "Publishing is not allowed on Notifications.");
    }

    @Override
    protected void handlePubSubSubscribe(PubSubTopic topic, int tId, Bundle metaData) {
        mViwiServiceClient.doSubscribe(ViwiResource.RBC_NOTIFICATION, null, this);
    }

    @Override
    protected void handlePubSubUnSubscribe(PubSubTopic topic, int tId, Bundle metaData) {
        mViwiServiceClient.doUnSubscribe(ViwiResource.RBC_NOTIFICATION, null, this);
    }

    private PubSubMsgModel convertToPubSubMsgModel(Collection<ViwiObject> allRootObjects) {
        return mNotificationConverter.convertFromViwiModelCollection(
                selectNotificationObjects(allRootObjects));
    }

    private Collection<NotificationObject> selectNotificationObjects(
            Collection<ViwiObject> viwiObjects) {
        Collection<NotificationObject> notificationObjects = new ArrayList<>();

        // Filters by runtime type and drops other objects. Example: a cache holding two
        // notifications and one other object yields a list of two, and an empty cache yields an
        // empty list.
        for (ViwiObject viwiObject : viwiObjects) {
            if (viwiObject instanceof NotificationObject) {
                notificationObjects.add((NotificationObject) viwiObject);
            }
        }

        return notificationObjects;
    }

    private void handleViwiDataChanged(ViwiResource resource) {
        // Other resources are ignored. The uuids are not used, because the whole cache for the
        // resource is republished, which also reflects deletions.
        if (ViwiResource.RBC_NOTIFICATION.equals(resource)) {
            Collection<ViwiObject> notificationObjects =
                    mViwiServiceClient.getCache().getViwiData(resource);

            PubSubMsgModel notifications = convertToPubSubMsgModel(notificationObjects);

            notifyPubSub(PubSubTopic.BatteryChargeManagement.Vehicle.NOTIFICATIONS,
                    notifications, null);
        }

    }
}
