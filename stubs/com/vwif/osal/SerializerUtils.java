// Stand-in for the vehicle bus serialization library: writing of primitive fields.
package com.vwif.osal;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SerializerUtils {
    private SerializerUtils() {
    }

    public static void serializeUInt8(short value, short min, short max, DataOutputStream buffer, int offset)
            throws SerializerException {
        if (value < min || value > max) {
            throw new SerializerException("out of range: " + value);
        }
        try {
            buffer.writeByte(value);
        } catch (IOException e) {
            throw new SerializerException(e.getMessage());
        }
    }
}
