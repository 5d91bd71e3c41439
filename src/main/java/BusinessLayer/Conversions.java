package BusinessLayer;

/**
 * Static byte and string helpers. Hex strings are lowercase with two characters per byte.
 */
public class Conversions {
    // -----------------------------------------------------------------------------------------------
    // public static String hexBytetoHexString (byte [] hexBypte)
    // Parameters:
    // byte [] hexByte: This parameter gets a byte array.
    // output:
    // Converts bytearray to hexstring.
    // ---------------------------------------------------------------------------------------------

    public static String hexBytetoHexString(byte[] hex) {
        String part;
        String result = "";
        int ipart;
        if (hex == null) {
            return result;
        } else {
            for (int i = 0; i < hex.length; i++) {
                // The round trip yields the sign-extended int, so a negative byte turns into eight
                // hex digits.
                ipart = (Integer.valueOf(Byte.toString(hex[i]))).intValue();
                part = Integer.toHexString(ipart);

                if (part.length() == 1) {
                    result = result.concat("0");
                    result = result.concat(part);
                } else if (part.length() > 2) {
                    // Keeps the low byte: (byte) 0xF3 is -13, which prints as "fffffff3", and this
                    // keeps "f3". 0x0A gives "a", which is padded to "0a".
                    part = part.substring(6, 8);
                    result = result.concat(part);
                } else {
                    result = result.concat(part);
                }
            }
            return result;
        }
    }

    // -----------------------------------------------------------------------------------------------
    // public static String hexBytetoHexString (byte hexBypte)
    // Parameters:
    // byte hexByte: This parameter gets a byte.
    // output:
    // Converts byte to hexstring.
    // ---------------------------------------------------------------------------------------------
    public static String hexBytetoHexString(byte hex) {
        String part;
        String result = "";
        int ipart;

        // Same conversion as the array version, applied to a single byte.
        ipart = (Integer.valueOf(Byte.toString(hex))).intValue();
        part = Integer.toHexString(ipart);

        if (part.length() == 1) {
            result = result.concat("0");
            result = result.concat(part);
        } else if (part.length() > 2) {
            part = part.substring(6, 8);
            result = result.concat(part);
        } else {
            result = result.concat(part);
        }
        return result;
    }

    // -----------------------------------------------------------------------------------------------
    // public static String hexBytetoPrintableString(byte[] hex, boolean setText)
    // Parameters:
    // byte [] hex: This parameter gets a hex byte array.
    // setText: if set, the string ends at the first 0xFF byte
    // output:
    // Converts a hex array to a printable string
    // ---------------------------------------------------------------------------------------------
    public static String hexBytetoPrintableString(byte[] hex,
            boolean setText) {
        String part;
        Character ch;
        String result = "";

        if (hex.length < 0) {
            return null;
        }

        for (int i = 0; i < hex.length; i++) {
            // With setText, output stops before the first FF byte. The bytes after it are dropped.
            if ((hex[i] == (byte) 0xFF) && (setText)) {
                break;
            }

            part = ".";
            // Only bytes 32..126 are kept; others become '.'. For example, {0x41, 0x00} gives
            // "A.".
            if ((hex[i] > 31) && (hex[i] < 127)) {
                ch = new Character((char) hex[i]);
                part = ch.toString();
            }
            result = result.concat(part);
        }
        return result;
    }

    // -----------------------------------------------------------------------------------------------
    // public static String hexBytetoAsciiString(byte[] hex, boolean setText)
    // Parameters:
    // byte [] hex: This parameter gets a hex byte array.
    // setText: not used
    // output:
    // Converts every byte of a hex array to a char of the string
    // ---------------------------------------------------------------------------------------------
    public static String hexBytetoAsciiString(byte[] hex, boolean setText) {
        String part;
        Character ch;
        String result = "";

        if (hex.length < 0) {
            return null;
        }


        for (int i = 0; i < hex.length; i++) {
            part = ".";
            ch = new Character((char) hex[i]);
            part = ch.toString();
            result = result.concat(part);
        }
        return result;
    }

