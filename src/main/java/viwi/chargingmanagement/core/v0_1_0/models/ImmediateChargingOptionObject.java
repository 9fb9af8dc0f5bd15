/*
 * Model of an immediate charging option element that holds no values of its own, only references
 * to three switch controls and two value controls. getReferences lists the references that are
 * present so that they can be resolved by id and filled through ViwiReference.setData.
 */
package viwi.chargingmanagement.core.v0_1_0.models;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import viwi.common.v1_0.models.ViwiObject;
import viwi.common.v1_0.models.ViwiReference;

public class ImmediateChargingOptionObject extends ViwiObject {
    private ViwiReference<SwitchControlObject> autounlockAc;
    private ViwiReference<SwitchControlObject> chargeModeSelection;
    private ViwiReference<SwitchControlObject> maxChargeCurrentAc;
    private ViwiReference<ValueControlObject> targetRange;
    private ViwiReference<ValueControlObject> targetSoc;

    public ViwiReference<SwitchControlObject> getAutounlockAc() {
        return autounlockAc;
    }

    public ViwiReference<SwitchControlObject> getChargeModeSelection() {
        return chargeModeSelection;
    }

    public ViwiReference<SwitchControlObject> getMaxChargeCurrentAc() {
        return maxChargeCurrentAc;
    }

    public ViwiReference<ValueControlObject> getTargetRange() {
        return targetRange;
    }

    public ViwiReference<ValueControlObject> getTargetSoc() {
        return targetSoc;
    }

    @Override
    public Collection<ViwiReference<?>> getReferences() {
        // References absent from the JSON are left out, so the result holds zero to five entries
        // in this fixed order.
        return Stream.of(autounlockAc, chargeModeSelection, maxChargeCurrentAc, targetRange, targetSoc)
                .filter(Objects::nonNull).collect(Collectors.toList());
    }
}
