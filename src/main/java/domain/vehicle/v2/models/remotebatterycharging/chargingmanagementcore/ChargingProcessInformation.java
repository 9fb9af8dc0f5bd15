/*
 * Holds one snapshot of charging-process data in fourteen mutable fields: ten of model types from
 * this package, four java.time Durations and one Long state of charge. Instances come from the
 * package-private constructor and can then be changed one field at a time through setters. The
 * methods equals, hashCode and toString all read the same fourteen fields in the same order. Every
 * field is mutable and part of the hash, so changing one after the object is stored in a
 * hash-based collection makes later lookups there miss it.
 */
package domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore;

import domain.vehicle.v2.models.PubSubMsgModel;

import java.time.Duration;
import java.util.Objects;

public class ChargingProcessInformation implements PubSubMsgModel {

    /**
     * Every field may hold null; no method here rejects or replaces it.
     */
    private ChargeBulkThreshold mChargeBulkThreshold;
    private ChargeEnergy mChargeEnergy;
    private ChargeMode mChargeMode;
    private ChargePower mChargePower;
    private ChargeRate mChargeRate;
    /**
     * Durations are immutable, so sharing one between instances through getters and setters cannot
     * let one instance change another's value.
     */
    private Duration mChargeTargetTime;
    private Duration mChargeTargetTimeOffset;
    private ChargeType mChargeType;
    private ChargingScenario mChargingScenario;
    private CurrentChargeState mCurrentChargeState;
    /**
     * Boxed so that it can be absent; code that unboxes the getter's result must check for null
     * first.
     */
    private Long mCurrentSoc;
    private ProfileChargeReason mProfileChargeReason;
    private Duration mRemainingChargeTimeBulk;
    private Duration mRemainingChargeTimeComplete;

    /**
     * Package-private, so only code in this package can create instances; each argument is stored
     * as given, with no null check and no copy.
     */
    ChargingProcessInformation(ChargeBulkThreshold chargeBulkThreshold, ChargeEnergy chargeEnergy,
            ChargeMode chargeMode, ChargePower chargePower, ChargeRate chargeRate, Duration chargeTargetTime,
            Duration chargeTargetTimeOffset, ChargeType chargeType, ChargingScenario chargingScenario,
            CurrentChargeState currentChargeState, Long currentSoc, ProfileChargeReason profileChargeReason,
            Duration remainingChargeTimeBulk, Duration remainingChargeTimeComplete) {
        this.mChargeBulkThreshold = chargeBulkThreshold;
        this.mChargeEnergy = chargeEnergy;
        this.mChargeMode = chargeMode;
        this.mChargePower = chargePower;
        this.mChargeRate = chargeRate;
        this.mChargeTargetTime = chargeTargetTime;
        this.mChargeTargetTimeOffset = chargeTargetTimeOffset;
        this.mChargeType = chargeType;
        this.mChargingScenario = chargingScenario;
        this.mCurrentChargeState = currentChargeState;
        this.mCurrentSoc = currentSoc;
        this.mProfileChargeReason = profileChargeReason;
        this.mRemainingChargeTimeBulk = remainingChargeTimeBulk;
        this.mRemainingChargeTimeComplete = remainingChargeTimeComplete;
    }

