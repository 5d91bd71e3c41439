/*
 * Wraps javax.smartcardio to list readers, connect to and disconnect from an AkisCard, and
 * exchange APDUs with it. getReadersList stores the terminals in
 * CommonGUIParameters.cardTerminalList, and connecttoCard searches that list by the card's reader
 * name, so getReadersList must run first. connecttoCard puts the opened connection in
 * card.javaCard, which sendCommand and disconnectfromCard then use. When the card's PKCS15 secure
 * messaging flag is set, sendCommand wraps each command through SecureMessaging and unwraps the
 * reply. It returns null when the channel is missing or a secure-messaging or transmit step fails.
 */
package BusinessLayer;

import DataLayer.AkisCard;

import GUILayer.CommonGUIParameters;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactory;

/**
 * Access to Java SmartCardIO class which is commonly used
 */
public class JavaSmartCardIO {

    /**
     * Loads the list of readers in environment.
     * @throws CardException
     */
    public static void getReadersList() throws CardException {

        // A CardException from the factory or from list() propagates to the caller, and the
        // previous list is kept.
        CardTerminals ct = TerminalFactory.getDefault().terminals();
        CommonGUIParameters.cardTerminalList = ct.list();

    }

    /**
     * Connect to card
     * @param card
     * @return if successful
     */
    public static boolean connecttoCard(AkisCard card) {

        String slotDescrption = card.cardReaderName;
        int cardSlotID = -1;
        // There is no break, so with two readers of the same name the last index wins; no match
        // leaves -1 and the method returns false.
        for (int i = 0; i < CommonGUIParameters.cardTerminalList.size(); i++) {
            if (CommonGUIParameters.cardTerminalList.get(i).getName().equals(slotDescrption)) {
                cardSlotID = i;
            }
        }

        if (cardSlotID == -1) {
            return false;
        }

        Card c = null;
        try {
            if (CommonGUIParameters.cardTerminalList.get(cardSlotID).isCardPresent()) {

                // Makes up to 20 attempts over protocol T=1, with the wait growing 200, 250, up to
                // 1150 ms. If every attempt fails, the waits add up to 13.5 seconds before the
                // warning dialog.
                int sleepTime = 200;
                for (int i = 0; i < 20; i++) {
                    try {
                        card.javaCard = CommonGUIParameters.cardTerminalList.get(cardSlotID).connect("T=1");
                        return true;
                    } catch (Exception ex) {

                        // The exception text is compared with the localized M_NoCardInReader
                        // message, and a match stops retrying at once. A null message throws here
                        // instead, and the outer catch logs it and returns false.
                        if (ex.getMessage().contains(CommonGUIParameters.languages.getString("M_NoCardInReader"))) {
                            return false;
                        } else {
                            CommonGUIParameters.logger.log(Level.INFO, (i) + "th trial Exception: " + ex.toString());
                            Thread.sleep(sleepTime);
                            sleepTime = sleepTime + 50;
                        }
                    }
                }
                CommonGUIParameters.logger.log(Level.SEVERE, "Failed in several trials.");
                CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_ConnectionFailed"));
                return false;
            } else {
                CommonGUIParameters.logger.log(Level.SEVERE, "No card in terminal.");
                return false;

            }
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            return false;
        }
    }

    /**
     * Disconnect from connected card.
     * @param card
     */
    public static void disconnectfromCard(AkisCard card) {
        try {
            if (card != null) {
                if (card.javaCard != null) {
                    // Passing false leaves the card unreset, and clearing
                    // isSecureMessagingSessionActive records that no session is open over this
                    // card.
                    card.javaCard.disconnect(false);
                    card.isSecureMessagingSessionActive = false;
                }
            }
        } catch (CardException ex) {
            Logger.getLogger(JavaSmartCardIO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 
     * @param command
     * @param isLE whether the command carries an Le field
     * @param card
     * @return response
     */
    public static ResponseAPDU sendCommand(byte[] command, boolean isLE, AkisCard card) {

        CardChannel channel = null;
        try {
            // A null card.javaCard or a failing getBasicChannel leaves channel null, and the
            // method later returns null.
            channel = card.javaCard.getBasicChannel();
        }
        catch(Exception ex){
            
        }

        // CommandAPDU parses the raw bytes and throws IllegalArgumentException for a malformed
        // command. This happens outside any try, so the exception reaches the caller.
        CommandAPDU commandAPDU = new CommandAPDU(command);

        if (card.isPKCS15_SecureMessagingOn) {
            try {
                // Called before every secured command, ahead of encryption. Without a session, or
                // when encryption fails, nothing is sent and null is returned.
                if (!SecureMessaging.generate_OA()) {
                    return null;
                }
                byte[] cipherCommand = SecureMessaging.createEncryptedCommand(command, isLE);
                commandAPDU = new CommandAPDU(cipherCommand);
            } catch (Exception ex) {
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                return null;
            }
        }

        ResponseAPDU responseAPDU = null;

        if (channel != null) {

            try {
                responseAPDU = channel.transmit(commandAPDU);

                // The reply is decrypted and returned as a new ResponseAPDU. Both encrypted frames
                // are logged at every log level, while plain traffic is logged only above level 1.
                if (card.isPKCS15_SecureMessagingOn) {

                    byte[] openResponse = SecureMessaging.createDecryptedCommand(responseAPDU.getBytes());

                    CommonGUIParameters.logger.log(Level.INFO, "ENCRYPTED COMMAND: " + Conversions.hexBytetoHexString(commandAPDU.getBytes()));
                    CommonGUIParameters.logger.log(Level.INFO, "ENCRYPTED RESPONSE: " + Conversions.hexBytetoHexString(responseAPDU.getBytes()));

                    return new ResponseAPDU(openResponse);

                } else {

                    if (CommonGUIParameters.logLevel > 1) {
                        CommonGUIParameters.logger.log(Level.INFO, "COMMAND: " + Conversions.hexBytetoHexString(commandAPDU.getBytes()));
                        CommonGUIParameters.logger.log(Level.INFO, "RESPONSE: " + Conversions.hexBytetoHexString(responseAPDU.getBytes()));
                    }

                    return responseAPDU;
                }
            } catch (Exception ex) {
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                return null;
            }
        } else {

            return null;
        }
    }
}
