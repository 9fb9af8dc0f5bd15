/*
 * Bridges the vehicle's immediate charging options between a ViWi charging-management service and
 * pubsub. Incoming root objects are collected and published as an ImmediateChargingOptions message
 * on the IMMEDIATE_CHARGING_OPTIONS topic. That happens once the model is complete or a timeout
 * fires. In the other direction, a published ImmediateChargingOptions is compared with the
 * controls that the parent ViWi object references, and only the controls that differ are POSTed,
 * each carrying the id of the parent's reference. When no parent object is cached, it is fetched
 * first with GET, and the request waits in a map keyed by transaction id until the reply arrives.
 */
package coreservices.viwi.client.handler.remotebatterychargemanagement;

import coreservices.viwi.client.ViwiRequestMethod;
import coreservices.viwi.client.ViwiServiceClient;
import coreservices.viwi.client.handler.ViwiClientHandler;

import domain.vehicle.v2.converters.remotebatterymanagement.ImmediateChargingOptionsConverter;
import domain.vehicle.v2.models.PubSubMsgModel;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ImmediateChargingOptions;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ImmediateChargingOptionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mindroid.os.Bundle;
import mindroid.util.Log;

import pubsub.PubSubTopic;

import viwi.chargingmanagement.core.v0_1_0.models.ImmediateChargingOptionObject;
import viwi.chargingmanagement.core.v0_1_0.models.SwitchControlObject;
import viwi.chargingmanagement.core.v0_1_0.models.ValueControlObject;
import viwi.common.v1_0.ViwiResource;
import viwi.common.v1_0.models.ViwiObject;
import viwi.common.v1_0.models.ViwiReference;

public class ViwiClientHandlerImmediateChargingOptions extends ViwiClientHandler<ViwiObject> {
    private static final String LOG_TAG = ViwiClientHandlerImmediateChargingOptions.class.getSimpleName();
    /**
     * Passed to startTimeoutTask each time root objects arrive, so that onTimeoutExpired can
     * publish whatever was collected if the model never becomes complete.
     */
    private static final int COMPLETE_VIWI_OBJECT_TIMEOUT_IN_SEC = 5;

    /**
     * Looked up under the root resource only, yet used for cache reads, requests and subscriptions
     * on all three resources.
     */
    private ViwiServiceClient mViwiServiceClient;
    private ImmediateChargingOptionsConverter mImmediateChargingOptionsConverter = new ImmediateChargingOptionsConverter();
    /**
     * Keyed by pubsub transaction id. An entry holds a requested options message whose parent
     * object was not cached. It is added when the GET is sent in handlePubSubPublish and removed
     * when handleViwiResponse sees a reply with the same id.
     */
    private Map<Integer, ImmediateChargingOptions> mPendingImmediateChargingOptionsObjectsToPublish = new HashMap<>();

    public ViwiClientHandlerImmediateChargingOptions() {
        // Registers the root resource and its two control resources with the base handler, which
        // fills the mViwiServiceClientMap read on the next statement.
        this(Arrays.asList(
                ViwiResource.RBC_IMMEDIATE_CHARGING_OPTION,
                ViwiResource.RBC_SWITCH_CONTROL,
                ViwiResource.RBC_VALUE_CONTROL));

        mViwiServiceClient = mViwiServiceClientMap.get(ViwiResource.RBC_IMMEDIATE_CHARGING_OPTION);
    }

    /**
     * Only the no-argument constructor assigns mViwiServiceClient after delegating here.
     */
    protected ViwiClientHandlerImmediateChargingOptions(Collection<ViwiResource> resources) {
        super(resources);
    }

    @Override
    protected void handleViwiDataReceived(ViwiResource resource, Set<String> uuids) {
        // The cached object for each root uuid is added as a root object, then the timeout is
        // started so that a publish still happens if the dependent controls never arrive.
        if (isRootLevelResource(resource)) {
            for (String uuid : uuids) {
                addRootObject(mViwiServiceClient.getCache().getViwiData(resource, uuid));
            }
            startTimeoutTask(COMPLETE_VIWI_OBJECT_TIMEOUT_IN_SEC);
        }

        // A publish needs either received uuids that are dependencies of the root object while the
        // model is complete, or an expired timeout. The timeout is stopped before publishing.
        if ((isRootObjectDependency(uuids) && isModelComplete()) || isTimeOutExpired()) {
            stopTimeoutTask();
            notifyPubSubImmediateChargingOptions();
        }
    }

