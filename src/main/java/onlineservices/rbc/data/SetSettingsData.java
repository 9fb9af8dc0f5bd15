/*
 * Mutable holder bundling immediate charging options, a charging plug and a timeout flag for a
 * settings request, set and read through plain accessors with no checks or copying.
 */
package onlineservices.rbc.data;

import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ChargingPlug;
import domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore.ImmediateChargingOptions;

public class SetSettingsData
{
    private ImmediateChargingOptions mImmediateChargingOptions;
    private ChargingPlug mChargingPlug;
    /**
     * Starts false until setTimeoutOccurred(true) is called; the two object fields start null, so
     * readers must allow for an unset option or plug.
     */
    private boolean mTimeoutOccurred;

    public ImmediateChargingOptions getImmediateChargingOptions()
    {
        return mImmediateChargingOptions;
    }

    public void setImmediateChargingOptions(ImmediateChargingOptions immediateChargingOptions)
    {
        mImmediateChargingOptions = immediateChargingOptions;
    }

    public ChargingPlug getChargingPlug()
    {
        return mChargingPlug;
    }

    public void setChargingPlug(ChargingPlug chargingPlug)
    {
        mChargingPlug = chargingPlug;
    }

    public boolean isTimeoutOccurred()
    {
        return mTimeoutOccurred;
    }

    public void setTimeoutOccurred(boolean timeoutOccurred)
    {
        this.mTimeoutOccurred = timeoutOccurred;
    }
}
