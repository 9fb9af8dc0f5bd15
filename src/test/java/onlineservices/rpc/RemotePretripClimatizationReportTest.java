/*
 * Creates a RemotePretripClimatizationService on the shared looper and feeds it vehicle
 * climatization data through a MessageBroker. The test expects one CLIMA_STATE_REPORT for a state,
 * and none for a later equal state. The report must stay in the service's unacknowledged cache
 * until the ack topic is published. The RpcInitializationJob must be gone once settings arrive as
 * well. Every read of service state goes through onLooper, so it runs on the same thread that the
 * service works on, one task after another.
 */
package onlineservices.rpc;

import domain.vehicle.v2.models.PubSubMsgModel;
import domain.vehicle.v2.models.climatization.ClimatizationSettings;
import domain.vehicle.v2.models.climatization.ClimatizationState;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mindroid.content.Context;
import mindroid.os.Handler;

import onlineservices.rpc.data.ClimatizationStateData;
import onlineservices.rpc.event.RpcInitializationJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pubsub.PubSubTopic.Climatization.Vehicle;
import pubsub.broker.MessageBroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RemotePretripClimatizationReportTest
{
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void reportsVehicleValueOnceUntilAcknowledgedAndFinishesInitialization() throws Exception
    {
        // The Context stub keeps its preference files under this directory, so each run starts
        // with an empty temporary store.
        System.setProperty("mindroid.dataDir", mFolder.getRoot().getPath());
        RemotePretripClimatizationService service = new RemotePretripClimatizationService();
        service.attachBaseContext(new Context());
        // onCreate runs on the looper thread, and this call blocks until it has finished.
        onLooper(Executors.callable(service::onCreate));
        MessageBroker broker = new MessageBroker();
        ClimatizationState state = new ClimatizationState("heating");

        broker.publish(Vehicle.CLIMATIZATION_STATE, state, null, null);
        // A no-op task that returns only after every task posted before it has run, because the
        // looper runs one task at a time in order.
        onLooper(() -> null);
        List<PubSubMsgModel> reports = new CopyOnWriteArrayList<>();
        broker.subscribe(RpcConstants.CLIMA_STATE_REPORT, (topic, model, metaData) -> reports.add(model));
        assertEquals(List.of(state), reports);

        // An equal but separate state object; the list below must still hold only the first
        // report.
        broker.publish(Vehicle.CLIMATIZATION_STATE, new ClimatizationState("heating"), null, null);
        onLooper(() -> null);
        assertEquals(List.of(state), reports);

        // Reaches private fields by name: mRpc, mUnacknowledgedReportCache and mReports. Renaming
        // any of them breaks this test.
        Object rpc = field(service, "mRpc");
        Map<?, ?> unacknowledged = (Map<?, ?>) field(field(rpc, "mUnacknowledgedReportCache"), "mReports");
        assertTrue(onLooper(() -> unacknowledged.containsKey(RpcConstants.CLIMA_STATE_REPORT)));
        // The ack carries no model. The check below runs on the looper, after tasks that were
        // posted before it.
        broker.publish(RpcConstants.CLIMA_STATE_REPORT_ACK, null, null, null);
        assertFalse(onLooper(() -> unacknowledged.containsKey(RpcConstants.CLIMA_STATE_REPORT)));

        ClimatizationStateData stateData = ((RemotePretripClimatization) rpc).getStateData();
        // Before settings are published, the initialization job must still be current.
        assertNotNull(onLooper(() -> stateData.getCurrentJob(RpcInitializationJob.class)));
        broker.publish(Vehicle.CLIMATIZATION_SETTINGS, new ClimatizationSettings(21.0), null, null);
        onLooper(() -> null);
        assertNull(onLooper(() -> stateData.getCurrentJob(RpcInitializationJob.class)));
    }

    /**
     * Wraps the callable in a FutureTask, so an exception thrown by the callable comes back from
     * get as an ExecutionException. The Handler stub's own catch never sees it. get fails with a
     * TimeoutException after 5 seconds.
     */
    private static <T> T onLooper(Callable<T> callable) throws Exception
    {
        FutureTask<T> task = new FutureTask<>(callable);
        new Handler().post(task);
        return task.get(5, TimeUnit.SECONDS);
    }

    /**
     * getDeclaredField searches only the runtime class itself, so a field declared in a superclass
     * raises NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException
    {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