    @Override
    protected void onTimeoutExpired() {
        // Publishes the model as it stands when the dependent data did not all arrive in time.
        notifyPubSubImmediateChargingOptions();
    }

    private void notifyPubSubImmediateChargingOptions() {
        // A null result (no root object, or a first object that is not an
        // ImmediateChargingOptionObject) is replaced by an empty builder result, so the topic is
        // notified with a non-null message.
        PubSubMsgModel immediateChargingOptions = convertToPubSubMsgModel(getAllRootObjects());
        if (immediateChargingOptions == null) {
            immediateChargingOptions = ImmediateChargingOptionsBuilder.anImmediateChargingOptions().build();
        }
        Log.d(LOG_TAG,
                "Sending Immediate Charging Options to pubsub: " + immediateChargingOptions);
        notifyPubSub(PubSubTopic.BatteryChargeManagement.Vehicle.IMMEDIATE_CHARGING_OPTIONS,
                immediateChargingOptions, null);
    }

    @Override
    protected void handleViwiDataDeleted(ViwiResource resource, Set<String> uuids) {
        Log.e(LOG_TAG, "DELETE is not allowed on ImmediateChargingOptions");
    }

    @Override
    protected void handleViwiResponse(ViwiRequestMethod method, ViwiResource resource, int tId,
            Set<? extends ViwiObject> data, int httpCode) {
        // A 404 on subscribe is answered by publishing the current root objects, or the empty
        // builder result if there are none.
        if (ViwiRequestMethod.SUBSCRIBE.equals(method) && httpCode == 404) {
            notifyPubSubImmediateChargingOptions();
        } else {
            ImmediateChargingOptions immediateChargingOptionsFromService =
                    mPendingImmediateChargingOptionsObjectsToPublish.get(tId);

            if (immediateChargingOptionsFromService != null && data.isEmpty()) {
                // The parent could not be fetched: the publish ends with the failure.
                mPendingImmediateChargingOptionsObjectsToPublish.remove(tId);
                // A 200 that returned no object is reported as 404, because there is no parent to
                // attach the controls to; other codes pass through unchanged. Example: a GET
                // answered 200 with empty data reports 404, and a GET answered 503 reports 503.
                notifyPubSubResult(tId, true, httpCode == 200 ? 404 : httpCode);
            } else if (immediateChargingOptionsFromService != null) {
                // This is the GET response for a pending publish. The first object of its data is
                // taken as the parent.
                ImmediateChargingOptionObject immediateChargingOptionObjectFromViwi =
                        (ImmediateChargingOptionObject) data.iterator().next();

                // Removed before posting, so the responses to the POSTs below, which carry the
                // same tId, reach the last branch and are reported as the transaction result.
                mPendingImmediateChargingOptionsObjectsToPublish.remove(tId);

                // Both control POSTs reuse the pubsub tId and this handler as callback, so each of
                // their responses returns to handleViwiResponse under that transaction.
                mViwiServiceClient.doRequest(ViwiRequestMethod.POST,
                        ViwiResource.RBC_SWITCH_CONTROL, tId,
                        prepareSwitchControlsSetForPublish(immediateChargingOptionObjectFromViwi,
                                immediateChargingOptionsFromService),
                        null, this);

                mViwiServiceClient.doRequest(ViwiRequestMethod.POST,
                        ViwiResource.RBC_VALUE_CONTROL, tId,
                        prepareValueControlsSetForPublish(immediateChargingOptionObjectFromViwi,
                                immediateChargingOptionsFromService),
                        null, this);
            } else {
                // Responses with no pending entry, such as replies to the control POSTs, end the
                // transaction with the service's HTTP code.
                notifyPubSubResult(tId, true, httpCode);
            }

        }

    }