    // -----------------------------------------------------------------------------------------------
    // public static byte[] hexStringtohexByte(String hexString)
    // Parameters:
    // String hexString: This parameter gets a hex string
    // output:
    // Converts a hex string to hex byte array
    // ---------------------------------------------------------------------------------------------
    public static byte[] hexStringtohexByte(String hexString) {
        String strpart;
        // Two characters make one byte. With an odd length the last character is ignored.
        byte bytes[] = new byte[hexString.length() / 2];
        if (bytes.length == 0) {
            return bytes;
        }
        bytes[0] = Byte.parseByte("01", 16);
        for (int i = 0; i < (hexString.length() / 2); i++) {
            strpart = hexString.substring(i * 2, (i * 2) + 2);
            // Parsed as an int before the cast, so pairs from 80 to ff give negative bytes.
            bytes[i] = (byte) Integer.parseInt(strpart, 16);
        }

        return bytes;
    }

    // -----------------------------------------------------------------------------------------------
    // public static String asciiStrtoHexStr_v10PIN(String text)
    // Parameters:
    // String text: This parameter gets a digit string
    // output:
    // Subtracts the sifir char from every char and returns the resulting bytes as a string
    // ---------------------------------------------------------------------------------------------
    public static String asciiStrtoHexStr_v10PIN(String text) {
        if ("".equals(text)) {
            return "";
        }

        byte bytes[] = new byte[text.length()];
        bytes[0] = Byte.parseByte("01", 16);
        char sifir = '0';
        for (int i = 0; i < text.length(); i++) {
            bytes[i] = (byte) (text.charAt(i) - sifir);

        }
        return hexBytetoAsciiString(bytes, false);
    }

    // -----------------------------------------------------------------------------------------------
    // public static String hexStringtoAsciiString(String hexString)
    // Parameters:
    // String hexString: This parameter gets a hex string
    // output:
    // Converts a hex string to printable ascii string
    // ---------------------------------------------------------------------------------------------
    public static String hexStringtoAsciiString(String hexString) {
        String strpart;

        if (hexString == "") {
            return "";
        }

        byte bytes[] = new byte[hexString.length() / 2];

        for (int i = 0; i < (hexString.length() / 2); i++) {
            strpart = hexString.substring(i * 2, (i * 2) + 2);
            // Parsing as an int before the cast accepts 80..ff.
            bytes[i] = (byte) Integer.parseInt(strpart, 16);
        }

        return hexBytetoPrintableString(bytes, false);
    }

    // -----------------------------------------------------------------------------------------------
    // public static String asciiStringtoHexString(String text)
    // Parameters:
    // String text: This parameter gets an ascii string
    // output:
    // Converts an ascii string to hex array string
    // ---------------------------------------------------------------------------------------------
    public static String asciiStringtoHexString(String text) {
        if ("".equals(text)) {
            return "";
        }

        byte bytes[] = new byte[text.length()];
        bytes[0] = Byte.parseByte("01", 16);
        for (int i = 0; i < text.length(); i++) {
            bytes[i] = (byte) text.charAt(i);
        }

        return hexBytetoHexString(bytes);
    }

    // -----------------------------------------------------------------------------------------------
    // public static String asn1encoder(byte [] asn1byte)
    // Parameters:
    // byte [] asn1byte: This parameter gets a hex byte array which is encoded with ASN1
    // output:
    // If integer (tag 0x02), returns the value without tag and length as hexstring
    // Otherwise returns the whole array as hexstring
    // ---------------------------------------------------------------------------------------------
    public static String asn1encoder(byte[] tlv) {
        if (tlv == null) {
            return null;
        } else if (tlv[0] != 0x02) {
            return hexBytetoHexString(tlv);
        } else if (tlv[0] == 0x02) {

            // Assumes a single length byte after the tag. For example, {02, 02, 01, 00} gives
            // "0100".
            byte[] value = new byte[tlv.length - 2];
            System.arraycopy(tlv, 2, value, 0, tlv.length - 2);
            return hexBytetoHexString(value);
        }

        return null;

    }

