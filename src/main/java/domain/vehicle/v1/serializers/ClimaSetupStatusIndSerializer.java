/*
 * Writes a ClimaSetupStatusInd as one unsigned 8-bit value. The single-argument entry point builds
 * an in-memory DataOutputStream and returns its bytes. The other overloads check types and pass
 * into the six-argument static serialize, which writes through SerializerUtils and returns how
 * many offset positions it used.
 */
package domain.vehicle.v1.serializers;

import com.vwif.osal.IModelSerializer;
import com.vwif.osal.SerializerException;
import com.vwif.osal.SerializerUtils;

import domain.vehicle.v1.models.ClimaSetupStatusInd;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Implements Serializer for ClimaSetupStatusInd model. Serializes a
 * ClimaSetupStatusInd object to byte array form
 */
public class ClimaSetupStatusIndSerializer implements IModelSerializer {

    @Override
    public Object serialize(Object object) throws SerializerException {
        if (!(object instanceof ClimaSetupStatusInd)) {
            throw new SerializerException("invalid type");
        }
        // The 2 is only the starting capacity; the stream grows if more is written, and
        // toByteArray returns just the bytes actually written.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(2);
        DataOutputStream buffer = new DataOutputStream(byteArrayOutputStream);
        // The returned length is not needed here because toByteArray below already reflects what
        // was written.
        serialize(object, buffer);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public int serialize(Object data, Object wrappedBuffer) throws SerializerException {
        return serialize(data, wrappedBuffer, 0,0,0);
    }

    @Override
    public int serialize(Object data, Object wrappedBuffer,
     int fieldIndex , int arrIndex, int stringIndex) throws SerializerException {
        ClimaSetupStatusInd pojo;
        DataOutputStream buffer;

        // Both arguments are checked first, so a wrong type surfaces as a SerializerException
        // rather than a ClassCastException at the casts below.
        if (!(data instanceof ClimaSetupStatusInd)) {
            throw new SerializerException("invalid type");
        }
        if (!(wrappedBuffer instanceof DataOutputStream)) {
            throw new SerializerException("invalid output");
        }
        pojo = (ClimaSetupStatusInd) data;
        buffer = (DataOutputStream) wrappedBuffer;
        return serialize(pojo, buffer,fieldIndex,arrIndex,stringIndex,0);
    }
    
    @Override
    public String getDataFormat() {
       // Fixed label for the wire format this serializer targets.
       return "SOME/IP";
    }

    /**
     * Serializes the data according to the payload serialization definition
     */
    public static int serialize(ClimaSetupStatusInd data, DataOutputStream buffer,int offset)
            throws SerializerException {
        // Delegates with every index and the offset set to zero.
        return serialize(data,buffer,0,0,0,0);
    }
    public static int serialize(ClimaSetupStatusInd data, DataOutputStream buffer,
          int fieldIndex, int arrIndex, int stringIndex, int offset)
            throws SerializerException {
        int initialOffset = offset;
        // The value goes out with 0x00 to 0xFF as bounds, at the offset as it stands before it is
        // moved.
        short value = data.getValue();
        SerializerUtils.serializeUInt8(value, (short) 0x00, (short) 0XFF, buffer, offset);
        offset++;

        // The offset moves from 0 to 1, so 1 is returned for the single byte field.
        return (offset - initialOffset);
    }
}