    @Override
    protected void handlePubSubPublish(PubSubTopic topic, int tId, PubSubMsgModel model,
            Bundle metaData) {
        if (model instanceof ImmediateChargingOptions) {
            // Called before any ViWi request is made; the outcomes of the requests below reach
            // notifyPubSubResult in handleViwiResponse under the same tId.
            sendDelayedPubSubResult(tId);
            ImmediateChargingOptions immediateChargingOptionsFromService =
                    (ImmediateChargingOptions) model;
            ImmediateChargingOptionObject immediateChargingOptionObjectFromCache = null;
            Collection<ViwiObject> chargingOptions =
                    mViwiServiceClient.getCache().getViwiData(
                            ViwiResource.RBC_IMMEDIATE_CHARGING_OPTION);

            // Only the first cached root object is used as the parent. An empty cache leaves it
            // null, which takes the GET path below.
            if (!chargingOptions.isEmpty()) {
                immediateChargingOptionObjectFromCache =
                        (ImmediateChargingOptionObject) chargingOptions.iterator().next();
            }

            if (immediateChargingOptionObjectFromCache != null) {
                // Both POSTs are sent even when a prepared set ends up empty.
                mViwiServiceClient.doRequest(ViwiRequestMethod.POST,
                        ViwiResource.RBC_SWITCH_CONTROL, tId,
                        prepareSwitchControlsSetForPublish(immediateChargingOptionObjectFromCache,
                                immediateChargingOptionsFromService),
                        null, this);

                mViwiServiceClient.doRequest(ViwiRequestMethod.POST,
                        ViwiResource.RBC_VALUE_CONTROL, tId,
                        prepareValueControlsSetForPublish(immediateChargingOptionObjectFromCache,
                                immediateChargingOptionsFromService),
                        null, this);
            } else {
                // Not cached yet: fetch the parent object first, the controls are posted once it arrives
                mPendingImmediateChargingOptionsObjectsToPublish.put(tId,
                        immediateChargingOptionsFromService);

                mViwiServiceClient.doRequest(ViwiRequestMethod.GET,
                        ViwiResource.RBC_IMMEDIATE_CHARGING_OPTION,
                        tId, null, null, this);
            }
        }
    }

    @Override
    protected void handlePubSubSubscribe(PubSubTopic topic, int tId, Bundle metaData) {
        // All three resources go through the one client, and their updates return to
        // handleViwiDataReceived, where only root updates add root objects.
        mViwiServiceClient.doSubscribe(ViwiResource.RBC_IMMEDIATE_CHARGING_OPTION, null, this);
        mViwiServiceClient.doSubscribe(ViwiResource.RBC_SWITCH_CONTROL, null, this);
        mViwiServiceClient.doSubscribe(ViwiResource.RBC_VALUE_CONTROL, null, this);
    }

    @Override
    protected void handlePubSubUnSubscribe(PubSubTopic topic, int tId, Bundle metaData) {
        mViwiServiceClient.doUnSubscribe(ViwiResource.RBC_SWITCH_CONTROL, null, this);
        mViwiServiceClient.doUnSubscribe(ViwiResource.RBC_VALUE_CONTROL, null, this);
        mViwiServiceClient.doUnSubscribe(ViwiResource.RBC_IMMEDIATE_CHARGING_OPTION, null, this);
    }

    private PubSubMsgModel convertToPubSubMsgModel(Collection<ViwiObject> rootViwiObjects) {

        Iterator<ViwiObject> rootViwiObjectsIterator = rootViwiObjects.iterator();
        // Only the first root object is converted and any others are ignored; an empty collection,
        // or a first object of another type, yields null.
        if (rootViwiObjectsIterator.hasNext()) {
            ViwiObject rootObject = rootViwiObjectsIterator.next();
            if (rootObject instanceof ImmediateChargingOptionObject) {
                return mImmediateChargingOptionsConverter.convertFromViwiModel(
                        (ImmediateChargingOptionObject) rootObject);
            }
        }

        return null;
    }

    private boolean isRootLevelResource(ViwiResource resource) {
        return resource.equals(ViwiResource.RBC_IMMEDIATE_CHARGING_OPTION);
    }

