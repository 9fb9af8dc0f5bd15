/*
 * Base for handlers that serve a pub/sub topic from ViWi resources. Broker calls are reposted to
 * this object's mindroid Handler before they reach the abstract handle methods, while ViWi
 * callbacks pass straight through. On top of that it keeps root objects and checks whether their
 * references have resolved. It also runs one restartable timeout and answers subscribers and
 * requesters through its own broker.
 */
package coreservices.viwi.client.handler;

import coreservices.viwi.client.ViwiRequestMethod;
import coreservices.viwi.client.ViwiServiceClient;

import domain.vehicle.v2.models.PubSubMsgModel;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import mindroid.os.Bundle;
import mindroid.os.Handler;

import pubsub.PubSubTopic;
import pubsub.broker.MessageBroker;

import viwi.common.v1_0.ViwiResource;
import viwi.common.v1_0.models.ViwiObject;
import viwi.common.v1_0.models.ViwiReference;

/**
 * Bridges ViWi resources onto a pub/sub topic. Every callback, from the ViWi client, the broker or
 * the timer, runs on the mindroid Handler, so subclasses need no locks. The ViWi client already
 * calls from there.
 */
public abstract class ViwiClientHandler<T extends ViwiObject> implements MessageBroker.Provider {
    /**
     * One ViWi client per resource; resources of the same service share a client and therefore its
     * cache.
     */
    protected final Map<ViwiResource, ViwiServiceClient> mViwiServiceClientMap = new EnumMap<>(ViwiResource.class);

    private final Handler mHandler = new Handler();
    private final MessageBroker mMessageBroker = new MessageBroker();
    /**
     * Keyed by element id in insertion order; adding a known id replaces that element in place.
     */
    private final Map<String, T> mRootObjects = new LinkedHashMap<>();
    /**
     * The flag is set before onTimeoutExpired runs, so an override already sees isTimeOutExpired
     * as true.
     */
    private final Runnable mTimeoutTask = () -> {
        mTimeOutExpired = true;
        onTimeoutExpired();
    };
    private boolean mTimeOutExpired;

    protected ViwiClientHandler(Collection<ViwiResource> resources) {
        for (ViwiResource resource : resources) {
            mViwiServiceClientMap.put(resource, ViwiServiceClient.getInstance(resource.getService()));
        }
    }

    public void onViwiDataReceived(ViwiResource resource, Set<String> uuids) {
        handleViwiDataReceived(resource, uuids);
    }

    public void onViwiDataDeleted(ViwiResource resource, Set<String> uuids) {
        handleViwiDataDeleted(resource, uuids);
    }

    public void onViwiResponse(ViwiRequestMethod method, ViwiResource resource, int tId,
            Set<? extends ViwiObject> data, int httpCode) {
        handleViwiResponse(method, resource, tId, data, httpCode);
    }

    @Override
    public void onSubscribe(PubSubTopic topic, int tId, Bundle metaData) {
        mHandler.post(() -> handlePubSubSubscribe(topic, tId, metaData));
    }

    @Override
    public void onUnSubscribe(PubSubTopic topic, int tId, Bundle metaData) {
        mHandler.post(() -> handlePubSubUnSubscribe(topic, tId, metaData));
    }

    @Override
    public void onPublish(PubSubTopic topic, int tId, PubSubMsgModel model, Bundle metaData) {
        mHandler.post(() -> handlePubSubPublish(topic, tId, model, metaData));
    }

    protected abstract void handleViwiDataReceived(ViwiResource resource, Set<String> uuids);

    protected abstract void handleViwiDataDeleted(ViwiResource resource, Set<String> uuids);

    protected abstract void handleViwiResponse(ViwiRequestMethod method, ViwiResource resource, int tId,
            Set<? extends ViwiObject> data, int httpCode);

    protected abstract void handlePubSubPublish(PubSubTopic topic, int tId, PubSubMsgModel model,
            Bundle metaData);

    protected abstract void handlePubSubSubscribe(PubSubTopic topic, int tId, Bundle metaData);

    protected abstract void handlePubSubUnSubscribe(PubSubTopic topic, int tId, Bundle metaData);

    protected void onTimeoutExpired() {
    }

    protected void addRootObject(T rootObject) {
        // A null root is ignored rather than stored.
        if (rootObject != null) {
            mRootObjects.put(rootObject.getId(), rootObject);
        }
    }

    protected Collection<T> getAllRootObjects() {
        // Returns the live values view, which reflects later additions.
        return mRootObjects.values();
    }

    protected boolean isRootObjectDependency(Set<String> uuids) {
        // True if any reference of any root points at one of the uuids; with no root objects the
        // result is false.
        return mRootObjects.values().stream().flatMap(rootObject -> rootObject.getReferences().stream())
                .anyMatch(reference -> uuids.contains(reference.getId()));
    }

    protected boolean isModelComplete() {
        // allMatch on an empty stream is true, so no roots, or roots without references, count as
        // complete.
        return mRootObjects.values().stream().flatMap(rootObject -> rootObject.getReferences().stream())
                .allMatch(reference -> reference.getData() != null);
    }

    protected void startTimeoutTask(int timeoutInSec) {
        // Cancelling first leaves at most one pending timeout, and a second call restarts the
        // countdown.
        mHandler.removeCallbacks(mTimeoutTask);
        mTimeOutExpired = false;
        // The 1000L factor makes the product a long, so 30 seconds gives 30000 ms and large inputs
        // cannot overflow int.
        mHandler.postDelayed(mTimeoutTask, timeoutInSec * 1000L);
    }

    protected void stopTimeoutTask() {
        // Leaves the expired flag as it was.
        mHandler.removeCallbacks(mTimeoutTask);
    }

    protected boolean isTimeOutExpired() {
        return mTimeOutExpired;
    }

    protected void notifyPubSub(PubSubTopic topic, PubSubMsgModel model, Bundle metaData) {
        mMessageBroker.notifySubscribers(topic, model, metaData);
    }

    protected void notifyPubSubResult(int tId, boolean isFinal, int httpCode) {
        mMessageBroker.notifyResult(tId, isFinal, httpCode);
    }

    protected void sendDelayedPubSubResult(int tId) {
        // Reports status 202 with isFinal false for the transaction tId.
        notifyPubSubResult(tId, false, 202);
    }
}
