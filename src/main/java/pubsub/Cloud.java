/*
 * Defines the cloud MQTT topics of the charging feature as constants, each created once at class
 * load by PubSubTopic.getPubSubTopic from a name, the CLOUD_MQTT channel and a direction. Inbound
 * topics carry commands from the cloud and acknowledgements of reports; outbound topics carry the
 * reports themselves. Abstract and holding only static members, the class serves purely as a
 * namespace.
 */
package pubsub;

import static pubsub.PubSubTopic.Channel.CLOUD_MQTT;
import static pubsub.PubSubTopic.Direction.IN;
import static pubsub.PubSubTopic.Direction.OUT;

/**
 * Pubsub topics exchanged with the cloud for the Rbc feature.
 * For more information see the documentation of PubSubTopic (getPubSubTopic).
 */
public abstract class Cloud
{
    /* Rbc */

    // MQTT, inbound
    public static final PubSubTopic START_CHARGING = PubSubTopic.getPubSubTopic("RbcStartCharging", CLOUD_MQTT, IN);
    public static final PubSubTopic STOP_CHARGING = PubSubTopic.getPubSubTopic("RbcStopCharging", CLOUD_MQTT, IN);
    public static final PubSubTopic SET_SETTINGS = PubSubTopic.getPubSubTopic("RbcSetSettings", CLOUD_MQTT, IN);
    /**
     * Each acknowledgement topic is named after the outbound report it answers plus Ack, so
     * RbcPlugReport is acknowledged on RbcPlugReportAck.
     */
    public static final PubSubTopic PLUG_REPORT_ACK =
            PubSubTopic.getPubSubTopic("RbcPlugReportAck", CLOUD_MQTT, IN);
    public static final PubSubTopic ERROR_REPORT_ACK =
            PubSubTopic.getPubSubTopic("RbcErrorReportAck", CLOUD_MQTT, IN);
    public static final PubSubTopic STATE_REPORT_ACK =
            PubSubTopic.getPubSubTopic("RbcStateReportAck", CLOUD_MQTT, IN);
    public static final PubSubTopic SETTINGS_REPORT_ACK =
            PubSubTopic.getPubSubTopic("RbcSettingsReportAck", CLOUD_MQTT, IN);

    /**
     * These acknowledge the job-specific reports and are distinct topics from the general
     * acknowledgements above; for example, RbcStateReportForStopChargingJob pairs with
     * RbcStateReportForStopChargingJobAck, not RbcStateReportAck.
     */
    public static final PubSubTopic STATE_REPORT_FOR_STOP_CHARGING_JOB_ACK =
            PubSubTopic.getPubSubTopic("RbcStateReportForStopChargingJobAck", CLOUD_MQTT, IN);
    public static final PubSubTopic STATE_REPORT_FOR_START_CHARGING_JOB_ACK =
            PubSubTopic.getPubSubTopic("RbcStateReportForStartChargingJobAck", CLOUD_MQTT, IN);
    public static final PubSubTopic SETTINGS_REPORT_FOR_SETTINGS_JOB_ACK =
            PubSubTopic.getPubSubTopic("RbcSettingsReportForSettingsJobAck", CLOUD_MQTT, IN);

    // MQTT, outbound
    public static final PubSubTopic STATE_REPORT = PubSubTopic.getPubSubTopic("RbcStateReport", CLOUD_MQTT, OUT);
    public static final PubSubTopic SETTINGS_REPORT = PubSubTopic.getPubSubTopic("RbcSettingsReport", CLOUD_MQTT, OUT);
    public static final PubSubTopic PLUG_REPORT = PubSubTopic.getPubSubTopic("RbcPlugReport", CLOUD_MQTT, OUT);
    public static final PubSubTopic ERROR_REPORT = PubSubTopic.getPubSubTopic("RbcErrorReport", CLOUD_MQTT, OUT);

    public static final PubSubTopic STATE_REPORT_FOR_START_CHARGING_JOB =
            PubSubTopic.getPubSubTopic("RbcStateReportForStartChargingJob", CLOUD_MQTT, OUT);
    /**
     * The three job-specific error reports have no Ack topic declared here, unlike the state and
     * settings reports of the same jobs.
     */
    public static final PubSubTopic ERROR_REPORT_FOR_START_CHARGING_JOB =
            PubSubTopic.getPubSubTopic("RbcErrorReportForStartChargingJob", CLOUD_MQTT, OUT);
    public static final PubSubTopic STATE_REPORT_FOR_STOP_CHARGING_JOB =
            PubSubTopic.getPubSubTopic("RbcStateReportForStopChargingJob", CLOUD_MQTT, OUT);
    public static final PubSubTopic ERROR_REPORT_FOR_STOP_CHARGING_JOB =
            PubSubTopic.getPubSubTopic("RbcErrorReportForStopChargingJob", CLOUD_MQTT, OUT);
    /**
     * The settings job has a settings report and an error report, mirroring the state and error
     * pair of each charging job.
     */
    public static final PubSubTopic SETTINGS_REPORT_FOR_SETTINGS_JOB =
            PubSubTopic.getPubSubTopic("RbcSettingsReportForSettingsJob", CLOUD_MQTT, OUT);
    public static final PubSubTopic ERROR_REPORT_FOR_SETTINGS_JOB =
            PubSubTopic.getPubSubTopic("RbcErrorReportForSettingsJob", CLOUD_MQTT, OUT);
}
