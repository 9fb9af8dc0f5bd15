// Stand-in for the vehicle bus serialization library: failure while serializing.
package com.vwif.osal;

public class SerializerException extends Exception {
    public SerializerException(String message) {
        super(message);
    }
}
