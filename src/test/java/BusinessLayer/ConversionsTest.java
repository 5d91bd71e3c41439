package BusinessLayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The byte and text rules the card jobs and the log rest on. */
public class ConversionsTest {

    @Test
    public void berTlvValueIsFoundPastOtherRecordsInEveryLengthForm() {
        String v81 = "33".repeat(0x81);
        String v300 = "44".repeat(300);
        // a short record skipped whole; a short length of 51
        assertEquals("0102", value("04020a01" + "0a020102", 0x0a));
        assertEquals(v81.substring(0, 0x51 * 2), value("0a51" + v81.substring(0, 0x51 * 2), 0x0a));
        // one length byte after 81, two after 82; records of both forms skipped whole
        assertEquals(v81, value("0a8181" + v81, 0x0a));
        assertEquals(v300, value("0a82012c" + v300, 0x0a));
        assertEquals("01", value("048181" + v81 + "0582012c" + v300 + "0a0101", 0x0a));
    }

    private static String value(String tlv, int tag) {
        return Conversions.hexBytetoHexString(Conversions.asn1BerTlvDecoder(Conversions.hexStringtohexByte(tlv), (byte) tag));
    }

    @Test
    public void paddingAddsNothingToALongerText() {
        assertEquals("  7", Conversions.padLeft("7", ' ', 3));
        assertEquals("SEVERE", Conversions.padLeft("SEVERE", ' ', 3));
        assertEquals("SEVERE", Conversions.padRight("SEVERE", ' ', 3));
    }
}