    @Override
    public int hashCode() {
        // Starts at 3, then for each field in declaration order multiplies by 89 and adds that
        // field's hash, with null counting as 0. With all fields null the result is 3 times 89 to
        // the fourteenth power, wrapped by int overflow, which Java defines and which does no harm
        // to a hash.
        int hash = 3;
        hash = 89 * hash + Objects.hashCode(this.mChargeBulkThreshold);
        hash = 89 * hash + Objects.hashCode(this.mChargeEnergy);
        hash = 89 * hash + Objects.hashCode(this.mChargeMode);
        hash = 89 * hash + Objects.hashCode(this.mChargePower);
        hash = 89 * hash + Objects.hashCode(this.mChargeRate);
        hash = 89 * hash + Objects.hashCode(this.mChargeTargetTime);
        hash = 89 * hash + Objects.hashCode(this.mChargeTargetTimeOffset);
        hash = 89 * hash + Objects.hashCode(this.mChargeType);
        hash = 89 * hash + Objects.hashCode(this.mChargingScenario);
        hash = 89 * hash + Objects.hashCode(this.mCurrentChargeState);
        hash = 89 * hash + Objects.hashCode(this.mCurrentSoc);
        hash = 89 * hash + Objects.hashCode(this.mProfileChargeReason);
        hash = 89 * hash + Objects.hashCode(this.mRemainingChargeTimeBulk);
        hash = 89 * hash + Objects.hashCode(this.mRemainingChargeTimeComplete);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match rather than instanceof, so an instance of any subclass never equals
        // a plain ChargingProcessInformation.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ChargingProcessInformation other = (ChargingProcessInformation) obj;
        if (!Objects.equals(this.mChargeBulkThreshold, other.mChargeBulkThreshold)) {
            return false;
        }
        if (!Objects.equals(this.mChargeEnergy, other.mChargeEnergy)) {
            return false;
        }
        // Compared with !=, so these match only when both refer to the same instance or both are
        // null; type, scenario, state and profile reason below are compared the same way.
        if (this.mChargeMode != other.mChargeMode) {
            return false;
        }
        if (!Objects.equals(this.mChargePower, other.mChargePower)) {
            return false;
        }
        if (!Objects.equals(this.mChargeRate, other.mChargeRate)) {
            return false;
        }
        if (!Objects.equals(this.mChargeTargetTime, other.mChargeTargetTime)) {
            return false;
        }
        if (!Objects.equals(this.mChargeTargetTimeOffset, other.mChargeTargetTimeOffset)) {
            return false;
        }
        if (this.mChargeType != other.mChargeType) {
            return false;
        }
        if (this.mChargingScenario != other.mChargingScenario) {
            return false;
        }
        if (this.mCurrentChargeState != other.mCurrentChargeState) {
            return false;
        }
        // Objects.equals compares the Long values, so two separately boxed 80 values are equal,
        // while null matches only null.
        if (!Objects.equals(this.mCurrentSoc, other.mCurrentSoc)) {
            return false;
        }
        if (this.mProfileChargeReason != other.mProfileChargeReason) {
            return false;
        }
        if (!Objects.equals(this.mRemainingChargeTimeBulk, other.mRemainingChargeTimeBulk)) {
            return false;
        }
        if (!Objects.equals(this.mRemainingChargeTimeComplete, other.mRemainingChargeTimeComplete)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and Duration fields print in ISO-8601 form, so 90 minutes
        // shows as PT1H30M.
        return "ChargingProcessInformation{"
                + "ChargeBulkThreshold=" + mChargeBulkThreshold + ", "
                + "ChargeEnergy=" + mChargeEnergy + ", "
                + "ChargeMode=" + mChargeMode + ", "
                + "ChargePower=" + mChargePower + ", "
                + "ChargeRate=" + mChargeRate + ", "
                + "ChargeTargetTime=" + mChargeTargetTime + ", "
                + "ChargeTargetTimeOffset=" + mChargeTargetTimeOffset + ", "
                + "ChargeType=" + mChargeType + ", "
                + "ChargingScenario=" + mChargingScenario + ", "
                + "CurrentChargeState=" + mCurrentChargeState + ", "
                + "CurrentSoc=" + mCurrentSoc + ", "
                + "ProfileChargeReason=" + mProfileChargeReason + ", "
                + "RemainingChargeTimeBulk=" + mRemainingChargeTimeBulk + ", "
                + "RemainingChargeTimeComplete=" + mRemainingChargeTimeComplete + '}';
    }

    /**
     * Getters return the stored references directly; no copy is made.
     */
    public ChargeBulkThreshold getChargeBulkThreshold() {
        return mChargeBulkThreshold;
    }

    public ChargeEnergy getChargeEnergy() {
        return mChargeEnergy;
    }

    public ChargeMode getChargeMode() {
        return mChargeMode;
    }

    public ChargePower getChargePower() {
        return mChargePower;
    }

    public ChargeRate getChargeRate() {
        return mChargeRate;
    }

    public Duration getChargeTargetTime() {
        return mChargeTargetTime;
    }

    public Duration getChargeTargetTimeOffset() {
        return mChargeTargetTimeOffset;
    }

    public ChargeType getChargeType() {
        return mChargeType;
    }

    public ChargingScenario getChargingScenario() {
        return mChargingScenario;
    }

    public CurrentChargeState getCurrentChargeState() {
        return mCurrentChargeState;
    }

    /**
     * Returns null if the value was never set or the object was built with null.
     */
    public Long getCurrentSoc() {
        return mCurrentSoc;
    }

    public ProfileChargeReason getProfileChargeReason() {
        return mProfileChargeReason;
    }

    public Duration getRemainingChargeTimeBulk() {
        return mRemainingChargeTimeBulk;
    }

    public Duration getRemainingChargeTimeComplete() {
        return mRemainingChargeTimeComplete;
    }

    /**
     * Setters store the argument without validation, and any change alters the results of hashCode
     * and equals.
     */
    public void setChargeBulkThreshold(ChargeBulkThreshold chargeBulkThreshold) {
        this.mChargeBulkThreshold = chargeBulkThreshold;
    }

    public void setChargeEnergy(ChargeEnergy chargeEnergy) {
        this.mChargeEnergy = chargeEnergy;
    }

    public void setChargeMode(ChargeMode chargeMode) {
        this.mChargeMode = chargeMode;
    }

    public void setChargePower(ChargePower chargePower) {
        this.mChargePower = chargePower;
    }

    public void setChargeRate(ChargeRate chargeRate) {
        this.mChargeRate = chargeRate;
    }

    public void setChargeTargetTime(Duration chargeTargetTime) {
        this.mChargeTargetTime = chargeTargetTime;
    }

    public void setChargeTargetTimeOffset(Duration chargeTargetTimeOffset) {
        this.mChargeTargetTimeOffset = chargeTargetTimeOffset;
    }

    public void setChargeType(ChargeType chargeType) {
        this.mChargeType = chargeType;
    }

    public void setChargingScenario(ChargingScenario chargingScenario) {
        this.mChargingScenario = chargingScenario;
    }

    public void setCurrentChargeState(CurrentChargeState currentChargeState) {
        this.mCurrentChargeState = currentChargeState;
    }

    /**
     * Passing null clears the value; it then prints as null and equals only another null state of
     * charge.
     */
    public void setCurrentSoc(Long currentSoc) {
        this.mCurrentSoc = currentSoc;
    }

    public void setProfileChargeReason(ProfileChargeReason profileChargeReason) {
        this.mProfileChargeReason = profileChargeReason;
    }

    public void setRemainingChargeTimeBulk(Duration remainingChargeTimeBulk) {
        this.mRemainingChargeTimeBulk = remainingChargeTimeBulk;
    }

    /**
     * Last of the fourteen fields; a new field must also go into the constructor, hashCode, equals
     * and toString to keep them consistent.
     */
    public void setRemainingChargeTimeComplete(Duration remainingChargeTimeComplete) {
        this.mRemainingChargeTimeComplete = remainingChargeTimeComplete;
    }

}
