package DataLayer;

import BusinessLayer.Conversions;

/**
 * One 20-byte directory record of the card: type (+0), FID (+1..+2), name (+3..+18, 0xFF padded)
 * and access condition (+19).
 */
public class DFHeader {

    /** 0x2f for a file (EF), 0x3d for a folder (DF). */
    public byte type;
    public byte[] FID = new byte[2];
    public byte[] name = new byte[16];
    public byte erisimKosulu;

    /**
     * The FID in lowercase hex, e.g. "3f00". Gives "" when FID is null.
     */
    @Override
    public String toString() {
        return Conversions.hexBytetoHexString(FID);
    }
}
