/*
 * Converts in both directions between the ViWi immediate charging option and the pub/sub model;
 * the ViWi option keeps its settings behind references to switch and value controls. Reading takes
 * each control's switch or current value, and writing wraps a single value in a new control. Null
 * passes through unchanged in both directions.
 */
package domain.vehicle.v2.converters.remotebatterymanagement;

import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ImmediateChargingOptions;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ImmediateChargingOptionsBuilder;

import viwi.chargingmanagement.core.v0_1_0.models.ImmediateChargingOptionObject;
import viwi.chargingmanagement.core.v0_1_0.models.SwitchControlObject;
import viwi.chargingmanagement.core.v0_1_0.models.ValueControlObject;
import viwi.common.v1_0.models.ViwiReference;

/**
 * Converts between the ViWi immediate charging option with its controls and the pub/sub model.
 * A control that is not resolved yet, or a value that is null, converts to null.
 */
public class ImmediateChargingOptionsConverter {

    public ImmediateChargingOptions convertFromViwiModel(ImmediateChargingOptionObject viwiObject) {
        // The three switches map to Boolean fields, and target range and SoC map to Double fields,
        // with target range filling the km field. Each call returns a new model.
        return ImmediateChargingOptionsBuilder.anImmediateChargingOptions()
                .withAutoUnlockAc(switchValue(viwiObject.getAutounlockAc()))
                .withChargeModeSelection(switchValue(viwiObject.getChargeModeSelection()))
                .withMaxChargeCurrentAc(switchValue(viwiObject.getMaxChargeCurrentAc()))
                .withTargetRangeKm(currentValue(viwiObject.getTargetRange()))
                .withTargetSoc(currentValue(viwiObject.getTargetSoc()))
                .build();
    }

    /**
     * Null gives no control object at all, not a control holding null; the three switch mappers
     * behave the same way.
     */
    public SwitchControlObject mapAutoUnlockSettings(Boolean autoUnlockAc) {
        return switchControl(autoUnlockAc);
    }

    public SwitchControlObject mapChargeModeSelection(Boolean chargeModeSelection) {
        return switchControl(chargeModeSelection);
    }

    public SwitchControlObject mapMaxChargeCurrentAc(Boolean maxChargeCurrentAc) {
        return switchControl(maxChargeCurrentAc);
    }

    /**
     * Builds a control with only currentValue set, so 80.0 gives a ValueControlObject whose
     * current value is 80.0.
     */
    public ValueControlObject mapTargetRange(Double targetRangeKm) {
        return valueControl(targetRangeKm);
    }

    public ValueControlObject mapTargetSoc(Double targetSoc) {
        return valueControl(targetSoc);
    }

    private static Boolean switchValue(ViwiReference<SwitchControlObject> reference) {
        return reference == null || reference.getData() == null ? null : reference.getData().getSwitchValue();
    }

    private static Double currentValue(ViwiReference<ValueControlObject> reference) {
        return reference == null || reference.getData() == null ? null : reference.getData().getCurrentValue();
    }

    private static SwitchControlObject switchControl(Boolean switchValue) {
        if (switchValue == null) {
            return null;
        }
        // The new control carries just the switch value; no other field is set here.
        SwitchControlObject switchControl = new SwitchControlObject();
        switchControl.setSwitchValue(switchValue);
        return switchControl;
    }

    private static ValueControlObject valueControl(Double currentValue) {
        if (currentValue == null) {
            return null;
        }
        ValueControlObject valueControl = new ValueControlObject();
        valueControl.setCurrentValue(currentValue);
        return valueControl;
    }
}
