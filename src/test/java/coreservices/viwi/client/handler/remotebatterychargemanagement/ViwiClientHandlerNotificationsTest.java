/*
 * Integration test of notifications against a server built from a temporary data file with three
 * notifications and no immediate charging option. The tests run in name order and share the
 * subscription made in a. Each change on the server must republish the full list of known values
 * in server order. Publishing notifications must change nothing, and a missing immediate charging
 * option must yield an empty model for subscribers and a 202 then 404 answer for publishers.
 */
package coreservices.viwi.client.handler.remotebatterychargemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import domain.vehicle.v2.models.PubSubMsgModel;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ImmediateChargingOptionsBuilder;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.Notifications;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.Value;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import pubsub.PubSubTopic;
import pubsub.broker.MessageBroker;

/**
 * Runs in name order against one server that holds notifications and no immediate charging option.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViwiClientHandlerNotificationsTest {
    private static final PubSubTopic NOTIFICATIONS = PubSubTopic.BatteryChargeManagement.Vehicle.NOTIFICATIONS;
    private static final String RESOURCE = "/chargingmanagement/notifications/";

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private final MessageBroker mMessageBroker = new MessageBroker();

    @BeforeClass
    public static void startServerAndService() throws Exception {
        File dataFile = FOLDER.newFile("viwi-data.json");
        // n2's value names no Value constant; test a expects it to be dropped, leaving n1 and n3
        // in that order.
        Files.writeString(dataFile.toPath(), "{\"" + RESOURCE + "\": ["
                + "{\"id\": \"n1\", \"value\": \"WARNING_OF_OPEN_CHARGE_FLAP\"},"
                + "{\"id\": \"n2\", \"value\": \"NO_SUCH_VALUE\"},"
                + "{\"id\": \"n3\", \"value\": \"FAILED_CHARGE_PLUG\"}]}");
        ViwiTestServer.start(dataFile.getPath());
    }

    @Test
    public void a_subscriberGetsKnownNotifications() throws Exception {
        mMessageBroker.subscribe(NOTIFICATIONS, ViwiTestServer.SUBSCRIBER);
        assertValues(Value.WARNING_OF_OPEN_CHARGE_FLAP, Value.FAILED_CHARGE_PLUG);
    }

    @Test
    public void b_addedAndRemovedNotificationsRepublishTheList() throws Exception {
        // Adding n4 appends it to the republished list, and deleting n1 republishes the list
        // without it.
        ViwiTestServer.send("POST", RESOURCE, "{\"id\": \"n4\", \"value\": \"BAD_CHARGE_INFRASTRUCTURE\"}");
        assertValues(Value.WARNING_OF_OPEN_CHARGE_FLAP, Value.FAILED_CHARGE_PLUG, Value.BAD_CHARGE_INFRASTRUCTURE);

        ViwiTestServer.send("DELETE", RESOURCE + "n1", "");
        assertValues(Value.FAILED_CHARGE_PLUG, Value.BAD_CHARGE_INFRASTRUCTURE);
    }

    @Test
    public void c_publishingNotificationsIsRefused() throws Exception {
        // Passes no result listener, so only the lack of a delivery and an unchanged server list
        // are checked.
        mMessageBroker.publish(NOTIFICATIONS, new Notifications(List.of(Value.DC_CHARGING_PRIORITIZE)), null, null);
        assertNull(ViwiTestServer.nextMessage(500));
        // indexOf returning -1 means the published value never reached the server's list.
        assertEquals(-1, ViwiTestServer.send("GET", RESOURCE, "").indexOf("DC_CHARGING_PRIORITIZE"));
    }

    @Test
    public void d_missingImmediateChargingOptionsGiveAnEmptyModel() throws Exception {
        // With no option stored on the server, the subscriber must receive a model built with no
        // fields set.
        mMessageBroker.subscribe(PubSubTopic.BatteryChargeManagement.Vehicle.IMMEDIATE_CHARGING_OPTIONS,
                ViwiTestServer.SUBSCRIBER);
        assertEquals(ImmediateChargingOptionsBuilder.anImmediateChargingOptions().build(),
                ViwiTestServer.nextMessage(10000));
    }

    @Test
    public void e_publishWithoutImmediateChargingOptionsAnswersTheFailedFetch() throws Exception {
        BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
        mMessageBroker.publish(PubSubTopic.BatteryChargeManagement.Vehicle.IMMEDIATE_CHARGING_OPTIONS,
                ImmediateChargingOptionsBuilder.anImmediateChargingOptions().build(), null,
                (tId, isFinal, resultCode) -> results.add(resultCode));
        // The 202 is cast to int, so a timeout fails here with NullPointerException; the 404 is
        // compared as an Integer, so a timeout fails as an assertion.
        assertEquals(202, (int) results.poll(10, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(404), results.poll(10, TimeUnit.SECONDS));
    }

    private static void assertValues(Value... values) throws InterruptedException {
        PubSubMsgModel notifications = ViwiTestServer.nextMessage(10000);
        // The cast throws ClassCastException if a model of another type arrives first.
        assertEquals(List.of(values), ((Notifications) notifications).getValues());
    }
}
