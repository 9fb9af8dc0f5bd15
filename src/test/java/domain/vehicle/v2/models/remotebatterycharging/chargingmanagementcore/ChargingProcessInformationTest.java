/*
 * Checks that ChargingProcessInformation instances built from equal quantities and the same
 * ChargeMode instance are equal and hash alike. Swapping in a different ChargeMode instance with
 * the same text must make them unequal.
 */
package domain.vehicle.v2.models.remotebatterycharging.chargingmanagementcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.time.Duration;
import org.junit.Test;

public class ChargingProcessInformationTest {
    /**
     * Every call builds new quantity objects with the same fixed values, so equality must come
     * from the values and not from identity.
     */
    private static ChargingProcessInformation info(ChargeMode mode) {
        return new ChargingProcessInformation(new ChargeBulkThreshold(80.0), new ChargeEnergy(12.5), mode,
                new ChargePower(11.0), new ChargeRate(30.0), Duration.ofHours(2), null, null, null, null,
                1000L, null, Duration.ofMinutes(40), null);
    }

    @Test
    public void equalQuantitiesAreEqualButStatesCompareByReference() {
        ChargeMode mode = new ChargeMode("x");
        assertEquals(info(mode), info(mode));
        assertEquals(info(mode).hashCode(), info(mode).hashCode());
        // Both modes carry "x", yet the results must differ, so ChargeMode equality here is by
        // instance.
        assertNotEquals(info(mode), info(new ChargeMode("x")));
    }
}
