/*
 * Starts a service and sends it a state, settings and window-heating value. In one looper task it
 * then publishes a new "off" state and destroys the service. It expects a "timestamp" preference
 * to be stored. It publishes all six topics against the destroyed service, expecting result code
 * 202 each time. A second service is then started, and its reports must repeat the first three
 * values in order, not the "off" state.
 */
package onlineservices.rpc;

import domain.vehicle.v2.models.PubSubMsgModel;
import domain.vehicle.v2.models.climatization.ClimatizationSettings;
import domain.vehicle.v2.models.climatization.ClimatizationState;
import domain.vehicle.v2.models.climatization.WindowHeatingState;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mindroid.content.Context;
import mindroid.os.Handler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pubsub.PubSubTopic;
import pubsub.PubSubTopic.Climatization.Vehicle;
import pubsub.broker.MessageBroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RemotePretripClimatizationStopTest
{
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void storesOnDestroyAndReportsRestoredValuesOnNextStart() throws Exception
    {
        System.setProperty("mindroid.dataDir", mFolder.getRoot().getPath());
        MessageBroker broker = new MessageBroker();
        List<PubSubMsgModel> reports = new CopyOnWriteArrayList<>();
        // One list gathers all three report topics in arrival order, across both service
        // instances.
        List.of(RpcConstants.CLIMA_STATE_REPORT, RpcConstants.SETTINGS_REPORT, RpcConstants.WINDOW_HEATING_STATE_REPORT)
                .forEach(topic -> broker.subscribe(topic, (t, model, metaData) -> reports.add(model)));
        // The first three topics pair by index with the three values; the last three are the ack
        // topics, which are published with a null model.
        List<PubSubTopic> topics = List.of(Vehicle.CLIMATIZATION_STATE, Vehicle.CLIMATIZATION_SETTINGS,
                Vehicle.WINDOW_HEATING_STATE, RpcConstants.CLIMA_STATE_REPORT_ACK, RpcConstants.SETTINGS_REPORT_ACK,
                RpcConstants.WINDOW_HEATING_STATE_REPORT_ACK);
        List<PubSubMsgModel> values = List.of(new ClimatizationState("heating"), new ClimatizationSettings(21.5),
                new WindowHeatingState(true));

        RemotePretripClimatizationService service = start();
        for (int i = 0; i < 3; i++)
        {
            broker.publish(topics.get(i), values.get(i), null, null);
        }
        // The publish and onDestroy run inside the same looper task, so onDestroy runs before any
        // later looper task.
        onLooper(() ->
        {
            broker.publish(Vehicle.CLIMATIZATION_STATE, new ClimatizationState("off"), null, null);
            service.onDestroy();
            return null;
        });
        // Opens a new SharedPreferences object, which reads the stored file again, so this sees
        // only what was committed.
        assertNotNull(new Context().getSharedPreferences("RPC", Context.MODE_PRIVATE).getString("timestamp", null));
        for (int i = 0; i < 6; i++)
        {
            // Values for i 0 to 2, null for the acks. The callback expects code 202 for each
            // publish, even though no service is running.
            broker.publish(topics.get(i), i < 3 ? values.get(i) : null, null,
                    (tId, isFinal, resultCode) -> assertEquals(202, resultCode));
        }

        // A fresh instance with its own Context must restore from the stored preferences.
        start();
        onLooper(() -> null);
        // The first three entries came from the first run; the remaining ones must equal state,
        // settings and window heating, in that order.
        assertEquals(values, reports.subList(3, reports.size()));
    }

    /**
     * Creates a service, attaches a new Context, and waits on the looper until onCreate has
     * returned.
     */
    private static RemotePretripClimatizationService start() throws Exception
    {
        RemotePretripClimatizationService service = new RemotePretripClimatizationService();
        service.attachBaseContext(new Context());
        onLooper(Executors.callable(service::onCreate));
        return service;
    }

    /**
     * Runs the callable on the looper thread and waits up to 5 seconds for its result or its
     * exception.
     */
    private static <T> T onLooper(Callable<T> callable) throws Exception
    {
        FutureTask<T> task = new FutureTask<>(callable);
        new Handler().post(task);
        return task.get(5, TimeUnit.SECONDS);
    }
}