    // -----------------------------------------------------------------------------------------------
    // public static byte[] asn1BerTlvDecoder(byte[] tlv, byte wantedTag)
    // Parameters:
    // byte[] tlv : This parameter gets a hex byte array which is encoded with BERTLV(MSB)
    // byte wantedTag: The desired tag character
    // output:
    // returns the only the value (byte array) for tag that satisfy the wantedTag. If not found returns null
    // ---------------------------------------------------------------------------------------------
    public static byte[] asn1BerTlvDecoder(byte[] tlv, byte wantedTag) {
        byte tag = 0;
        int length = 0;
        boolean breakLable = false;
        int pointer = 0;
        byte[] value = null;
        // loop tlv
        while (breakLable == false) {
            if (pointer + 1 >= tlv.length) {
                return null;
            }
            tag = tlv[pointer];
            if (tag == wantedTag) {
                breakLable = true;
            }
            // A length byte of 81 means one length byte follows. A length byte of 82 means two
            // follow, most significant first. A record that is not the wanted one is skipped whole.
            if (tlv[pointer + 1] == (byte) 0x81 || tlv[pointer + 1] == (byte) 0x82) {
                if (tlv[pointer + 1] == (byte) 0x81) {
                    if (pointer + 2 >= tlv.length) {
                        return null;
                    }
                    length = tlv[pointer + 2] & 0xFF;
                    if (!fitsIn(tlv, pointer + 3, length)) {
                        return null;
                    }
                    if (breakLable != true) {
                        pointer = pointer + 3 + length;
                    } else {
                        value = new byte[length];
                        System.arraycopy(tlv, pointer + 3, value, 0, length);
                        return value;
                    }
                } else if (tlv[pointer + 1] == (byte) 0x82) {
                    if (pointer + 3 >= tlv.length) {
                        return null;
                    }
                    int MSB = (tlv[pointer + 2] & 0xFF);
                    int LSB = (tlv[pointer + 3] & 0xFF);
                    length = (MSB * 256) + LSB;
                    if (!fitsIn(tlv, pointer + 4, length)) {
                        return null;
                    }
                    if (breakLable != true) {
                        pointer = pointer + 4 + length;
                    } else {
                        value = new byte[length];
                        System.arraycopy(tlv, pointer + 4, value, 0, length);
                        // return the founded data (byte array)
                        return value;
                    }
                }
            } else {
                length = tlv[pointer + 1];
                if (!fitsIn(tlv, pointer + 2, length)) {
                    return null;
                }
                if (breakLable != true) {
                    pointer = pointer + 2 + length;
                } else {
                    value = new byte[length];
                    System.arraycopy(tlv, pointer + 2, value, 0, length);
                    // return the founded data(byte array)
                    return value;
                }

            }
        }
        return null;
    }

    /**
     * Written as offset <= data.length - length instead of offset + length <= data.length so the
     * sum cannot overflow. A negative length, which is what a length byte of 0x80 or more becomes,
     * is rejected.
     */
    private static boolean fitsIn(byte[] data, int offset, int length) {
        return length >= 0 && offset >= 0 && offset <= data.length - length;
    }

    /**
     * Pads at the front up to len, so padLeft("7", '0', 3) gives "007".
     */
    public static String padLeft(String input, char padChar, int len) {
        String output = "";
        int padLen = len - input.length();
        if (padLen < 0) {
            padLen = 0;
        }

        for (int k = 0; k < padLen; k++) {
            output += padChar;
        }

        output += input;
        return output;
    }

    /**
     * Pads at the end up to len, so padRight("ab", ' ', 4) gives "ab  ".
     */
    public static String padRight(String input, char padChar, int len) {
        String output = "";
        output += input;
        int padLen = len - input.length();
        if (padLen < 0) {
            padLen = 0;
        }

        for (int k = 0; k < padLen; k++) {
            output += padChar;
        }

        return output;
    }
}
