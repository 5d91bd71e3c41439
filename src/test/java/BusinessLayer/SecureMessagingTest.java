/*
 * Checks two secure messaging rules: how createEncryptedCommand lays out a secured command, and
 * that sendCommand sends nothing when no session can be opened. The first test sets a fixed
 * session key and decrypts the body again with TriDes to read the plain TLVs. The second test
 * needs the shared test window and its readers, and it puts the card flags, the reader index and
 * the connection back in its finally block.
 */
package BusinessLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import DataLayer.AkisCard;
import DataLayer.CardReaderList;

import GUILayer.CommonGUIParameters;
import GUILayer.TestWindow;

import java.util.Arrays;

import org.junit.Test;

/** The rules secured commands rest on: the command layout, and no command without a session. */
public class SecureMessagingTest {

    @Test
    public void securedCommandsKeepTheirLeInTheEncryptedBlock() {
        // Sets the 24-byte key to 1..24 so the output is repeatable and plain() can decrypt with
        // the same key; the static key stays set after the test.
        for (int i = 0; i < 24; i++) {
            SecureMessaging.OA_ABA[i] = (byte) (i + 1);
        }
        // six data bytes: the data TLV and the Le TLV take two blocks
        byte[] sent = SecureMessaging.createEncryptedCommand(new byte[] {0x00, (byte) 0xA4, 0x04, 0x00, 0x06, 1, 2, 3, 4, 5, 6, 0x00}, true);
        // The class byte becomes 04 and INS, P1 and P2 are kept. Lc is 0x10 because the body is
        // two 8-byte blocks: the tag 86, its length 06 and six data bytes make 8, and 96 01 00
        // makes 3, which is padded to 8.
        assertEquals("04a4040010", Conversions.hexBytetoHexString(Arrays.copyOf(sent, 5)));
        assertEquals("86060102030405069601000000000000", plain(sent));
        // an Le of 80 or more
        sent = SecureMessaging.createEncryptedCommand(new byte[] {0x00, (byte) 0xB0, 0x00, 0x00, (byte) 0xFF}, true);
        // An Le of 0xFF is a negative Java byte but still goes into the 96 TLV as ff. With no
        // data, that TLV alone, padded, fills one block, so Lc is 08.
        assertEquals("04b0000008", Conversions.hexBytetoHexString(Arrays.copyOf(sent, 5)));
        assertEquals("9601ff0000000000", plain(sent));
    }

    private static String plain(byte[] sent) {
        // Uses sent[4] as the length of the encrypted body that follows the 5-byte header. The
        // byte is signed, so this only works for bodies under 0x80 bytes, as in these tests.
        return Conversions.hexBytetoHexString(SecureMessaging.TriDes(SecureMessaging.OA_ABA, Arrays.copyOfRange(sent, 5, 5 + sent[4]), false));
    }

    @Test
    public void withoutASessionNothingIsSent() throws Exception {
        // Opens the test window, which reads the readers into CardReaderList; the card of the
        // first reader is used.
        TestWindow.window();
        AkisCard card = CardReaderList.readers.get(0).card;
        int selected = CommonGUIParameters.selectedReaderIndex;
        byte[] selectMF = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00, 0x00};
        JavaSmartCardIO.connecttoCard(card);
        // With this flag on, sendCommand must set up a session before it sends the select.
        card.isPKCS15_SecureMessagingOn = true;
        try {
            // the stand-in card refuses the challenge
            CommonGUIParameters.selectedReaderIndex = 0;
            // The card refuses the challenge, so the call returns null instead of a response and
            // the flag shows that no session was started.
            assertNull(JavaSmartCardIO.sendCommand(selectMF, true, card));
            assertFalse(card.isSecureMessagingSessionActive);
        } finally {
            card.isPKCS15_SecureMessagingOn = false;
            CommonGUIParameters.selectedReaderIndex = selected;
            JavaSmartCardIO.disconnectfromCard(card);
        }
    }
}
