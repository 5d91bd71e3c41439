/*
 * Builds ISO 7816-4 command APDUs for an AKiS smart card as raw byte arrays and sends each one
 * through JavaSmartCardIO.sendCommand with the given AkisCard. Each method passes on null when
 * sendCommand returns null. Otherwise it returns the ResponseAPDU, and most of them log its text
 * at SEVERE when the status word is not 0x9000. The card keeps the selection state, so selectMF,
 * selectPKCS15 and selectEFunderActiveDF decide which file readBinary, updateBinary and the
 * create, erase and close commands act on. The PIN methods send digits as character codes, or as
 * digit values on AKIS_V10i.
 */
package BusinessLayer;

import DataLayer.AkisCard;

import GUILayer.CommonGUIParameters;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import javax.smartcardio.ResponseAPDU;

public class AkisCIF {

    /**
     * SELECT (INS A4) with P1 and P2 zero, Lc 2 and file identifier 3F00 in bytes 5 and 6. The
     * array is 8 bytes long, so byte 7 stays zero and is sent as Le.
     */
    public static ResponseAPDU selectMF(AkisCard akisCard) {

        byte selectMF[] = new byte[8];
        selectMF[1] = (byte) 0xA4;
        selectMF[4] = 0x02;
        selectMF[5] = (byte) 0x3F;
        ResponseAPDU result = JavaSmartCardIO.sendCommand(selectMF, true, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }
        return result;
    }

    /**
     * SELECT with P1 04, which selects by DF name, and Lc 7. The seven name bytes fill positions 5
     * to 11, and the last zero byte of the 13-byte array is Le.
     */
    public static ResponseAPDU selectPKCS15(AkisCard akisCard) {
        byte selectPKCS15[] = new byte[13];
        selectPKCS15[1] = (byte) 0xA4;
        selectPKCS15[2] = 0x04;
        selectPKCS15[4] = 0x07;
        selectPKCS15[5] = 0x50;
        selectPKCS15[6] = 0x4B;
        selectPKCS15[7] = 0x43;
        selectPKCS15[8] = 0x53;
        selectPKCS15[9] = 0x2D;
        selectPKCS15[10] = 0x31;
        selectPKCS15[11] = 0x35;
        ResponseAPDU result = JavaSmartCardIO.sendCommand(selectPKCS15, true, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }

        return result;
    }

    /**
     * VERIFY (INS 20) with an empty data field, which asks the card for the state of a reference
     * without checking a PIN. The argument picks P2: 0 gives 81, 1 gives 82, 2 gives 01, 3 gives
     * 02, and any other value falls back to 81. The status word is returned without being logged.
     */
    public static ResponseAPDU getPINPUKtrial(AkisCard akisCard, int upinupukspinspuk, byte[] App_FID) {
        ResponseAPDU PINRemainingCount = null;
        byte verifyPIN[] = new byte[5];
        PINRemainingCount = null;
        verifyPIN[1] = 0x20;
        verifyPIN[3] = (byte) 0x81;

        switch (upinupukspinspuk) {
            case 0:
                verifyPIN[3] = (byte) 0x81;
                break;
            case 1:
                verifyPIN[3] = (byte) 0x82;
                break;
            case 2:
                verifyPIN[3] = (byte) 0x01;
                break;
            case 3:
                verifyPIN[3] = (byte) 0x02;
                break;
            default:
                verifyPIN[3] = (byte) 0x81;

        }

        PINRemainingCount = JavaSmartCardIO.sendCommand(verifyPIN, true, akisCard);

        if (PINRemainingCount == null) {
            return null;
        }
        return PINRemainingCount;
    }

    /**
     * SELECT with P1 02, which selects an EF under the current DF. The caller's two-byte FID goes
     * in bytes 5 and 6, and the 7-byte array has no Le. FID needs at least two bytes, or indexing
     * it throws ArrayIndexOutOfBoundsException.
     */
    public static ResponseAPDU selectEFunderActiveDF(AkisCard akisCard, byte[] FID) {
        byte selectEF[] = new byte[7];
        selectEF[1] = (byte) 0xA4;
        selectEF[2] = 0x02;
        selectEF[4] = 0x02;
        selectEF[5] = 0x20;
        // dosyanin hangi ad altýnda oldugu parametre olarak alinir

        selectEF[5] = FID[0];
        selectEF[6] = FID[1];

        ResponseAPDU result = JavaSmartCardIO.sendCommand(selectEF, false, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }
        return result;
    }

