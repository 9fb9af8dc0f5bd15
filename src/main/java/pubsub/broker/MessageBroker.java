/*
 * Routes models by topic through static tables shared by every instance. A topic with a registered
 * provider hands publishes to that provider. A topic without one delivers directly to its
 * subscribers, or queues the delivery as a closure that the next subscriber receives. Subscribe,
 * unsubscribe and publish each draw a transaction id from one shared counter. Result listeners are
 * stored by id and called through notifyResult, which drops them on a final result.
 */
package pubsub.broker;

import domain.vehicle.v2.models.PubSubMsgModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import mindroid.os.Bundle;

import pubsub.PubSubTopic;

/**
 * In-process pub/sub. Every instance works on one process-wide table, so each service can create
 * its own broker.
 */
public class MessageBroker
{
    public interface Subscriber
    {
        void onMessage(PubSubTopic topic, PubSubMsgModel model, Bundle metaData);
    }

    public interface Provider
    {
        void onSubscribe(PubSubTopic topic, int tId, Bundle metaData);

        void onUnSubscribe(PubSubTopic topic, int tId, Bundle metaData);

        void onPublish(PubSubTopic topic, int tId, PubSubMsgModel model, Bundle metaData);
    }

    public interface ResultListener
    {
        void onResult(int tId, boolean isFinal, int resultCode);
    }

    /**
     * One provider per topic; registering again replaces the earlier one.
     */
    private static final Map<PubSubTopic, Provider> sProviders = new ConcurrentHashMap<>();
    private static final Map<PubSubTopic, List<Subscriber>> sSubscribers = new ConcurrentHashMap<>();
    /**
     * Each queued entry captures the topic, model and metaData of one publish made while the topic
     * had no subscriber.
     */
    private static final Map<PubSubTopic, List<Consumer<Subscriber>>> sQueuedMessages = new ConcurrentHashMap<>();
    private static final Map<Integer, ResultListener> sResultListeners = new ConcurrentHashMap<>();
    private static final AtomicInteger sLastTId = new AtomicInteger();

    public void registerProvider(PubSubTopic topic, Provider provider)
    {
        sProviders.put(topic, provider);
    }

    /**
     * The first subscriber of a provided topic makes the provider subscribe; messages published
     * while nobody listened are delivered to it.
     */
    public void subscribe(PubSubTopic topic, Subscriber subscriber)
    {
        // CopyOnWriteArrayList lets notifySubscribers iterate while others subscribe or
        // unsubscribe; the same subscriber added twice is called twice per message.
        List<Subscriber> subscribers = sSubscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
        subscribers.add(subscriber);
        Provider provider = sProviders.get(topic);
        // Only the first subscriber triggers onSubscribe; a provider registered after subscribers
        // already exist gets no onSubscribe for them.
        if (provider != null && subscribers.size() == 1)
        {
            provider.onSubscribe(topic, sLastTId.incrementAndGet(), null);
        }
        // Removing the queue means it is replayed once, on the caller's thread, to this subscriber
        // only; subscribers already registered never see these messages.
        List<Consumer<Subscriber>> queuedMessages = sQueuedMessages.remove(topic);
        if (queuedMessages != null)
        {
            queuedMessages.forEach(message -> message.accept(subscriber));
        }
    }

    public void unsubscribe(PubSubTopic topic, Subscriber subscriber)
    {
        List<Subscriber> subscribers = sSubscribers.get(topic);
        Provider provider = sProviders.get(topic);
        // The provider hears onUnSubscribe only when the removed subscriber was the last one;
        // removing an unknown subscriber does nothing, and an emptied list stays in the table.
        if (subscribers != null && subscribers.remove(subscriber) && subscribers.isEmpty() && provider != null)
        {
            provider.onUnSubscribe(topic, sLastTId.incrementAndGet(), null);
        }
    }

    /**
     * A provided topic hands the model to its provider, which answers through notifyResult.
     * Otherwise the subscribers get it (200), or it is queued for the first subscriber (202).
     */
    public int publish(PubSubTopic topic, PubSubMsgModel model, Bundle metaData, ResultListener resultListener)
    {
        // The id is drawn and the listener stored before dispatch, so a provider may call
        // notifyResult from inside onPublish.
        int tId = sLastTId.incrementAndGet();
        if (resultListener != null)
        {
            sResultListeners.put(tId, resultListener);
        }
        Provider provider = sProviders.get(topic);
        if (provider != null)
        {
            // With a provider, this method notifies no subscriber and sends no result; both are
            // left to the provider through notifySubscribers and notifyResult.
            provider.onPublish(topic, tId, model, metaData);
        }
        else if (!sSubscribers.getOrDefault(topic, List.of()).isEmpty())
        {
            notifySubscribers(topic, model, metaData);
            notifyResult(tId, true, 200);
        }
        else
        {
            sQueuedMessages.computeIfAbsent(topic, t -> new ArrayList<>())
                    .add(subscriber -> subscriber.onMessage(topic, model, metaData));
            // This result is final, so the listener is dropped and the later replay reports
            // nothing.
            notifyResult(tId, true, 202);
        }
        return tId;
    }

    public void notifySubscribers(PubSubTopic topic, PubSubMsgModel model, Bundle metaData)
    {
        for (Subscriber subscriber : sSubscribers.getOrDefault(topic, List.of()))
        {
            subscriber.onMessage(topic, model, metaData);
        }
    }

    public void notifyResult(int tId, boolean isFinal, int resultCode)
    {
        // A non-final result keeps the listener for further results, and a final result removes
        // it. For example, a provider answering 202 non-final and then 200 final reaches the
        // listener twice, while a second final result for the same id is lost.
        ResultListener resultListener = isFinal ? sResultListeners.remove(tId) : sResultListeners.get(tId);
        if (resultListener != null)
        {
            resultListener.onResult(tId, isFinal, resultCode);
        }
    }
}
