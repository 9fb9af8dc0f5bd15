/*
 * Checks the ClimaSetupStatusInd parser and serializer together. A value too large for a signed
 * byte must survive the round trip, and input of the wrong type or with no bytes must raise the
 * library's checked exceptions.
 */
package domain.vehicle.v1.parsers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vwif.osal.ParserException;
import com.vwif.osal.SerializerException;
import domain.vehicle.v1.models.ClimaSetupStatusInd;
import domain.vehicle.v1.serializers.ClimaSetupStatusIndSerializer;
import org.junit.Test;

public class ClimaSetupStatusIndCodecTest {
    private final ClimaSetupStatusIndParser mParser = new ClimaSetupStatusIndParser();

    @Test
    public void roundTripKeepsUnsignedByte() throws Exception {
        ClimaSetupStatusInd model = new ClimaSetupStatusInd();
        // 200 is above 127, so it only fits as an unsigned byte: it must be written as 0xC8 and
        // read back as 200, not as -56.
        model.setValue((short) 200);
        byte[] bytes = (byte[]) new ClimaSetupStatusIndSerializer().serialize(model);
        assertArrayEquals(new byte[] {(byte) 0xC8}, bytes);
        assertEquals(200, ((ClimaSetupStatusInd) mParser.parse(bytes)).getValue());
    }

    @Test(expected = ParserException.class)
    public void parseRejectsNonBytes() throws Exception {
        // A String instead of a byte array.
        mParser.parse("x");
    }

    @Test(expected = ParserException.class)
    public void parseRejectsEmptyInput() throws Exception {
        // A byte array with no data, so there is no byte to read.
        mParser.parse(new byte[0]);
    }

    @Test(expected = SerializerException.class)
    public void serializeRejectsWrongType() throws Exception {
        new ClimaSetupStatusIndSerializer().serialize("x");
    }
}
