/*
 * Immutable value object of five boxed settings. Equality, hash code and text output all cover the
 * same five fields.
 */
package domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore;

import domain.vehicle.v2.models.PubSubMsgModel;

import java.util.Objects;

/**
 * The immediate charging options of the vehicle. A null field is a value the vehicle has not
 * reported, or one that a writer leaves unchanged.
 */
public class ImmediateChargingOptions implements PubSubMsgModel {

    private final Boolean mAutoUnlockAc;
    private final Boolean mChargeModeSelection;
    private final Boolean mMaxChargeCurrentAc;
    private final Double mTargetRangeKm;
    private final Double mTargetSoc;

    /**
     * Package-private, so code outside this package must go through
     * ImmediateChargingOptionsBuilder.
     */
    ImmediateChargingOptions(Boolean autoUnlockAc, Boolean chargeModeSelection, Boolean maxChargeCurrentAc,
            Double targetRangeKm, Double targetSoc) {
        this.mAutoUnlockAc = autoUnlockAc;
        this.mChargeModeSelection = chargeModeSelection;
        this.mMaxChargeCurrentAc = maxChargeCurrentAc;
        this.mTargetRangeKm = targetRangeKm;
        this.mTargetSoc = targetSoc;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hash codes,
        // as HashMap and HashSet require.
        return Objects.hash(mAutoUnlockAc, mChargeModeSelection, mMaxChargeCurrentAc, mTargetRangeKm, mTargetSoc);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance never equals an object of a
        // subclass.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ImmediateChargingOptions other = (ImmediateChargingOptions) obj;
        // Objects.equals treats two nulls as equal and uses Double.equals for the doubles, so NaN
        // equals NaN while 0.0 and -0.0 differ.
        return Objects.equals(this.mAutoUnlockAc, other.mAutoUnlockAc)
                && Objects.equals(this.mChargeModeSelection, other.mChargeModeSelection)
                && Objects.equals(this.mMaxChargeCurrentAc, other.mMaxChargeCurrentAc)
                && Objects.equals(this.mTargetRangeKm, other.mTargetRangeKm)
                && Objects.equals(this.mTargetSoc, other.mTargetSoc);
    }

    @Override
    public String toString() {
        // Null fields print as null, for example TargetSoc=null.
        return "ImmediateChargingOptions{"
                + "AutoUnlockAc=" + mAutoUnlockAc + ", "
                + "ChargeModeSelection=" + mChargeModeSelection + ", "
                + "MaxChargeCurrentAc=" + mMaxChargeCurrentAc + ", "
                + "TargetRangeKm=" + mTargetRangeKm + ", "
                + "TargetSoc=" + mTargetSoc + '}';
    }

    public Boolean getAutoUnlockAc() {
        return mAutoUnlockAc;
    }

    public Boolean getChargeModeSelection() {
        return mChargeModeSelection;
    }

    public Boolean getMaxChargeCurrentAc() {
        return mMaxChargeCurrentAc;
    }

    public Double getTargetRangeKm() {
        return mTargetRangeKm;
    }

    public Double getTargetSoc() {
        return mTargetSoc;
    }
}
