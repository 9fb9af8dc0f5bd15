/*
 * Thin wrapper around one Gson instance that turns objects into JSON and back, reused for every
 * call.
 */
package onlineservices.rpc.serialization;

import com.google.gson.Gson;

public class RpcSerializer
{
    private final Gson mGson = new Gson();

    public String serialize(Object object)
    {
        return mGson.toJson(object);
    }

    /**
     * Returns null for a null json.
     */
    public <T> T deserialize(String json, Class<T> type)
    {
        return mGson.fromJson(json, type);
    }
}
