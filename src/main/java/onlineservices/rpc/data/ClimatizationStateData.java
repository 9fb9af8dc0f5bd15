/*
 * Mutable holder for the latest climatization state, settings and window heating state, the
 * configured clima variant, and the running jobs keyed by their exact runtime class. Every value
 * is null until it is restored or received, and nothing here synchronizes access.
 */
package onlineservices.rpc.data;

import domain.vehicle.v2.models.climatization.ClimatizationSettings;
import domain.vehicle.v2.models.climatization.ClimatizationState;
import domain.vehicle.v2.models.climatization.WindowHeatingState;

import java.util.HashMap;
import java.util.Map;

/**
 * Latest vehicle values and running jobs of the Rpc feature, at most one job per class. Used on
 * the handler thread only.
 */
public class ClimatizationStateData
{
    /**
     * Keyed by job.getClass(), so a job is found only under its exact class, never under a
     * superclass or interface.
     */
    private final Map<Class<?>, Object> mCurrentJobs = new HashMap<>();
    private ClimaVariant mCurrentClimaVariant;
    private ClimatizationState mClimatizationState;
    private ClimatizationSettings mClimatizationSettings;
    private WindowHeatingState mWindowHeatingState;

    public ClimaVariant getCurrentClimaVariant()
    {
        return mCurrentClimaVariant;
    }

    public void setCurrentClimaVariant(ClimaVariant currentClimaVariant)
    {
        mCurrentClimaVariant = currentClimaVariant;
    }

    public ClimatizationState getClimatizationState()
    {
        return mClimatizationState;
    }

    public void setClimatizationState(ClimatizationState climatizationState)
    {
        mClimatizationState = climatizationState;
    }

    public ClimatizationSettings getClimatizationSettings()
    {
        return mClimatizationSettings;
    }

    public void setClimatizationSettings(ClimatizationSettings climatizationSettings)
    {
        mClimatizationSettings = climatizationSettings;
    }

    public WindowHeatingState getWindowHeatingState()
    {
        return mWindowHeatingState;
    }

    public void setWindowHeatingState(WindowHeatingState windowHeatingState)
    {
        mWindowHeatingState = windowHeatingState;
    }

    public void addCurrentJob(Object job)
    {
        // Replaces any job of the same class; a null job throws NullPointerException from
        // getClass.
        mCurrentJobs.put(job.getClass(), job);
    }

    public <T> T getCurrentJob(Class<T> jobClass)
    {
        // Returns null when no job of that class is held; the cast cannot fail because each key is
        // its value's own class.
        return jobClass.cast(mCurrentJobs.get(jobClass));
    }

    public void removeCurrentJob(Class<?> jobClass)
    {
        mCurrentJobs.remove(jobClass);
    }
}
