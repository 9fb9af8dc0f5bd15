/*
 * For every ClimaVariant, sets up a new ClimatizationStateData holding one RpcInitializationJob
 * and marks its reports as sent one by one. The job must stay the current job until the
 * clima-state and settings reports are both sent. For WINDOW_HEATING the window-heating report is
 * needed as well. After that, getCurrentJob must return null.
 */
package onlineservices.rpc.event;

import onlineservices.rpc.data.ClimaVariant;
import onlineservices.rpc.data.ClimatizationStateData;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class RpcInitializationJobTest
{
    @Test
    public void finishesOnceTheReportsOfTheVariantAreSent()
    {
        for (ClimaVariant variant : ClimaVariant.values())
        {
            // A fresh state object on every pass, so no job from an earlier variant is still
            // present.
            ClimatizationStateData stateData = new ClimatizationStateData();
            stateData.setCurrentClimaVariant(variant);
            RpcInitializationJob job = new RpcInitializationJob();
            stateData.addCurrentJob(job);
            job.setClimaStateReportSent(true);
            job.tryFinishInitialization(stateData);
            // Only the clima-state report is marked as sent, so finishing must not happen yet for
            // any variant.
            assertSame(job, stateData.getCurrentJob(RpcInitializationJob.class));
            job.setSettingsReportSent(true);
            job.tryFinishInitialization(stateData);
            // The other variants must finish after two reports; this one must still hold the job
            // until the third report is marked.
            if (variant == ClimaVariant.WINDOW_HEATING)
            {
                assertSame(job, stateData.getCurrentJob(RpcInitializationJob.class));
                job.setWindowHeatingStateReportSent(true);
                job.tryFinishInitialization(stateData);
            }
            assertNull(stateData.getCurrentJob(RpcInitializationJob.class));
        }
    }
}
