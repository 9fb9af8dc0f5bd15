/*
 * Tracks whether the clima state, settings and window heating reports have been sent or queued
 * during initialization, and decides when that is enough to finish. tryFinishInitialization
 * records the current clima variant from the state data and, if the job is complete, removes the
 * job registered under this class from that state data.
 */
package onlineservices.rpc.event;

import onlineservices.rpc.data.ClimaVariant;
import onlineservices.rpc.data.ClimatizationStateData;

public class RpcInitializationJob
{

    private boolean mClimaStateReportSentOrWaitingForBeingSent;
    private boolean mSettingsReportSentOrWaitingForBeingSent;
    private boolean mWindowHeatingStateReportSentOrWaitingForBeingSent;
    private ClimaVariant mClimaVariant;

    public boolean isClimaStateReportSent()
    {
        return mClimaStateReportSentOrWaitingForBeingSent;
    }

    public void setClimaStateReportSent(boolean climaStateReportSent)
    {
        this.mClimaStateReportSentOrWaitingForBeingSent = climaStateReportSent;
    }

    public boolean isSettingsReportSent()
    {
        return mSettingsReportSentOrWaitingForBeingSent;
    }

    public void setSettingsReportSent(boolean settingsReportSent)
    {
        this.mSettingsReportSentOrWaitingForBeingSent = settingsReportSent;
    }

    public boolean isWindowHeatingStateReportSent()
    {
        return mWindowHeatingStateReportSentOrWaitingForBeingSent;
    }

    public void setWindowHeatingStateReportSent(boolean windowHeatingStateReportSent)
    {
        this.mWindowHeatingStateReportSentOrWaitingForBeingSent = windowHeatingStateReportSent;
    }

    public void tryFinishInitialization(ClimatizationStateData stateData)
    {
        mClimaVariant = stateData.getCurrentClimaVariant();
        if(isJobCompleted())
        {
            stateData.removeCurrentJob(this.getClass());
        }
    }

    /**
     * The DEFAULT variant needs only the clima state and settings flags; any other variant,
     * including null before tryFinishInitialization has run, also needs the window heating flag.
     * For example, DEFAULT with flags true, true, false gives true.
     */
    public boolean isJobCompleted()
    {
        if(mClimaVariant == ClimaVariant.DEFAULT)
        {
            return mClimaStateReportSentOrWaitingForBeingSent && mSettingsReportSentOrWaitingForBeingSent;
        }

        return mClimaStateReportSentOrWaitingForBeingSent &&
                mSettingsReportSentOrWaitingForBeingSent &&
                mWindowHeatingStateReportSentOrWaitingForBeingSent;
    }
}
