/*
 * Mutable holder of one short value, which starts at zero.
 */
package domain.vehicle.v1.models;

public class ClimaSetupStatusInd {
    private short mValue;

    public short getValue() {
        return mValue;
    }

    public void setValue(short value) {
        mValue = value;
    }
}
