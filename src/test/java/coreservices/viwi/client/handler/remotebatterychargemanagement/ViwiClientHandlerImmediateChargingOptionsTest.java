/*
 * Integration test of immediate charging options against one test server loaded from
 * stubs/viwi-data.json. The tests depend on the server and cache state left by earlier tests,
 * hence the name ordering. Each publish must yield two results, 202 then 200. The subscription
 * made in b stays active through c until d removes it, and the subscriber's messages are read from
 * ViwiTestServer.nextMessage, which returns null on timeout.
 */
package coreservices.viwi.client.handler.remotebatterychargemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import coreservices.viwi.client.ViwiServiceClient;

import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ImmediateChargingOptions;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ImmediateChargingOptionsBuilder;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pubsub.PubSubTopic;
import pubsub.broker.MessageBroker;

import viwi.chargingmanagement.core.v0_1_0.models.SwitchControlObject;
import viwi.common.v1_0.ViwiResource;

/**
 * Runs in name order against one server: the first publish finds the cache empty.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViwiClientHandlerImmediateChargingOptionsTest {
    private static final PubSubTopic TOPIC = PubSubTopic.BatteryChargeManagement.Vehicle.IMMEDIATE_CHARGING_OPTIONS;
    private static final String SWITCH_CONTROLS = "/chargingmanagement/switchcontrols/";
    private static final String VALUE_CONTROLS = "/chargingmanagement/valuecontrols/";

    /**
     * A new instance per test still shares the static broker tables, so the subscription made in b
     * is the one removed in d.
     */
    private final MessageBroker mMessageBroker = new MessageBroker();

    @BeforeClass
    public static void startServerAndService() throws Exception {
        ViwiTestServer.start("stubs/viwi-data.json");
    }

    @Test
    public void a_publishBeforeAnySubscriptionFetchesParentThenPostsControls() throws Exception {
        // Broker paths without a provider send exactly one result, so two results show that a
        // provider handles this topic and answers both times.
        assertEquals(List.of(202, 200), publish(options(false, false, true, 250.0, 90.0)));

        assertTrue(ViwiTestServer.send("GET", SWITCH_CONTROLS + "a1", "").contains("\"switchValue\":false"));
        assertTrue(ViwiTestServer.send("GET", VALUE_CONTROLS + "v2", "").contains("90.0"));
    }

    @Test
    public void b_subscriberGetsVehicleValuesAfterTimeoutAndLaterChanges() throws Exception {
        // Deleting v2 before subscribing makes the first delivered model carry a null targetSoc.
        ViwiTestServer.send("DELETE", VALUE_CONTROLS + "v2", "");
        mMessageBroker.subscribe(TOPIC, ViwiTestServer.SUBSCRIBER);
        // Nothing may arrive within 4 s, but a model must arrive within the next 3 s, so the first
        // delivery is expected after a delay.
        assertNull(ViwiTestServer.nextMessage(4000));
        assertEquals(options(false, false, true, 250.0, null), ViwiTestServer.nextMessage(3000));

        // Re-adding v2 with 90.0 must produce a new model with targetSoc 90.0.
        ViwiTestServer.send("POST", VALUE_CONTROLS, "{\"id\":\"v2\",\"currentValue\":90.0}");
        assertEquals(options(false, false, true, 250.0, 90.0), ViwiTestServer.nextMessage(10000));

        // Switching a2 to true changes only chargeModeSelection in the next model.
        ViwiTestServer.send("POST", SWITCH_CONTROLS + "a2", "{\"switchValue\":true}");
        assertEquals(options(false, true, true, 250.0, 90.0), ViwiTestServer.nextMessage(10000));
    }

    @Test
    public void c_publishingTheVehicleValuesPostsNothingAndAnswers() throws Exception {
        // Publishing the values last received from the vehicle is still answered 202 and 200, but
        // nothing is sent to the subscriber.
        assertEquals(List.of(202, 200), publish(options(false, true, true, 250.0, 90.0)));
        assertNull(ViwiTestServer.nextMessage(500));

        // Changing only targetRange to 300.0 must produce exactly one matching model and nothing
        // after it.
        assertEquals(List.of(202, 200), publish(options(false, true, true, 300.0, 90.0)));
        assertEquals(options(false, true, true, 300.0, 90.0), ViwiTestServer.nextMessage(10000));
        assertNull(ViwiTestServer.nextMessage(500));
    }

    @Test
    public void d_afterUnsubscribingServerChangesAreNotFollowed() throws Exception {
        mMessageBroker.unsubscribe(TOPIC, ViwiTestServer.SUBSCRIBER);
        // The sleeps give the unsubscription and the server change time to take effect before the
        // cache is checked.
        Thread.sleep(500);
        ViwiTestServer.send("POST", SWITCH_CONTROLS + "a3", "{\"switchValue\":false}");
        Thread.sleep(500);

        SwitchControlObject a3 = (SwitchControlObject) ViwiServiceClient.getInstance("chargingmanagement")
                .getCache().getViwiData(ViwiResource.RBC_SWITCH_CONTROL, "a3");
        // a3 keeps its earlier value true in the cache although the server now holds false,
        // showing that changes are no longer followed.
        assertTrue(a3.getSwitchValue());
    }

    private List<Integer> publish(ImmediateChargingOptions options) throws InterruptedException {
        BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
        mMessageBroker.publish(TOPIC, options, null, (tId, isFinal, resultCode) -> results.add(resultCode));
        // poll returns null after 10 s, and List.of rejects null, so a missing result fails with
        // an exception instead of an assertion.
        return List.of(results.poll(10, TimeUnit.SECONDS), results.poll(10, TimeUnit.SECONDS));
    }

    private static ImmediateChargingOptions options(boolean autoUnlockAc, boolean chargeModeSelection,
            boolean maxChargeCurrentAc, Double targetRangeKm, Double targetSoc) {
        return ImmediateChargingOptionsBuilder.anImmediateChargingOptions().withAutoUnlockAc(autoUnlockAc)
                .withChargeModeSelection(chargeModeSelection).withMaxChargeCurrentAc(maxChargeCurrentAc)
                .withTargetRangeKm(targetRangeKm).withTargetSoc(targetSoc).build();
    }
}
