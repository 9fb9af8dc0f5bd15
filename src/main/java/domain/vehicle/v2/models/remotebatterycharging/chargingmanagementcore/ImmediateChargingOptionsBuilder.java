/*
 * Collects the five optional settings one at a time and builds an ImmediateChargingOptions from
 * them; settings never set stay null. Each with method overwrites the previous value and returns
 * the same builder for chaining.
 */
package domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore;

public final class ImmediateChargingOptionsBuilder {
    private Boolean mAutoUnlockAc;
    private Boolean mChargeModeSelection;
    private Boolean mMaxChargeCurrentAc;
    private Double mTargetRangeKm;
    private Double mTargetSoc;

    /**
     * Private, so builders come only from anImmediateChargingOptions.
     */
    private ImmediateChargingOptionsBuilder() {
    }

    public static ImmediateChargingOptionsBuilder anImmediateChargingOptions() {
        return new ImmediateChargingOptionsBuilder();
    }

    public ImmediateChargingOptionsBuilder withAutoUnlockAc(Boolean autoUnlockAc) {
        mAutoUnlockAc = autoUnlockAc;
        return this;
    }

    public ImmediateChargingOptionsBuilder withChargeModeSelection(Boolean chargeModeSelection) {
        mChargeModeSelection = chargeModeSelection;
        return this;
    }

    public ImmediateChargingOptionsBuilder withMaxChargeCurrentAc(Boolean maxChargeCurrentAc) {
        mMaxChargeCurrentAc = maxChargeCurrentAc;
        return this;
    }

    public ImmediateChargingOptionsBuilder withTargetRangeKm(Double targetRangeKm) {
        mTargetRangeKm = targetRangeKm;
        return this;
    }

    public ImmediateChargingOptionsBuilder withTargetSoc(Double targetSoc) {
        mTargetSoc = targetSoc;
        return this;
    }

    public ImmediateChargingOptions build() {
        // Each call makes a new object from the current values, so the builder can be reused and
        // later changes do not affect objects already built.
        return new ImmediateChargingOptions(mAutoUnlockAc, mChargeModeSelection, mMaxChargeCurrentAc,
                mTargetRangeKm, mTargetSoc);
    }
}
