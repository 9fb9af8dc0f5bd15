// Stand-in for the vehicle bus serialization library: serializer contract of generated models.
package com.vwif.osal;

public interface IModelSerializer {
    Object serialize(Object object) throws SerializerException;

    int serialize(Object data, Object wrappedBuffer) throws SerializerException;

    int serialize(Object data, Object wrappedBuffer, int fieldIndex, int arrIndex, int stringIndex)
            throws SerializerException;

    String getDataFormat();
}