    /**
     * READ BINARY (INS B0) from offset 0 of the currently selected EF, first sent with Le 00.
     */
    public static ResponseAPDU readBinary(AkisCard akisCard) {
        byte readBin[] = new byte[5];
        readBin[1] = (byte) 0xB0;
        ResponseAPDU result = JavaSmartCardIO.sendCommand(readBin, true, akisCard);
        if (result == null) {
            return null;
        }
        // A 9000 answer that carries no data makes the method send the same command again with Le
        // FF, asking for up to 255 bytes. The result is replaced, so the checks below look at the
        // second answer.
        if (result.getSW() == 0x9000 && (result.getData().length == 0)) {
            readBin[4] = (byte) 0xFF;
            result = JavaSmartCardIO.sendCommand(readBin, true, akisCard);
            if (result == null) {
                return null;
            }
            if (result.getSW() != 0x9000) {
                CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
            }
        }

        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }

        return result;
    }

    /**
     * VERIFY with P2 81, Lc equal to the PIN length, and one data byte per PIN character. On
     * AKIS_V10i, 0x30 is subtracted from each byte, so "1234" goes out as 01 02 03 04 instead of
     * 31 32 33 34, and P2 becomes 80.
     */
    public static ResponseAPDU verifyDF(AkisCard akisCard, String pinString) {
        // Set CLA
        byte verify[] = new byte[5 + pinString.length()];
        byte verifyPart1[] = new byte[4];
        verifyPart1[1] = 0x20;
        verifyPart1[3] = (byte) 0x81;

        // Set LC
        verify[4] = ((byte) pinString.length());

        // Set Verify Authentication Command

        String temp = Conversions.asciiStringtoHexString(pinString);
        // The PIN goes through a hex string and back to get one byte per character. This keeps
        // pin.length equal to Lc for ASCII input.
        byte pin[] = Conversions.hexStringtohexByte(temp);

        if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
            for (int i = 0; i < pinString.length(); i++) {
                pin[i] = (byte) (pin[i] - 0x30);
            }
            verifyPart1[3] = (byte) 0x80;
        }

        // verify MF
        verifyMF(akisCard, pinString);

        // verifyMF has already been sent at this point, so the card receives two VERIFY commands
        // in this order: the one with P2 01, then this one. Byte 4 already holds Lc before the
        // header is copied in.
        System.arraycopy(verifyPart1, 0, verify, 0, 4);

        System.arraycopy(pin, 0, verify, 5, pin.length);

        ResponseAPDU result = JavaSmartCardIO.sendCommand(verify, false, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }
        return result;
    }

    /**
     * Uses the same layout as verifyDF but keeps P2 at 01 for every card version. Only the
     * AKIS_V10i conversion of digits into their values by subtracting 0x30 is shared.
     */
    public static ResponseAPDU verifyMF(AkisCard akisCard, String pinString) {
        //verify mf
        byte verify[] = new byte[5 + pinString.length()];
        byte verifyPart1[] = new byte[4];
        verifyPart1[1] = 0x20;
        verifyPart1[3] = (byte) 0x01;

        // Set LC
        verify[4] = ((byte) pinString.length());
        // Set Verify Authentication Command
        String temp = Conversions.asciiStringtoHexString(pinString);
        byte pin[] = Conversions.hexStringtohexByte(temp);
        if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
            for (int i = 0; i < pinString.length(); i++) {
                pin[i] = (byte) (pin[i] - 0x30);
            }
        }
        System.arraycopy(verifyPart1, 0, verify, 0, 4);

        System.arraycopy(pin, 0, verify, 5, pin.length);
        ResponseAPDU result = JavaSmartCardIO.sendCommand(verify, false, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }

        return result;
    }

    /**
     * UPDATE BINARY (INS D6) at offset 0 of the current EF: a zero header except INS, then Lc,
     * then the data. Lc is a single byte, so it can only represent lengths up to 255.
     */
    public static ResponseAPDU updateBinary(AkisCard akisCard, byte[] data) {
        byte updateBin[] = new byte[5 + data.length];
        byte part1[] = new byte[4];
        part1[1] = (byte) 0xD6;
        ResponseAPDU result;

        System.arraycopy(part1, 0, updateBin, 0, 4);

        // Set LC
        updateBin[4] = (byte) data.length;
        System.arraycopy(data, 0, updateBin, 5, data.length);
        result = JavaSmartCardIO.sendCommand(updateBin, false, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }
        return result;
    }

    /**
     * Command with CLA 80, INS 15, P1 80 and P2 B4, Lc 2 and the FID in bytes 5 and 6. The 8-byte
     * array leaves byte 7 zero, and it is sent as a trailing Le.
     */
    public static ResponseAPDU createEFunderActiveDF(AkisCard akisCard, byte[] FID) {
        byte createEF[] = new byte[8];
        createEF[0] = (byte) 0x80;
        createEF[1] = (byte) 0x15;
        createEF[2] = (byte) 0x80;
        createEF[3] = (byte) 0xB4;
        createEF[4] = 0x02;
        createEF[5] = 0x20;

        createEF[5] = FID[0];
        createEF[6] = FID[1];
        ResponseAPDU result = JavaSmartCardIO.sendCommand(createEF, true, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }

        return result;
    }

    /**
     * Command with CLA 80, INS 16 and P1 02, Lc 2 and the FID in bytes 5 and 6, with no Le byte.
     */
    public static ResponseAPDU ereaseEFunderActiveDF(AkisCard akisCard, byte[] FID) {
        byte ereaseEF[] = new byte[7];
        ereaseEF[0] = (byte) 0x80;
        ereaseEF[1] = (byte) 0x16;
        ereaseEF[2] = 0x02;
        ereaseEF[4] = 0x02;
        ereaseEF[5] = 0x20;

        ereaseEF[5] = FID[0];
        ereaseEF[6] = FID[1];
        ResponseAPDU result = JavaSmartCardIO.sendCommand(ereaseEF, false, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }

        return result;
    }

    /**
     * Four-byte command of header only, CLA 80 and INS 17 with zero P1 and P2, carrying no Lc,
     * data or Le.
     */
    public static ResponseAPDU closeActiveEF(AkisCard akisCard) {
        byte command[] = new byte[4];
        command[0] = (byte) 0x80;
        command[1] = (byte) 0x17;
        ResponseAPDU result = JavaSmartCardIO.sendCommand(command, false, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }
        return result;
    }

    /**
     * Command with CLA 80, INS 19, P1 05, P2 3D and Lc 2. When FID is null, the data stays at the
     * defaults 3D 00. Otherwise the caller's two bytes replace them.
     */
    public static ResponseAPDU resetDirCounter_v10(AkisCard akisCard, byte[] FID) {
        byte resetCounter[] = new byte[7];
        resetCounter[0] = (byte) 0x80;
        resetCounter[1] = (byte) 0x19;
        resetCounter[2] = (byte) 0x05;
        resetCounter[3] = (byte) 0x3D;
        resetCounter[4] = 0x02;
        resetCounter[5] = (byte) 0x3D;

        //reset counter of a specific DF
        if (FID != null) {
            resetCounter[5] = FID[0];
            resetCounter[6] = FID[1];
        }

        ResponseAPDU result = JavaSmartCardIO.sendCommand(resetCounter, false, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }
        return result;
    }

    /**
     * Header-only command CLA 80, INS 09, P2 02. AKS_yonetimeGec sends the same four bytes after
     * its MF verify succeeds.
     */
    public static ResponseAPDU changePhasetoAdmin(AkisCard akisCard) {
        byte command[] = new byte[4];
        command[0] = (byte) 0x80;
        command[1] = (byte) 0x09;
        command[3] = 0x02;
        ResponseAPDU result = JavaSmartCardIO.sendCommand(command, false, akisCard);
        if (result == null) {
            return null;
        }
        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }
        return result;

    }

    /**
     * INS 24 with P1 02. The data is the fixed 6-byte block below, then a PIN length byte, then
     * the PIN.
     */
    public static ResponseAPDU setPIN_v10(AkisCard akisCard, byte[] FID, byte[] PIN) {
        byte setPIN_part1[] = new byte[4];
        setPIN_part1[1] = 0x24;
        setPIN_part1[2] = 0x02;
        int LC = 0;

        // Set PUK
        byte setPIN_part2[] = new byte[6];
        setPIN_part2[0] = 0x05;
        setPIN_part2[1] = 0x01;
        setPIN_part2[2] = 0x02;
        setPIN_part2[3] = 0x03;
        setPIN_part2[4] = 0x04;
        setPIN_part2[5] = 0x05;

        // Lc counts the block, the PIN and its length byte. For a 4-byte PIN, LC is 6 + 4 + 1 = 11
        // and the array is 16 bytes: the header at 0 to 3, 0B at 4, the block at 5 to 10, 04 at 11
        // and the PIN at 12 to 15.
        LC = setPIN_part2.length + PIN.length + 1;
        byte setPIN[] = new byte[LC + 5];
        System.arraycopy(setPIN_part1, 0, setPIN, 0, 4);
        setPIN[4] = (byte) LC;

        //puk
        System.arraycopy(setPIN_part2, 0, setPIN, 5, 6);

        // pin
        setPIN[11] = (byte) PIN.length;
        System.arraycopy(PIN, 0, setPIN, 12, PIN.length);

        ResponseAPDU result = null;
        result = JavaSmartCardIO.sendCommand(setPIN, false, akisCard);
        if (result == null) {
            return null;
        }

        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }

        return result;
    }

    /**
     * Command with CLA 80 and INS 86: Lc is the input length, the input starts at byte 5, and the
     * final byte asks for 0x10 (16) response bytes. With 8 input bytes, the command is 4 + 1 + 8 +
     * 1 = 14 bytes long.
     */
    public static ResponseAPDU exchangeChallange(AkisCard akisCard, byte[] encryptedRandomNumber) {
        // Header, Lc, data and Le.
        byte command[] = new byte[4 + 1 + encryptedRandomNumber.length + 1];
        ResponseAPDU result = null;
        command[0] = (byte) 0x80;
        command[1] = (byte) 0x86;
        command[2] = 0;
        command[3] = 0;
        command[4] = (byte) encryptedRandomNumber.length;
        command[command.length - 1] = 0x10;
        System.arraycopy(encryptedRandomNumber, 0, command, 5, encryptedRandomNumber.length);

        result = JavaSmartCardIO.sendCommand(command, false, akisCard);
        if (result == null) {
            return null;
        }

        if (result.getSW() != 0x9000) {
            CommonGUIParameters.logger.log(Level.SEVERE, result.toString());
        }
        return result;
    }

    /**
     * Sends VERIFY with P2 01 and the PIN, then, only if that answered 9000, the CLA 80 INS 09 P2
     * 02 command. It returns 1 when sendCommand yields null at either step. Otherwise it returns
     * the last status word as an int: 0x9000 (36864) after both succeed, or the VERIFY status if
     * that failed.
     */
    public static int AKS_yonetimeGec(AkisCard akisCard, String pin)
            throws UnsupportedEncodingException {
        //verify mf
        ResponseAPDU result = null;
        byte pinVerfy[] = new byte[5 + pin.length()];
        byte[] len = new byte[1];
        len[0] = (byte) pin.length();
        byte[] pinByte = pin.getBytes("ASCII");
        byte sifir = 0x30;
        // On AKIS_V10i each ASCII digit becomes its value, for example '7' (0x37) becomes 0x07.
        // The other branch leaves the bytes unchanged.
        if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
            for (int i = 0; i < pinByte.length; i++) {
                pinByte[i] = (byte) (pinByte[i] - sifir);
            }
        } else {
            for (int i = 0; i < pinByte.length; i++) {
                pinByte[i] = (byte) (pinByte[i]);
            }
        }
        byte[] pinVerfy1 = new byte[4];
        pinVerfy1[1] = 0x20;
        pinVerfy1[3] = 0x01;

        System.arraycopy(pinVerfy1, 0, pinVerfy, 0, 4);
        System.arraycopy(len, 0, pinVerfy, 4, 1);
        System.arraycopy(pinByte, 0, pinVerfy, 5, pinByte.length);
        byte[] yonetimeGec = new byte[4];
        yonetimeGec[0] = (byte) 0x80;
        yonetimeGec[1] = 0x09;
        yonetimeGec[3] = 0x02;

        try {
            result = JavaSmartCardIO.sendCommand(pinVerfy, false, akisCard);
            if (result == null) {
                return 1;
            }
            if (result != null && result.getSW() == 0x9000) {
                result = JavaSmartCardIO.sendCommand(yonetimeGec, false, akisCard);
            }
            if (result == null) {
                return 1;
            }
        } catch (Exception w) {
        }

        return result.getSW();

    }
}
