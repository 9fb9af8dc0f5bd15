/*
 * Converts state data to a map from fixed keys to JSON strings in apply, and reads the same keys
 * back from SharedPreferences in restore. Both directions share the three keys, so values written
 * under them round-trip through the serializer. Null values are left out when writing, and a
 * missing key restores as null.
 */
package onlineservices.rpc.reports;

import domain.vehicle.v2.models.climatization.ClimatizationSettings;
import domain.vehicle.v2.models.climatization.ClimatizationState;
import domain.vehicle.v2.models.climatization.WindowHeatingState;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import mindroid.content.SharedPreferences;

import onlineservices.rpc.data.ClimatizationStateData;
import onlineservices.rpc.serialization.RpcSerializer;

/**
 * Maps each stored vehicle value to its serialized form under its own key, and back.
 */
public class DefaultPersistenceMapping implements Function<ClimatizationStateData, Map<String, String>>
{
    private static final String CLIMATIZATION_STATE = "climatizationState";
    private static final String CLIMATIZATION_SETTINGS = "climatizationSettings";
    private static final String WINDOW_HEATING_STATE = "windowHeatingState";

    private final RpcSerializer mSerializer;

    public DefaultPersistenceMapping(RpcSerializer serializer)
    {
        mSerializer = serializer;
    }

    @Override
    public Map<String, String> apply(ClimatizationStateData stateData)
    {
        // A new map on each call, with no entry for any value that is null, and empty when all
        // three are null.
        Map<String, String> values = new HashMap<>();
        put(values, CLIMATIZATION_STATE, stateData.getClimatizationState());
        put(values, CLIMATIZATION_SETTINGS, stateData.getClimatizationSettings());
        put(values, WINDOW_HEATING_STATE, stateData.getWindowHeatingState());
        return values;
    }

    public void restore(SharedPreferences preferences, ClimatizationStateData stateData)
    {
        // All three values are overwritten, with null for any missing key, so restore discards
        // whatever stateData held before.
        stateData.setClimatizationState(read(preferences, CLIMATIZATION_STATE, ClimatizationState.class));
        stateData.setClimatizationSettings(read(preferences, CLIMATIZATION_SETTINGS, ClimatizationSettings.class));
        stateData.setWindowHeatingState(read(preferences, WINDOW_HEATING_STATE, WindowHeatingState.class));
    }

    private void put(Map<String, String> values, String key, Object value)
    {
        // Skipping nulls leaves the key absent instead of storing Gson's "null" text.
        if (value != null)
        {
            values.put(key, mSerializer.serialize(value));
        }
    }

    private <T> T read(SharedPreferences preferences, String key, Class<T> type)
    {
        // A missing key gives a null string and therefore a null value; a malformed stored string
        // makes Gson throw.
        return mSerializer.deserialize(preferences.getString(key, null), type);
    }
}