    /**
     * Each of the three switch options is mapped from the service message and kept only if
     * shouldSwitchControlBePublished accepts it against the parent's reference. A kept control
     * takes the reference's id, so the POST targets the existing control.
     */
    private Set<ViwiObject> prepareSwitchControlsSetForPublish(
            ImmediateChargingOptionObject immediateChargingOptionObject,
            ImmediateChargingOptions immediateChargingOptionsFromService) {
        Set<ViwiObject> switchControlsForPublish = new HashSet<>();

        SwitchControlObject autoUnlockAcFromService = mImmediateChargingOptionsConverter
                .mapAutoUnlockSettings(immediateChargingOptionsFromService.getAutoUnlockAc());
        ViwiReference<SwitchControlObject> autounlockAcFromParent = immediateChargingOptionObject
                .getAutounlockAc();

        if (shouldSwitchControlBePublished(autoUnlockAcFromService, autounlockAcFromParent)) {
            autoUnlockAcFromService.setId(autounlockAcFromParent.getId());
            switchControlsForPublish.add(autoUnlockAcFromService);
        }


        SwitchControlObject chargeModeSelectionFromService = mImmediateChargingOptionsConverter
                .mapChargeModeSelection(immediateChargingOptionsFromService.getChargeModeSelection());
        ViwiReference<SwitchControlObject> chargeModeSelectionFromParent =
                immediateChargingOptionObject.getChargeModeSelection();

        if (shouldSwitchControlBePublished(chargeModeSelectionFromService,
                chargeModeSelectionFromParent)) {
            chargeModeSelectionFromService.setId(chargeModeSelectionFromParent.getId());
            switchControlsForPublish.add(chargeModeSelectionFromService);
        }

        SwitchControlObject maxChargeCurrentAcFromService = mImmediateChargingOptionsConverter
                .mapMaxChargeCurrentAc(immediateChargingOptionsFromService.getMaxChargeCurrentAc());
        ViwiReference<SwitchControlObject> maxChargeCurrentAcFromParent =
                immediateChargingOptionObject.getMaxChargeCurrentAc();

        if (shouldSwitchControlBePublished(maxChargeCurrentAcFromService,
                maxChargeCurrentAcFromParent)) {
            maxChargeCurrentAcFromService.setId(maxChargeCurrentAcFromParent.getId());
            switchControlsForPublish.add(maxChargeCurrentAcFromService);
        }

        return switchControlsForPublish;
    }

    private boolean shouldSwitchControlBePublished(
            SwitchControlObject switchControlForPublish,
            ViwiReference<SwitchControlObject> switchControlFromParent
    ) {
        // Both sides must be present. A reference without cached data always sends the control;
        // otherwise it is sent only if the switch value changed. Example: equal switch values on
        // parent and request are skipped, and different ones are sent.
        return switchControlForPublish != null && switchControlFromParent != null
                && (switchControlFromParent.getData() == null
                || switchControlForPublish.getSwitchValue() != switchControlFromParent
                .getData().getSwitchValue());
    }

    /**
     * Follows the same scheme as the switch controls for target range and target SOC, but compares
     * their current values with equals.
     */
    private Set<ViwiObject> prepareValueControlsSetForPublish(
            ImmediateChargingOptionObject immediateChargingOptionObject,
            ImmediateChargingOptions immediateChargingOptionsToPublish) {
        Set<ViwiObject> valueControlsForPublish = new HashSet<>();

        ValueControlObject targetRangeFromService = mImmediateChargingOptionsConverter
                .mapTargetRange(immediateChargingOptionsToPublish.getTargetRangeKm());
        ViwiReference<ValueControlObject> targetRangeFromParent =
                immediateChargingOptionObject.getTargetRange();

        if (shouldTargetRangeBePublished(targetRangeFromService, targetRangeFromParent)) {
            targetRangeFromService.setId(targetRangeFromParent.getId());
            valueControlsForPublish.add(targetRangeFromService);
        }

        ValueControlObject targetSocFromService = mImmediateChargingOptionsConverter
                .mapTargetSoc(immediateChargingOptionsToPublish.getTargetSoc());
        ViwiReference<ValueControlObject> targetSocFromParent =
                immediateChargingOptionObject.getTargetSoc();

        if (shouldTargetSocBePublished(targetSocFromService, targetSocFromParent)) {
            targetSocFromService.setId(targetSocFromParent.getId());
            valueControlsForPublish.add(targetSocFromService);
        }

        return valueControlsForPublish;
    }

    private boolean shouldTargetSocBePublished(ValueControlObject valueControlForPublish,
            ViwiReference<ValueControlObject> referenceFromParent) {
        // Example: a parent current value equal to the requested one skips the control, a
        // reference with no data always sends it, and a null mapped control or a missing reference
        // never sends it.
        return valueControlForPublish != null && referenceFromParent != null
                && (referenceFromParent.getData() == null
                || !valueControlForPublish.getCurrentValue()
                .equals(referenceFromParent.getData().getCurrentValue()));
    }

    private boolean shouldTargetRangeBePublished(ValueControlObject valueControlForPublish,
            ViwiReference<ValueControlObject> referenceFromParent) {
        // Applies the same rule as shouldTargetSocBePublished, here to the target range.
        return valueControlForPublish != null && referenceFromParent != null
                && (referenceFromParent.getData() == null
                || !valueControlForPublish.getCurrentValue()
                .equals(referenceFromParent.getData().getCurrentValue()));
    }
}
