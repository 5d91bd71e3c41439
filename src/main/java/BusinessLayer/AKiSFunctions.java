/*
 * Builds ISO 7816 style command APDUs for AKIS and UKIS smart cards and sends them through
 * JavaSmartCardIO, with MF, DF and PKCS15 selection and other steps taken from AkisCIF. Each card
 * operation opens its own connection with connecttoCard, selects its path from the MF downward,
 * sends its commands and calls disconnectfromCard on its main paths. The PIN, PUK and unblock
 * operations that return int answer 0 on success, small codes such as 1, 3, 4, 5 or 6 for
 * particular failures, and usually the raw status word otherwise. The GUI-facing methods
 * changePin, changePuk and unlockPin wrap those operations with retry-counter checks, dialogs and
 * refreshes of shared state in CommonGUIParameters and CardReaderList. The AKIS_V10i version often
 * needs other command parameters, digit-value PIN encoding or a separate multi-step path.
 */
package BusinessLayer;

import DataLayer.AkisCard;
import DataLayer.AkisKey;
import DataLayer.CardReaderList;
import DataLayer.DFHeader;

import GUILayer.CommonGUIParameters;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;

import javax.smartcardio.CardException;
import javax.smartcardio.ResponseAPDU;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * API that communicates with AKiS card and sends/receives commands to AKiS card.
 * @see AkisCIF
 * */
public class AKiSFunctions {

	/**
	 * Gets phase information of akisCard
	 * @param akisCard card information
	 * @return phase information of akisCard
	 * */
	public static byte AKS_getPhase(AkisCard akisCard) {

		byte phase = 0;
		// Five-byte case-2 command: CLA, INS, P1, P2 and an expected length of 0x0A; the phase
		// byte is picked out of the reply below.
		byte[] getphase = new byte[]{
				(byte) 0x00,
				(byte) 0xCA,
				(byte) 0x01,
				(byte) 0x04,
				(byte) 0x0A
		};
		// The version is read before connecting because the offset of the phase byte in the reply
		// depends on it.
		AkisCard.OSVersion version = akisCard.getVersion();
		// Connects and disconnects on its own, so callers such as AKS_changeSystemPin call this
		// before they open their own connection.
		JavaSmartCardIO.connecttoCard(akisCard);
		ResponseAPDU response = JavaSmartCardIO.sendCommand(getphase, true, akisCard);
		// A V10i card answering 0x9000 reads offset 6; any version whose string contains AKIS or
		// UKIS reads offset 8 on 0x9000, or reports 0x99 when the card answers 0x6E00; every other
		// case yields 0. The text test relies on the enum's toString.
		if (version.equals(AkisCard.OSVersion.AKIS_V10i) && response.getSW() == 0x9000) {
			// getBytes returns the data followed by the two status bytes, so the offset counts
			// from the first data byte.
			byte[] data = response.getBytes();
			phase = data[6];
		} else if (response.getSW() == 0x9000 && (version.toString().contains("AKIS") || version.toString().contains("UKIS"))) {
			byte[] data = response.getBytes();
			phase = data[8];
		} else if (response.getSW() == 0x6E00 && (version.toString().contains("AKIS") || version.toString().contains("UKIS"))) {
			phase = (byte) 0x99;
		} else {
			phase = 0x00;
		}
		JavaSmartCardIO.disconnectfromCard(akisCard);
		return phase;
	}

	
	/**
	 * Changes system pin with eskipin to yenipin.System pin is pin of root level of akisCard.
	 * @param akisCard card information
	 * @param eskipin old pin
	 * @param yenipin new pin
	 * @return result of pin changing.0 if it is successfull
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static int AKS_changeSystemPin(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {

		// On V10i cards sifir is subtracted from each ASCII code, turning digit characters into
		// their values, for example '7' (0x37) becomes 7.
		byte sifir = 0x30;
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		// Read before connecting because AKS_getPhase opens and closes its own connection.
		byte phase = AKS_getPhase(akisCard);
		int res = 0;
		//1) Connect to Card
		JavaSmartCardIO.connecttoCard(akisCard);
		//2)  yonetime gec
		if (phase != 0xa0) {
			// AkisCIF.AKS_yonetimeGec is given the old PIN; its result is compared with 0x9000
			// below, and any other value is handed back unchanged after disconnecting.
			res = AkisCIF.AKS_yonetimeGec(akisCard,eskipin);
		}
		if (res != 0x9000) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return res;
		}
		//3) Change PIN
		try {
			// getBytes with the charset name "ASCII" can throw UnsupportedEncodingException, which
			// the catch below logs and turns into the result 6.
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");
			// V10i cards get each character shifted down by sifir; other versions keep the ASCII
			// codes as they are.
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] -= sifir;
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] -= sifir;
				}
			} else {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] = (byte) (eskiPINByteArray[i]);
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] = (byte) (yeniPINByteArray[i]);
				}
			}

			// Layout: CLA, INS, P1, P2, Lc, old length, old bytes, new length, new bytes. With old
			// "1234" and new "567890" the array is 7+6+4 = 17 bytes, Lc is 12, byte 5 is 4, bytes
			// 6-9 hold the old PIN, byte 10 is 6 and bytes 11-16 hold the new PIN.
			byte[] changepin = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// INS 0x24 with P2 0x01; V10i replaces P1-P2 with 0x01 0x00.
			byte[] changepin1 = new byte[]{
					(byte) 0x00,
					(byte) 0x24,
					(byte) 0x00,
					(byte) 0x01
			};
			if (akisCard.getVersion() == (AkisCard.OSVersion.AKIS_V10i)) {
				changepin1[2] = 1;
				changepin1[3] = 0;
			}
			// Lc counts both PIN bodies plus their two length bytes; the byte cast keeps only the
			// low eight bits of that sum.
			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(changepin1, 0, changepin, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, changepin, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, changepin, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, changepin, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, changepin, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, changepin, 7 + len[0], len[1]);

			// The MF is selected on the connection opened above; a null answer returns 1 at once.
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}

			// The change command is sent only when the MF selection answered 0x9000; otherwise
			// that selection's answer goes to the result mapping below.
			if (response.getSW() == 0x9000) {
				response = JavaSmartCardIO.sendCommand(changepin, false, akisCard);

			}
			//disconnect  from card
			JavaSmartCardIO.disconnectfromCard(akisCard);
		} catch (Exception ex) {
			// Clearing response makes any exception in this block end in result 6.
			response = null;
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// Mapping: 0x9000 gives 0, 0x6984 gives 4, no answer gives 6, and any other status word is
		// returned as it is, e.g. 0x63C2 comes back as 25538.
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else if (response != null && response.getSW() == 0x6984)
		{
			return 4;
		}else if(response ==null)
		{
			return 6;
		}
		else {
			return response.getSW();
		}
	}

	/**
	 * Changes puk with eskipuk to yenipuk.System puk is puk of root level of akisCard.
	 * @param akisCard card information
	 * @param pin the first thing is to verify system pin
	 * @param eskipuk old puk
	 * @param yenipuk new puk
	 * @param isSecureMessaging secure messaging state of the card
	 * @return result of puk changing.0 if it is successfull
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static int AKS_changeSystemPuk(AkisCard akisCard, String pin, String eskipuk, String yenipuk, boolean isSecureMessaging) throws CardException, UnsupportedEncodingException {


		// Same digit shift as in AKS_changeSystemPin.
		byte sifir = 0x30;
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		// As in AKS_changeSystemPin the phase is read first, and the step before the change is
		// given pin, not the PUK.
		byte phase = AKS_getPhase(akisCard);
		//1) Connect to card
		JavaSmartCardIO.connecttoCard(akisCard);
		int res = 0;
		//2) Yönetime geç
		if (phase != 0xa0) {
			res = AkisCIF.AKS_yonetimeGec(akisCard,pin);
		}
		if (res != 0x9000) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return res;
		}

		//3)Change PUK
		try {
			eskiPINByteArray = eskipuk.getBytes("ASCII");
			yeniPINByteArray = yenipuk.getBytes("ASCII");
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] -= sifir;
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] -= sifir;
				}
			} else {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] = (byte) (eskiPINByteArray[i]);
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] = (byte) (yeniPINByteArray[i]);
				}
			}

			byte[] changepin = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// P2 is 0x02 here instead of the 0x01 used for the system PIN; V10i again uses P1-P2
			// 0x01 0x00.
			byte[] changepin1 = new byte[]{
					(byte) 0x00,
					(byte) 0x24,
					(byte) 0x00,
					(byte) 0x02
			};
			if (akisCard.getVersion() == (AkisCard.OSVersion.AKIS_V10i)) {
				changepin1[2] = 1;
				changepin1[3] = 0;
			}
			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(changepin1, 0, changepin, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, changepin, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, changepin, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, changepin, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, changepin, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, changepin, 7 + len[0], len[1]);

			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}


			// Unlike the PIN variant, this is sent whatever status word the MF selection returned;
			// only a null selection answer stops it.
			response = JavaSmartCardIO.sendCommand(changepin, false, akisCard);
			//disconnect from card
			JavaSmartCardIO.disconnectfromCard(akisCard);
			if (response == null) {
				return 1;
			}
			// Success returns 0 here; other answers fall through to the mapping below, where
			// 0x6984 gives 4 and any other status word is returned unchanged.
			if (response != null && response.getSW() == 0x9000) {
				return 0;
			}

		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else if (response != null && response.getSW() == 0x6984) {
			return 4;
		} else {
			return response.getSW();
		}
	}

	/**
	 * Changes dfpin with eskipin to yenipin.
	 * @param akisCard card information
	 * @param eskipin old pin
	 * @param yenipin new pin
	 * @return result of pin changing.0 if it is successfull
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static int AKS_changeDFPin(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {

		// Works on the DF named by CommonGUIParameters.selectedApplication. Returns 0 on success,
		// 1 or 5 when MF or DF selection gives no answer, the SW of a failed selection, 3 for
		// 0x6A86, 4 for 0x6984, 6 when it failed before any answer, otherwise the SW.
		byte sifir = 0x30;
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		try {
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");
			// Digit shift on V10i as in the system PIN methods.
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] -= sifir;
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] -= sifir;
				}
			} else {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] = (byte) (eskiPINByteArray[i]);
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] = (byte) (yeniPINByteArray[i]);
				}
			}

			byte[] changepin = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// P2 is 0x81 for non-V10i cards; V10i sets P1 to 2 and later overwrites changepin[3],
			// the P2 position, with the second byte of the selected application's converted FID.
			byte[] changepin1 = new byte[]{
					(byte) 0x00,
					(byte) 0x24,
					(byte) 0x00,
					(byte) 0x81
			};
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				changepin1[2] = 2;
				changepin1[3] = 0;
			}
			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(changepin1, 0, changepin, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, changepin, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, changepin, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, changepin, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, changepin, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, changepin, 7 + len[0], len[1]);
			// selectDF header with P1-P2 0x0000 and Lc 2, followed by the two FID bytes and no Le,
			// so the command is 7 bytes.
			byte[] selectDFpart1 = new byte[]{
					(byte) 0x00,
					(byte) 0xA4,
					(byte) 0x00,
					(byte) 0x00,
					(byte) 0x02
			};

			byte[] selectDFpart2 = new byte[2];
			// Only the first two converted bytes are used, so selectedApplication must convert to
			// at least two bytes or arraycopy throws.
			byte[] bDF = Conversions.hexStringtohexByte(CommonGUIParameters.selectedApplication.toString());
			System.arraycopy(bDF, 0, selectDFpart2, 0, 2);
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				// Written straight into the assembled APDU after the header was copied, so it
				// replaces the P2 set above.
				changepin[3] = bDF[1];
			}

			byte[] selectDF = new byte[7];
			System.arraycopy(selectDFpart1, 0, selectDF, 0, 5);
			System.arraycopy(selectDFpart2, 0, selectDF, 5, 2);
			//EstablishContext 
			JavaSmartCardIO.connecttoCard(akisCard);
			// The MF is selected before the DF, so the DF selection starts from the root.
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return response.getSW();
			}
			// A null DF answer returns 5, kept apart from the 1 used when the MF selection gives
			// no answer.
			response = JavaSmartCardIO.sendCommand(selectDF, false, akisCard);

			if (response == null) {
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return 5;
			}

			if (response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return response.getSW();
			} else {

				response = JavaSmartCardIO.sendCommand(changepin, false, akisCard);
				//disconnect  from card
				JavaSmartCardIO.disconnectfromCard(akisCard);
			}
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else if (response == null) {
			return 6;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
			if (response != null && response.getSW() == 0x6A86) {
				return 3;
			} else if (response != null && response.getSW() == 0x6984) {
				return 4;
			} else {
				return response.getSW();
			}

		}
	}

	/**
	 * Changes dfpuk with eskipuk to yenipuk.
	 * @param akisCard card information
	 * @param eskipin old puk
	 * @param yenipin new puk
	 * @return result of puk changing.0 if it is successfull
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static int AKS_changeDFPuk(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		try {
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				// V10i cards are handed to AKS_changeSystemPin with the same strings, so
				// everything below runs only for other versions.
				return AKS_changeSystemPin(akisCard, eskipin, yenipin);
			} else {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] = (byte) (eskiPINByteArray[i]);
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] = (byte) (yeniPINByteArray[i]);
				}
			}

			byte[] changepin = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// P2 is 0x82 here, against 0x81 in AKS_changeDFPin.
			byte[] changepin1 = new byte[]{
					(byte) 0x00,
					(byte) 0x24,
					(byte) 0x00,
					(byte) 0x82
			};
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				changepin1[2] = 1;
				changepin1[3] = 0;
			}
			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(changepin1, 0, changepin, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, changepin, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, changepin, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, changepin, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, changepin, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, changepin, 7 + len[0], len[1]);
			byte[] selectDFpart1 = new byte[]{
					(byte) 0x00,
					(byte) 0xA4,
					(byte) 0x00,
					(byte) 0x00,
					(byte) 0x02
			};

			byte[] selectDFpart2 = new byte[2];
			// The DF comes from CommonGUIParameters.selectedApplication, so it must be set before
			// this call.
			byte[] bDF = Conversions.hexStringtohexByte(CommonGUIParameters.selectedApplication.toString());
			System.arraycopy(bDF, 0, selectDFpart2, 0, 2);
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				changepin[3] = bDF[1];
			}

			byte[] selectDF = new byte[7];
			System.arraycopy(selectDFpart1, 0, selectDF, 0, 5);
			System.arraycopy(selectDFpart2, 0, selectDF, 5, 2);

			//EstablishContext 
			JavaSmartCardIO.connecttoCard(akisCard);
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return response.getSW();
			}
			// Null gives 5 and a non-success status word is returned after disconnecting; only a
			// successful DF selection leads to the change command.
			response = JavaSmartCardIO.sendCommand(selectDF, false, akisCard);
			if (response == null) {
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return 5;
			}

			if (response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return response.getSW();
			} else {

				response = JavaSmartCardIO.sendCommand(changepin, false, akisCard);
				//disconnect  from card
				JavaSmartCardIO.disconnectfromCard(akisCard);
			}
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// Same mapping as AKS_changeDFPin: 0 on success, 6 with no answer, 3 for 0x6A86, 4 for
		// 0x6984, otherwise the status word.
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else if (response == null) {
			return 6;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
			if (response != null && response.getSW() == 0x6A86) {
				return 3;
			} else if (response != null && response.getSW() == 0x6984) {
				return 4;
			} else {
				return response.getSW();
			}
		}

	}

	/**
	 * Gets serial number of akisCard 
	 * @param akisCard card information
	 * @return serial number of akisCard
	 * @throws CardException
	 * */
	public static byte[] AKS_getSerial(AkisCard akisCard) throws CardException {
		ResponseAPDU response = null;
		JavaSmartCardIO.connecttoCard(akisCard);

		// Class byte 0x80 with INS 0x1B, P1-P2 0x0011 and Le 0.
		byte[] ins_1b = new byte[]{
				(byte) 0x80,
				(byte) 0x1B,
				(byte) 0x00,
				(byte) 0x11,
				(byte) 0x00
		};

		response = JavaSmartCardIO.sendCommand(ins_1b, true, akisCard);
		JavaSmartCardIO.disconnectfromCard(akisCard);
		// Only the data part is returned; a null answer or any status word other than 0x9000 gives
		// null.
		if (response != null && response.getSW() == 0x9000) {
			return response.getData();
		} else {
			return null;
		}
	}

	/**
	 * Unblock pin of selected DF. Selected DF has to be set before this call.
	 * @param akisCard card information
	 * @param eskipin old pin
	 * @param yenipin new pin
	 * @return result of unlocking.0 if it is successfull
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static int AKS_DFKilitCoz(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {

		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		try {
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");
			// V10i cards take the separate multi-step path in AKS_DFKilitCoz_v10; the rest runs
			// only for other versions.
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				return AKS_DFKilitCoz_v10(akisCard, eskipin, yenipin);
			} else {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] = (byte) (eskiPINByteArray[i]);
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] = (byte) (yeniPINByteArray[i]);
				}
			}

			byte[] changepin = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// INS 0x2C with P2 0x81; the body holds the length-prefixed eskipin followed by the
			// length-prefixed yenipin, laid out as in the change commands.
			byte[] changepin1 = new byte[]{
					(byte) 0x00,
					(byte) 0x2C,
					(byte) 0x00,
					(byte) 0x81
			};

			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(changepin1, 0, changepin, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, changepin, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, changepin, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, changepin, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, changepin, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, changepin, 7 + len[0], len[1]);
			byte[] selectDFpart1 = new byte[]{
					(byte) 0x00,
					(byte) 0xA4,
					(byte) 0x00,
					(byte) 0x00,
					(byte) 0x02
			};

			byte[] selectDFpart2 = new byte[2];
			byte[] bDF = Conversions.hexStringtohexByte(CommonGUIParameters.selectedApplication.toString());
			System.arraycopy(bDF, 0, selectDFpart2, 0, 2);
			byte[] selectDF = new byte[7];
			System.arraycopy(selectDFpart1, 0, selectDF, 0, 5);
			System.arraycopy(selectDFpart2, 0, selectDF, 5, 2);

			//EstablishContext 
			JavaSmartCardIO.connecttoCard(akisCard);
			// Only a null MF answer stops here; its status word is not checked before the DF
			// selection.
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}
			// A null DF answer returns 1 here, unlike the 5 used in AKS_changeDFPin.
			response = JavaSmartCardIO.sendCommand(selectDF, false, akisCard);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return response.getSW();
			} else {
				response = JavaSmartCardIO.sendCommand(changepin, false, akisCard);
				//disconnect  from card
				JavaSmartCardIO.disconnectfromCard(akisCard);
			}
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// Mapping: 0 on success, 6 with no answer, 3 for 0x6A86, 4 for 0x6984, otherwise the
		// status word.
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else if (response == null) {
			return 6;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
			if (response != null && response.getSW() == 0x6A86) {
				return 3;
			} else if (response != null && response.getSW() == 0x6984) {
				return 4;
			} else {
				return response.getSW();
			}
		}
	}

	/**
	 * V10i unblock path on one connection: select the MF, verify eskipin under the MF, call
	 * AkisCIF.changePhasetoAdmin, reset the counter of the selected DF with resetDirCounter_v10
	 * and write yenipin with setPIN_v10. Each step must answer 0x9000 before the next is sent; a
	 * null answer returns 1 and a failing step returns its status word.
	 */
	public static int AKS_DFKilitCoz_v10(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;

		// Converted outside the try block, so anything the conversion throws reaches the caller
		// instead of the log.
		byte[] bDF = Conversions.hexStringtohexByte(CommonGUIParameters.selectedApplication.toString());
		try {
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");

			// yeniPINByteArray, shifted from ASCII digits to values, is what setPIN_v10 receives;
			// verifyMF gets the eskipin string as typed.
			int sifir = 0x30;
			for (int i = 0; i < eskiPINByteArray.length; i++) {
				eskiPINByteArray[i] -= sifir;
			}
			for (int i = 0; i < yeniPINByteArray.length; i++) {
				yeniPINByteArray[i] -= sifir;
			}


			//EstablishContext 
			JavaSmartCardIO.connecttoCard(akisCard);
			// MF Secilir
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}
			// Verify under MF
			response = AkisCIF.verifyMF(akisCard,eskipin);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}
			//Yonetime geçilir
			response = AkisCIF.changePhasetoAdmin(akisCard);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}

			//Hatali PIN deneme sayaci sifirlanir
			response = AkisCIF.resetDirCounter_v10(akisCard, bDF);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}

			//PIN degistirelir
			response = AkisCIF.setPIN_v10(akisCard, bDF, yeniPINByteArray);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			} else {
				//disconnect  from card
				JavaSmartCardIO.disconnectfromCard(akisCard);
			}


		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// Mapping after the steps: 0 on success, 3 for 0x6A86, 4 for 0x6984, otherwise the status
		// word.
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
			if (response != null && response.getSW() == 0x6A86) {
				return 3;
			} else if (response != null && response.getSW() == 0x6984) {
				return 4;
			} else {
				return response.getSW();
			}
		}


	}

	/**
	 * Unblock pin of root access level.
	 * @param akisCard card information
	 * @param eskipin old pin
	 * @param yenipin new pin
	 * @return result of unlocking.0 if it is successfull
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static int AKS_SystemKilitCoz(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {

		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		try {
			// No digit shift is applied here for any version; the ASCII codes go into the command
			// as typed.
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");
			byte[] changepin = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// INS 0x2C with P2 0x01, sent after selecting the MF, against the 0x81 used with a
			// selected DF.
			byte[] changepin1 = new byte[]{
					(byte) 0x00,
					(byte) 0x2C,
					(byte) 0x00,
					(byte) 0x01
			};

			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(changepin1, 0, changepin, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, changepin, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, changepin, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, changepin, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, changepin, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, changepin, 7 + len[0], len[1]);

			JavaSmartCardIO.connecttoCard(akisCard);
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}

			// The command is sent only when the MF selection returned 0x9000; otherwise that
			// selection's answer is mapped below.
			if (response != null && response.getSW() == 0x9000) {
				response = JavaSmartCardIO.sendCommand(changepin, false, akisCard);
			}
			//disconnect  from card
			JavaSmartCardIO.disconnectfromCard(akisCard);
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// Unlike the other operations, failures other than 0x6A86 (3) and 0x6984 (4) return 2
		// rather than the status word.
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
			if (response != null && response.getSW() == 0x6A86) {
				return 3;
			} else if (response != null && response.getSW() == 0x6984) {
				return 4;
			} else {
				return 2;
			}
		}
	}

	/**
	 * List of dF under parentdir dF. Other dF infromation comes inside DFHeader.
	 * @param akisCard card information
	 * @param parentDir parent directory.User has to select any child DF explorer and this tree is passed this function to this.
	 * @param parents given dF is under dFs listed the node comming from tree map.
	 * @return list of DF's under parentdir DF
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static DFHeader[] AKS_Dir(AkisCard akisCard, String parentDir, List<TreeNode> parents) throws CardException, UnsupportedEncodingException {

		// Fixed 1000-byte buffer: the single-answer path replaces it with the answer's data, while
		// the chunked path copies into it, so chunked data must total at most 1000 bytes.
		byte[] data = new byte[1000];
		DFHeader[] dfList = null;
		JavaSmartCardIO.connecttoCard(akisCard);
		//SELECT MF, then the parents from the top down
		AkisCIF.selectMF(akisCard);
		// The MF answer above is not checked; a failing MF selection shows up in the DF selections
		// that follow.
		if (parents != null && parents.size() != 0) {
			ResponseAPDU response;
			for (int i = 0; i < parents.size(); i++) {
				byte[] selectDF = new byte[7];
				// P1 0x01 selects a DF by FID under the current one, so the chain is walked one
				// level at a time.
				byte[] select1 = new byte[]{
						(byte) 0x00,
						(byte) 0xA4,
						(byte) 0x01,
						(byte) 0x00,
						(byte) 0x02
				};
				byte[] select2 = new byte[2];
				// The list is read from its last element to its first, so parents.get(size-1) must
				// be the DF directly under the MF and parents.get(0) the one directly above
				// parentDir; with [A, B] the order is MF, B, A, parentDir.
				byte[] bparentDir = Conversions.hexStringtohexByte(parents.get(parents.size() - 1 - i).toString());
				System.arraycopy(bparentDir, 0, select2, 0, 2);
				System.arraycopy(select1, 0, selectDF, 0, 5);
				System.arraycopy(select2, 0, selectDF, 5, 2);
				response = JavaSmartCardIO.sendCommand(selectDF, false, akisCard);

				// A failing step disconnects and returns null.
				if (response.getSW() != 0x9000) {
					JavaSmartCardIO.disconnectfromCard(akisCard);
					return null;
				}
			}
		}
		byte[] selectDF = new byte[7];
		byte[] select1 = new byte[]{
				(byte) 0x00,
				(byte) 0xA4,
				(byte) 0x01,
				(byte) 0x00,
				(byte) 0x02
		};
		byte[] select2 = new byte[2];
		byte[] bparentDir = Conversions.hexStringtohexByte(parentDir);
		System.arraycopy(bparentDir, 0, select2, 0, 2);
		System.arraycopy(select1, 0, selectDF, 0, 5);
		System.arraycopy(select2, 0, selectDF, 5, 2);
		ResponseAPDU response = JavaSmartCardIO.sendCommand(selectDF, false, akisCard);
		if (response == null) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return null;
		}
		if (response.getSW() != 0x9000) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return null;

		}



		//4) get dir
		byte[] getDir = new byte[]{
				(byte) 0x80,
				(byte) 0x18,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00
		};
		// Class 0x80, INS 0x18, all parameters zero; a 0x9000 answer carries the whole listing,
		// while 0x6D00 starts the chunked read below.
		response = JavaSmartCardIO.sendCommand(getDir, true, akisCard);
		if (response == null) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return null;
		}
		if (response.getSW() == 0x9000) {
			data = response.getData();
		}


		int len = 0;
		int toplamLen = 0;
		int count = 0;
		int lastIndexinData = 0;

		// While the card keeps answering 0x6D00 the request is resent with P1 = 12 * count (0, 12,
		// 24, ...), and each answer's data, including that of the answer ending the loop, is
		// appended at toplamLen.
		if (response.getSW() == 0x6D00) {
			while (response.getSW() == 0x6D00) {
				getDir[2] = (byte) (12 * count);
				response = JavaSmartCardIO.sendCommand(getDir, true, akisCard);
				len = response.getData().length;
				System.arraycopy(response.getData(), 0, data, toplamLen, len);
				toplamLen += len;
				count++;
				lastIndexinData = toplamLen;
			}
		} else if (response.getSW() != 0x9000) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return null;
		}

		// Each entry takes 20 bytes: type, two FID bytes, a 16-byte name and erisimKosulu. A
		// 60-byte answer gives 3 entries; on the chunked path lastIndexinData is used instead,
		// e.g. 130 copied bytes give 6, dropping the last 10.
		int length = data.length / 20;
		if (lastIndexinData != 0) {
			length = lastIndexinData / 20;
		}


		dfList = new DFHeader[length];

		for (int i = 0; i < length; i++) {
			dfList[i] = new DFHeader();

			dfList[i].type = data[20 * i];
			dfList[i].FID[0] = data[20 * i + 1];
			dfList[i].FID[1] = data[20 * i + 2];
			System.arraycopy(data, 20 * i + 3, dfList[i].name, 0, 16);
			dfList[i].erisimKosulu = data[20 * i + 19];
		}

		JavaSmartCardIO.disconnectfromCard(akisCard);
		return dfList;
	}

	/**
	 * Gets keys of DF
	 * @param akisCard card information
	 * @param parentDir parent directory.User has to select any child DF explorer and this tree is passed this function to this.
	 * @param parents given dF is under dFs listed the node comming from tree map.
	 * @return list of keys of DF
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static AkisKey[] AKS_getDFkeys(AkisCard akisCard, String parentDir, List<TreeNode> parents) throws CardException, UnsupportedEncodingException {

		// The parents are walked from the MF as in AKS_Dir, then parentDir is selected below them,
		// and then the key list is read.
		ResponseAPDU response;
		JavaSmartCardIO.connecttoCard(akisCard);
		// Its answer is not checked; as in AKS_Dir a failure shows up in the selections that
		// follow.
		AkisCIF.selectMF(akisCard);
		if (parents != null) {
			for (int i = 0; i < parents.size(); i++) {
				byte[] selectDF = new byte[7];
				byte[] select1 = new byte[]{
						(byte) 0x00,
						(byte) 0xA4,
						(byte) 0x01,
						(byte) 0x00,
						(byte) 0x02
				};
				byte[] select2 = new byte[2];
				// Read from the last element to the first, as in AKS_Dir.
				byte[] bparentDir = Conversions.hexStringtohexByte(parents.get(parents.size() - 1 - i).toString());
				System.arraycopy(bparentDir, 0, select2, 0, 2);
				System.arraycopy(select1, 0, selectDF, 0, 5);
				System.arraycopy(select2, 0, selectDF, 5, 2);
				response = JavaSmartCardIO.sendCommand(selectDF, false, akisCard);
				if (response.getSW() != 0x9000) {
					JavaSmartCardIO.disconnectfromCard(akisCard);
					return null;
				}
			}
		}
		//3)Select DF
		byte[] selectDF = new byte[7];
		byte[] select1 = new byte[]{
				(byte) 0x00,
				(byte) 0xA4,
				(byte) 0x01,
				(byte) 0x00,
				(byte) 0x02
		};
		byte[] select2 = new byte[2];
		byte[] bparentDir = Conversions.hexStringtohexByte(parentDir);
		System.arraycopy(bparentDir, 0, select2, 0, 2);
		System.arraycopy(select1, 0, selectDF, 0, 5);
		System.arraycopy(select2, 0, selectDF, 5, 2);
		response = JavaSmartCardIO.sendCommand(selectDF, false, akisCard);
		if (response.getSW() != 0x9000) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return null;
		}

		//4) GET KEYS
		byte[] getKeys = new byte[]{
				(byte) 0x80,
				(byte) 0x1F,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00
		};
		// Class 0x80, INS 0x1F with zero parameters; the key list comes back in the data part.
		response = JavaSmartCardIO.sendCommand(getKeys, false, akisCard);
		if (response.getSW() == 0x9000) {
			byte[] data = response.getData();
			// data[2] holds the key count; the key records start at offset 5.
			int numOfKeys = data[2];
			AkisKey[] keyArray = new AkisKey[numOfKeys];

			// A count of 0 returns null rather than an empty array, so null stands for both no
			// keys and any failure.
			if (numOfKeys == 0) {
				JavaSmartCardIO.disconnectfromCard(akisCard);

				return null;
			}

			// V10i and UKIS_V12h records are 3 bytes (ID, algorithm, components); other versions
			// add a features byte, making 4. On V10i the second key (i = 1) sits at bytes 8, 9 and
			// 10; in the 4-byte layout it spans bytes 9 to 12.
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i
					|| akisCard.getVersion() == AkisCard.OSVersion.UKIS_V12h
					|| akisCard.getVersion() == AkisCard.OSVersion.UKIS_V12h) {
				for (int i = 0; i < numOfKeys; i++) {
					keyArray[i] = new AkisKey();
					keyArray[i].ID = data[5 + (i * 3)];
					keyArray[i].algorithm = data[6 + (i * 3)];
					keyArray[i].components = data[7 + (i * 3)];
					keyArray[i].setProperties();


				}
			} else {
				for (int i = 0; i < numOfKeys; i++) {
					keyArray[i] = new AkisKey();
					keyArray[i].ID = data[5 + (i * 4)];
					keyArray[i].algorithm = data[6 + (i * 4)];
					keyArray[i].components = data[7 + (i * 4)];
					keyArray[i].features = data[8 + (i * 4)];
					keyArray[i].setProperties();
				}
			}
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return keyArray;
		}
		JavaSmartCardIO.disconnectfromCard(akisCard);
		return null;

	}

	/**
	 * Reads file(ems) according to FID
	 * @param akisCard card information
	 * @param df is the FID of file(EMSID)
	 * @param parents parents of DF under which the file is belong. User selects EMS explorer and this tree is passed this function to this.
	 * @param HexorAscii hex or ascii string
	 * @param pin pin of DF under which the file is belong.may be null.
	 * @return read file from EMS
	 * */
	public static String[] AKS_readFile(AkisCard akisCard,String df,List<TreeNode> parents, int HexorAscii, String pin) {
		ResponseAPDU response = null;
		byte[] verify;
		// The version decides the PIN encoding, the verify P2 and the Le of the read command
		// below.
		AkisCard.OSVersion version=akisCard.getVersion();
			//1) connect to card
		JavaSmartCardIO.connecttoCard(akisCard);

		//2)MF select
		if(parents!=null)
		{
			// With parents given the MF answer must be 0x9000; without parents only a null answer
			// stops the read.
			response = AkisCIF.selectMF(akisCard);
			if(response==null)
				return null;
			
			if (response.getSW() != 0x9000) {					
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return null;
			}
			for(int i=0;i<parents.size();i++)
			{
				//3) select DF
				byte[] selectDF = new byte[7];
				byte[] select1 = new byte[]{
						(byte) 0x00,
						(byte) 0xA4,
						(byte) 0x01,
						(byte) 0x00,
						(byte) 0x02
				};
				byte[] select2 = new byte[2];
				// The parents are walked from the top, so parents.get(0), the file's own DF, is
				// current when the loop ends.
				byte[] bparentDir = Conversions.hexStringtohexByte(parents.get(parents.size()-1-i).toString());
				System.arraycopy(bparentDir, 0, select2, 0, 2);
				System.arraycopy(select1, 0, selectDF, 0, 5);
				System.arraycopy(select2, 0, selectDF, 5, 2);
				response = JavaSmartCardIO.sendCommand(selectDF, false, akisCard);
				if (response.getSW() != 0x9000) {
					
					JavaSmartCardIO.disconnectfromCard(akisCard);
					return null;
				}
				
			}
			//4) Verify with pin
			if(pin!=null)
			{
				// V10i PINs go through Conversions.asciiStrtoHexStr_v10PIN first, and the command
				// length then follows the converted string.
				if(version.equals(AkisCard.OSVersion.AKIS_V10i))
					pin=Conversions.asciiStrtoHexStr_v10PIN(pin);
				// Four header bytes, Lc and the PIN bytes from pin.getBytes() in the platform's
				// default charset, so pin must be plain ASCII for its byte count to match
				// pin.length().
				verify = new byte[5 + pin.length()];
				byte[] verify1 = new byte[]
						{
								(byte) 0x00,
								(byte) 0x20,
								(byte) 0x00,
								(byte) 0x81
						};
				if(version.equals(AkisCard.OSVersion.AKIS_V10i))
				{
					// For V10i P2 is 0x80 combined with the number parsed from parents.get(0)
					// after its first two characters; Byte.valueOf reads it as decimal, so "3D01"
					// gives 1 and P2 0x81, while a suffix such as "0A" throws
					// NumberFormatException.
					byte b=(byte)(((0x80)|(Byte.valueOf(parents.get(0).toString().substring(2).toString()))));
					verify1[3] = b;
				}
				byte[] verify2 = pin.getBytes();
				verify[4] = (byte) (pin.length());

				System.arraycopy(verify1, 0, verify, 0, 4);//CLA, INS, P1, P2
				System.arraycopy(verify2, 0, verify, 5, pin.length());
				response = JavaSmartCardIO.sendCommand(verify, false, akisCard);
				// A failed verify shows the localized M_WrongPIN dialog, disconnects and returns
				// null.
				if (response.getSW() != 0x9000) {
					CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_WrongPIN"));
					JavaSmartCardIO.disconnectfromCard(akisCard);
					return null;
				}
			}
		}
		else
		{
			// Without parents the PIN is verified under the MF with P2 0x81, using the string as
			// given for every version.
			response=AkisCIF.selectMF(akisCard);
			if(response==null)
				return null;
			
			//3) Verify with PIN
			if(pin!=null)
			{
				verify = new byte[5 + pin.length()];
				byte[] verify1 = new byte[]
						{
								(byte) 0x00,
								(byte) 0x20,
								(byte) 0x00,
								(byte) 0x81
						};
				byte[] verify2 = pin.getBytes();
				verify[4] = (byte) (pin.length());

				System.arraycopy(verify1, 0, verify, 0, 4);//CLA, INS, P1, P2
				System.arraycopy(verify2, 0, verify, 5, pin.length());
				response = JavaSmartCardIO.sendCommand(verify, false, akisCard);
				if (response.getSW() != 0x9000) {
					CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_WrongPIN"));
					JavaSmartCardIO.disconnectfromCard(akisCard);
					return null;
				}
			}
		}


		//5) selectEF

		byte[] selectEF = new byte[8];
		// Eight bytes: header, Lc 2, the two FID bytes and Le 0, so the answer carries data whose
		// bytes 4 and 5 give the file size.
		selectEF[7] = 0;
		// P1 0x02 selects an EF under the current DF; without parents P1 is reset to 0.
		byte[] select1 = new byte[]{
				(byte) 0x00,
				(byte) 0xA4,
				(byte) 0x02,
				(byte) 0x00,
				(byte) 0x02
		};
		if (parents == null) {
			select1[2] = 0;
		}
		byte[] select2 = new byte[2];
		byte[] bparentDir = Conversions.hexStringtohexByte(df);
		System.arraycopy(bparentDir, 0, select2, 0, 2);
		System.arraycopy(select1, 0, selectEF, 0, 5);
		System.arraycopy(select2, 0, selectEF, 5, 2);
		response = JavaSmartCardIO.sendCommand(selectEF, true, akisCard);
		if (response.getSW() != 0x9000) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return null;
		}

		// The size is big-endian in data bytes 4 and 5: 0x01 0x2C gives 300. It is also stored in
		// CommonGUIParameters.readFileSize, which is reset to 0 for empty files.
		int MSB = response.getData()[4] & 0xff;
		int LSB = response.getData()[5] & 0xff;
		int fileLength = (MSB * 256) + LSB;
		CommonGUIParameters.readFileSize = fileLength;
		
		String[] text=null;
		// A zero size returns a single localized EmptyFile line without reading.
		if(fileLength<=0)
		{
			text=new String[1];
			text[0]=CommonGUIParameters.languages.getString("EmptyFile");
			CommonGUIParameters.readFileSize = 0;
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return text;
		}

		

		//read file = select EF yaptık
		byte[] readFile = new byte[]{
				(byte) 0x00,
				(byte) 0xB0,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00
		};
		// The buffer holds exactly fileLength bytes; the read command keeps Le 0 except on V10i,
		// where it is 0xFF.
		byte[] data=new byte[fileLength];
		if(version.equals(AkisCard.OSVersion.AKIS_V10i))
			readFile[4]=((byte) 0xFF);//LE= en fazla 255 byte okuyabilsin
		// Chunk count is fileLength / 255 rounded up: 300 bytes need 2 reads, 510 need 2, 511 need
		// 3.
		int loop=fileLength/255;
		if((fileLength%255)!=0)
			loop=loop+1;
		for(int i=0;i<loop;i++)
		{
			// Chunk i starts at offset 255 * i, split into P1 (high byte) and P2 (low byte); for i
			// = 2 the offset 510 gives P1 1 and P2 254.
			int msblsb=(255*i);
			int msb=(msblsb/256);
			int lsb=msblsb-(msb*256);
			readFile[2]=(byte)msb;
			readFile[3]=(byte)lsb;

			response = JavaSmartCardIO.sendCommand(readFile, true, akisCard);
			// Each answer is copied at its chunk offset; 0x6282 with data is accepted too, while
			// any other answer abandons the read and returns null.
			if(response.getSW()==0x9000)
			{

				System.arraycopy(response.getData(), 0, data, i*255, response.getData().length);
			}
			else if (response.getSW() == 0x6282 && response.getData().length > 0) {
				System.arraycopy(response.getData(), 0, data, i*255, response.getData().length);
			}
			else
			{
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return null;
			}
		}


		if (response.getSW1() == 0x6B && response.getSW2() == 0x00) {
			//dosya boş
			text=new String[1];
			text[0]=CommonGUIParameters.languages.getString("EmptyFile");
			CommonGUIParameters.readFileSize = 0;
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return text;
		}

		int numLine=0;
		
		// Output lines hold 40 bytes each in both modes; 300 bytes give 8 lines, the last holding
		// 300 - 7*40 = 20 bytes.
		int lineSize=40;
		if (HexorAscii == 1) {
			numLine = fileLength / lineSize;
			if (fileLength % lineSize != 0) {
				numLine++;
			}
		} 
		else {
			
			numLine = fileLength / lineSize;

			if (fileLength % lineSize != 0) 
			{
				numLine++;
			}
		}

		text = new String[numLine];
		for(int i=0;i<numLine;i++)
		{
			byte[] tempData;
			// Only the last line can be shorter, and only when fileLength is not a multiple of 40.
			if(i==numLine-1)
			{
				
				if(fileLength%lineSize!=0)
				{
					tempData=new byte[fileLength-lineSize*(numLine-1)];
					
					System.arraycopy(data, i*lineSize, tempData, 0, fileLength-lineSize*(numLine-1));
				}
				else
				{
					tempData=new byte[lineSize];
					
					System.arraycopy(data, i*lineSize, tempData, 0, lineSize);
				}


			}
			else
			{
				tempData=new byte[lineSize];
				
				System.arraycopy(data, i*lineSize, tempData, 0, lineSize);
			}
			// HexorAscii 1 renders printable text, any other value a hex string.
			if (HexorAscii == 1) { //Printable
				text[i]=Conversions.hexBytetoPrintableString(tempData, false) ;
			} 
			else { //Hexadecimal
				text[i]=Conversions.hexBytetoHexString(tempData) ;
			}
		}
		JavaSmartCardIO.disconnectfromCard(akisCard);
		return text;
	}

	/**
	 * Gets default certificate label of akisCard and caches it in akisCard
	 * @see AkisCard
	 * @param akisCard card information
	 * @return default certificate label as bytes
	 **/
	public static byte[] AKS_PKCS15_getDeafultCertificateAsByteArray(AkisCard akisCard) {
		// Cached per card: once read, later calls return the label without touching the card. Only
		// a non-null result is cached, so a failed read is tried again on the next call.
		if(akisCard.defaultCertLabelByteArray!=null)
			return akisCard.defaultCertLabelByteArray;

		ResponseAPDU response = null;
		byte[] data = null;
		//0-)
		byte[] FID2000 = new byte[]{
				(byte) 0x20,
				(byte) 0x00
		};
		//1-)SELECT MF	
		try {
			

			// FID 0x2000 under the PKCS15 DF is the EF read here and rewritten by
			// AKS_PKCS15_setDefaultCertificate.
			JavaSmartCardIO.connecttoCard(akisCard);
			response = AkisCIF.selectMF(akisCard);
			if(response==null)
				return null;
			if(response==null || response.getSW() != 0x9000)
				return null;
			
			
			//2-)SELECT DF
			response = AkisCIF.selectPKCS15(akisCard);
			if(response==null)
				return null;
			if (response != null && response.getSW() == 0x9000) {
				//3-)select EF under active DF
				response = AkisCIF.selectEFunderActiveDF(akisCard,FID2000);
			}
			if(response==null)
				return null;
			
			
			if (response != null && response.getSW() == 0x9000) {
				//4-)Read Binary sertifika label
				response = AkisCIF.readBinary(akisCard);
			}
			if(response==null)
				return null;
			
			// 0x6282 is accepted alongside 0x9000, as in AKS_readFile.
			if (response != null && (response.getSW() == 0x9000
					|| response.getSW() == 0x6282)) {
				//SUCCESS
				data = response.getData();
			}
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString()+": "+response.toString());
		}
		if (data != null) {
			akisCard.defaultCertLabelByteArray=data;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, "Certificate: NULL ");
		}

		JavaSmartCardIO.disconnectfromCard(akisCard);
		return data;
	}

	/**
	 * Gets default certificate label of akisCard and caches it in akisCard
	 * @see AkisCard
	 * @param akisCard card information
	 * @return default certificate label of akisCard
	 **/
	public static String AKS_PKCS15_getDeafultCertificate(AkisCard akisCard){
		ResponseAPDU response = null;
		// A separate cache from defaultCertLabelByteArray; AKS_PKCS15_setDefaultCertificate does
		// not update either cached field.
		if(akisCard.defaultCertLabel!=null)
			return akisCard.defaultCertLabel;

		byte[] data = null;
		//0-)
		byte[] FID2000 = new byte[]{
				(byte) 0x20,
				(byte) 0x00
		};

		//1-)SELECT MF	
		try {

			JavaSmartCardIO.connecttoCard(akisCard);
			response = AkisCIF.selectMF(akisCard);
			if(response==null)
				return null;
			if(response==null || response.getSW() != 0x9000)
				return null;
			
			//2-)SELECT DF
			response = AkisCIF.selectPKCS15(akisCard);
			if(response==null)
				return null;
			if (response != null && response.getSW() == 0x9000) {
				//3-)select EF under active DF
				response = AkisCIF.selectEFunderActiveDF(akisCard,FID2000);
			}
			if(response==null)
				return null;
			
			
			if (response != null && response.getSW() == 0x9000) {
				//4-)Read Binary sertifika label
				response = AkisCIF.readBinary(akisCard);
			}
			if(response==null)
				return null;
			if (response != null && (response.getSW() == 0x9000
					|| response.getSW() == 0x6282)) {
				//SUCCESS
				data = response.getData();
			}
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString()+": "+response.toString());
		}
		String label=null;
		if (data != null) {
			// The raw bytes become text through Conversions.hexBytetoPrintableString before being
			// cached.
			label=Conversions.hexBytetoPrintableString(data, false);
			akisCard.defaultCertLabel=label;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, "Certificate: NULL ");
		}

		JavaSmartCardIO.disconnectfromCard(akisCard);
		return label;
	}

	/**
	 * Sets default certificate label of akisCard
	 * @see AkisCard
	 * @param akisCard card information
	 * @param cerLabel certificate label to write
	 * @return true if the label is written
	 **/
	public static boolean AKS_PKCS15_setDefaultCertificate(AkisCard akisCard,byte[] cerLabel){
		ResponseAPDU response = null;
		//0-)
		byte[] FID2000 = new byte[]{
				(byte) 0x20,
				(byte) 0x00
		};

		//1-)SELECT MF	
		try {

			// Each step runs only when the previous one answered 0x9000, and a null answer returns
			// false at once: select MF, select PKCS15, verify, select EF 0x2000, close it, erase
			// it, create it again, select it and write cerLabel.
			JavaSmartCardIO.connecttoCard(akisCard);

			response = AkisCIF.selectMF(akisCard);
			if(response==null)
				return false;
			
			if (response != null && response.getSW() == 0x9000) {
				//2-)select PKCS15 Directory
				response = AkisCIF.selectPKCS15(akisCard);
			}
			if(response==null)
				return false;
			

			// The PIN comes from shared state, so CommonGUIParameters.PIN must hold the PKCS15 PIN
			// before this is called.
			if (response != null && response.getSW() == 0x9000) {
				//3-) verify pin
				response = AkisCIF.verifyDF(akisCard,CommonGUIParameters.PIN);
			}
			if(response==null)
				return false;
			
			if (response != null && response.getSW() == 0x9000) {
				//4-)select EF under active DF
				response = AkisCIF.selectEFunderActiveDF(akisCard,FID2000);
			}
			if(response==null)
				return false;
			
			
			// The EF is closed before it is erased, then recreated and reselected before the
			// write, so the update goes to the newly created file.
			if (response != null && response.getSW() == 0x9000) {
				//5-)close active EF(2000) 
				response = AkisCIF.closeActiveEF(akisCard);
			}
			if(response==null)
				return false;
			
			if (response != null && response.getSW() == 0x9000) {
				//6-)erase EF(2000)
				response = AkisCIF.ereaseEFunderActiveDF(akisCard,FID2000);
			}
			if(response==null)
				return false;
			
			if (response != null && response.getSW() == 0x9000) {
				//7-)create EF(2000)
				response = AkisCIF.createEFunderActiveDF(akisCard,FID2000);
			}
			if(response==null)
				return false;
			
			if (response != null && response.getSW() == 0x9000) {
				//8-)select EF(2000) under active DF
				response = AkisCIF.selectEFunderActiveDF(akisCard,FID2000);
			}
			if(response==null)
				return false;
			
			if (response != null && response.getSW() == 0x9000) {
				//9-) update binary
				response = AkisCIF.updateBinary(akisCard,cerLabel);
			}
			if(response==null)
				return false;
			
			// Only 0x9000 from the write returns true; an earlier non-success answer is carried
			// through the remaining checks and ends in false.
			if (response != null && (response.getSW() == 0x9000)) {
				//SUCCESS
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return true;
			}
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		JavaSmartCardIO.disconnectfromCard(akisCard);
		return false;
	}

	/**
	 * Gets FID of the file selected with AID
	 * @param akisCard card information
	 * @param AID application identifier
	 * @return FID of the file, null if it can't be found
	 * */
	public static byte[] AKS_getFID(AkisCard akisCard, byte[] AID) {
		ResponseAPDU response = null;
		int len = AID.length;
		// Select by AID: header 00 A4 04 00, Lc, the AID and Le 0, so 6 + AID length bytes; a
		// 7-byte AID makes a 13-byte command.
		byte[] selectFileByAID = new byte[6 + len];
		byte[] selectFileByAIDpart1 = new byte[]{
				(byte) 0x00,
				(byte) 0xA4,
				(byte) 0x04,
				(byte) 0x00
		};
		// The length goes into a single Lc byte.
		byte LC = (byte) len;
		byte LE = 0;
		System.arraycopy(selectFileByAIDpart1, 0, selectFileByAID, 0, 4);//CLA, INS, P1, P2
		selectFileByAID[4] = LC;
		System.arraycopy(AID, 0, selectFileByAID, 5, len);
		selectFileByAID[5 + len] = LE;
		byte[] data = null;
		byte[] FID = null;
		try {
			JavaSmartCardIO.connecttoCard(akisCard);
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return null;
			}
			if (response != null && response.getSW() == 0x9000) {
				//select file by AID
				response = JavaSmartCardIO.sendCommand(selectFileByAID, true, akisCard);
				if (response != null && response.getSW() == 0x9000) {
					data = response.getData();
				}
			}
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		if (data == null) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			return null;
		}
		//FID follows the 0x83 tag and its length byte
		for (int i = 0; i < data.length; i++) {
			// The scan runs to the end of the data, so the last byte equal to 0x83 decides the
			// FID.
			if (data[i] == (byte) 0x83) {
				FID = new byte[2];
				FID[0] = data[i + 2];
				FID[1] = data[i + 3];
			}
		}
		if (FID != null) {
			CommonGUIParameters.logger.log(Level.FINE, "FID: " + Conversions.hexBytetoHexString(FID) + "\n");
		} else {
			CommonGUIParameters.logger.log(Level.WARNING, "FID: NULL");
		}
		JavaSmartCardIO.disconnectfromCard(akisCard);
		return FID;
	}

	/**
	 * Gets the state of the PKCS15 directory of akisCard
	 * @param akisCard card information
	 * @return localized state text of the PKCS15 directory
	 * */
	public static String AKS_PKCS15_isPKCS15Active(AkisCard akisCard) {
		// The cached secure-messaging flag returns the SECURE_MESSAGING text without any card
		// access.
		if (akisCard.isPKCS15_SecureMessagingOn) {
			return CommonGUIParameters.languages.getString("SECURE_MESSAGING");
		}
		AkisCard.OSVersion version = akisCard.getVersion();
		// The MF answer is kept because its access byte is examined together with the PKCS15 one.
		JavaSmartCardIO.connecttoCard(akisCard);
		//1-)SELECT MF
		ResponseAPDU response_mf = AkisCIF.selectMF(akisCard);
		if (response_mf == null) {
			return null;
		}
		//2-)SELECT PKCS15
		ResponseAPDU response = AkisCIF.selectPKCS15(akisCard);
		if (response == null) {
			return null;
		}
		// V10i reads access bytes from tag 0x90 with length 1 in both selection answers; other
		// versions use tag 0xC0 below. A missing tag leaves the byte at 0xFF.
		if (version.equals(AkisCard.OSVersion.AKIS_V10i) && response.getSW() == 0x9000) {
			JavaSmartCardIO.disconnectfromCard(akisCard);
			//access condition of PKCS15 DF
			byte erisimkosulu = (byte) 0xFF;
			for (int i = 0; i < response.getData().length; i++) {
				if (response.getData()[i] == (byte) 0x90 && response.getData().length > (i + 2) && response.getData()[i + 1] == 0x01) {
					erisimkosulu = response.getData()[i + 2];
					break;
				}
			}
			//access condition of MF
			byte erisimkosulu_mf = (byte) 0xFF;
			for (int i = 0; i < response_mf.getData().length; i++) {
				if (response_mf.getData()[i] == (byte) 0x90 && response_mf.getData().length > (i + 2) && response_mf.getData()[i + 1] == 0x01) {
					erisimkosulu_mf = response_mf.getData()[i + 2];
					break;
				}
			}
			// x | 0xFD equals 0xFF only when bit 0x02 of x is set. A clear bit in the MF byte
			// gives DF_DEAD and is checked first; a clear bit in the PKCS15 byte gives DF_LOCKED.
			// For example 0x5D has that bit clear.
			if ((erisimkosulu_mf | (byte) 0xFD) != ((byte) 0xFF)) {
				return CommonGUIParameters.languages.getString("DF_DEAD");
			}
			if ((erisimkosulu | (byte) 0xFD) != ((byte) 0xFF)) {
				return CommonGUIParameters.languages.getString("DF_LOCKED");
			}
			if (akisCard.isPKCS15_SecureMessagingOn) {
				String active = CommonGUIParameters.languages.getString("DF_ACTIVE") + "/";
				return active + CommonGUIParameters.languages.getString("SECURE_MESSAGING");
			}
			return CommonGUIParameters.languages.getString("DF_ACTIVE");
		}
		if (response.getSW() == 0x9000) {
			//access condition of PKCS15 DF
			byte erisimkosulu = (byte) 0xFF;
			for (int i = 0; i < response.getData().length; i++) {
				if (response.getData()[i] == (byte) 0xC0 && response.getData().length > (i + 2) && response.getData()[i + 1] == 0x01) {
					erisimkosulu = response.getData()[i + 2];
					break;
				}
			}
			//access condition of MF
			byte erisimkosulu_mf = (byte) 0xFF;
			for (int i = 0; i < response_mf.getData().length; i++) {
				if (response_mf.getData()[i] == (byte) 0xC0 && response_mf.getData().length > (i + 2) && response_mf.getData()[i + 1] == 0x01) {
					erisimkosulu_mf = response_mf.getData()[i + 2];
					break;
				}
			}
			//PUK trial
			byte[] getPUKtrial = new byte[]{
					(byte) 0x00,
					(byte) 0x20,
					(byte) 0x00,
					(byte) 0x82,
					(byte) 0x00
			};
			// These INS 0x20 commands carry no data (P2 0x82 for the PUK, 0x81 for the PIN below),
			// and only their status words are examined; 0x63C0 on the PUK gives DF_DEAD at once.
			response = JavaSmartCardIO.sendCommand(getPUKtrial, true, akisCard);
			if (response.getSW() == 0x63C0) {
				return CommonGUIParameters.languages.getString("DF_DEAD");
			}
			//PIN trial
			byte[] getPINtrial = new byte[]{
					(byte) 0x00,
					(byte) 0x20,
					(byte) 0x00,
					(byte) 0x81,
					(byte) 0x00
			};
			response = JavaSmartCardIO.sendCommand(getPINtrial, true, akisCard);
			JavaSmartCardIO.disconnectfromCard(akisCard);
			// In order, a clear access bit in the PKCS15 byte, then a PIN answer of 0x63C0 or
			// 0x6984, give DF_LOCKED; otherwise the DF counts as active.
			if ((erisimkosulu | (byte) 0xFD) != ((byte) 0xFF)) {
				return CommonGUIParameters.languages.getString("DF_LOCKED");
			}
			if (response.getSW() == 0x63C0) {
				return CommonGUIParameters.languages.getString("DF_LOCKED");
			}
			if (response.getSW() == 0x6984) {
				return CommonGUIParameters.languages.getString("DF_LOCKED");
			}
			if (akisCard.isPKCS15_SecureMessagingOn) {
				String active = CommonGUIParameters.languages.getString("DF_ACTIVE") + "/";
				return active + CommonGUIParameters.languages.getString("SECURE_MESSAGING");
			}
			return CommonGUIParameters.languages.getString("DF_ACTIVE");
		}
		// Returned when selecting the PKCS15 DF does not answer 0x9000.
		return " - ";
	}

	/**
	 * Used for getting unlock trial chances for V10 cards
	 * Get Deneme Sayaci 
	 * */
	public static int getPINPUKtrial_v10(AkisCard akisCard, int upinupukspinspuk, boolean isSecureMessaging, byte[] FID) {
		JavaSmartCardIO.connecttoCard(akisCard);
		byte erisimkosulu_mf = 0;
		// Both selections use fixed FIDs, 0x3F00 here and 0x3D00 below, each with Le 0 so their
		// answers carry data to scan.
		byte[] selectMF = new byte[]{
				(byte) 0x00,
				(byte) 0xA4,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x02,
				(byte) 0x3F,
				(byte) 0x00,
				(byte) 0x00
		};
		ResponseAPDU response_mf = JavaSmartCardIO.sendCommand(selectMF, true, akisCard);

		byte[] selectDF = new byte[]{
				(byte) 0x00,
				(byte) 0xA4,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x02,
				(byte) 0x3D,
				(byte) 0x00,
				(byte) 0x00
		};
		ResponseAPDU response = JavaSmartCardIO.sendCommand(selectDF, true, akisCard);
		// The connection is closed before the answers are examined; only the stored ResponseAPDU
		// objects are read afterwards.
		JavaSmartCardIO.disconnectfromCard(akisCard);


		byte erisimkosulu = 0;
		// 0 reads the access byte of the 0x3D00 DF, any other value the MF's.
		if (upinupukspinspuk == 0) {
			//USER PIN
			for (int i = 0; i < response.getData().length; i++) {
				if (response.getData()[i] == (byte) 0x90 && response.getData().length > (i + 2) && response.getData()[i + 1] == 0x01) {
					erisimkosulu = response.getData()[i + 2];
					break;
				}
			}

			// For access byte x: bit 0x02 clear gives 0; otherwise bit 0x40 set gives 2, else bit
			// 0x80 set gives 1, else 3. For example 0x42 gives 2, 0x82 gives 1 and 0x02 gives 3; a
			// missing tag leaves x at 0 and gives 0.
			if ((erisimkosulu | (byte) 0xFD) == ((byte) 0xFD))
			{
				return 0;
			} else if ((erisimkosulu | (byte) 0xBF) == ((byte) 0xFF))
			{
				return 2;
			} else if ((erisimkosulu | 0x7F) == ((byte) 0xFF)) {
				return 1;
			}
			return 3;
		} else {
			//MF PUK
			for (int i = 0; i < response_mf.getData().length; i++) {
				if (response_mf.getData()[i] == (byte) 0x90 && response_mf.getData().length > (i + 2) && response_mf.getData()[i + 1] == 0x01) {
					erisimkosulu_mf = response_mf.getData()[i + 2];
					break;
				}
			}

			if ((erisimkosulu_mf | (byte) 0xFD) == ((byte) 0xFD))
			{
				return 0;
			} else if ((erisimkosulu_mf | (byte) 0xBF) == ((byte) 0xFF))
			{
				return 2;

			} else if ((erisimkosulu_mf | 0x7F) == ((byte) 0xFF)) {
				return 1;
			}

			return 3;
		}

	}

	/**
	 * Used for getting unlock trial chances for cards other than V10
	 * Get Deneme Sayaci 
	* */
	public static int AKS_PKCS15_getPINPUKTrial(AkisCard akisCard, int pinpuk) {
		ResponseAPDU response = null;
		boolean isV10 = false;
		isV10 = akisCard.getVersion().equals(AkisCard.OSVersion.AKIS_V10i);
		try {

			//EstablishContext 
			JavaSmartCardIO.connecttoCard(akisCard);

			//1) SELECT MF
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return 1;
			}
			if (response == null || response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return response.getSW();
			}

			//2) SELECT PKCS15 DF
			response = AkisCIF.selectPKCS15(akisCard);
			if (response == null) {
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return 1;
			}
			if (response == null || response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return response.getSW();
			}
			//3)Find PIN Trial 
			response = AkisCIF.getPINPUKtrial(akisCard, pinpuk, CommonGUIParameters.selectedApplication.FID);
			// AkisCIF.getPINPUKtrial takes the selector pinpuk and the FID of
			// CommonGUIParameters.selectedApplication.
			if (response == null) {
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return 1;
			}



			// An SW1 of 0x63 carries the remaining tries in the low six bits of SW2: 0x63C2 gives
			// 0xC2 & 0x3F = 2.
			if (response == null || (response.getSW1() == 0x63)) {

				int trialchances = response.getSW2() & 0x3F;
				JavaSmartCardIO.disconnectfromCard(akisCard);
				return trialchances;
			} else {
				JavaSmartCardIO.disconnectfromCard(akisCard);
			}
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// 1000 means no count was read, which checkPINPUKTrialNumber treats like any value above
		// 16. Selection failures return their status word instead, and a null answer returns 1.
		return 1000;

	}

	/**
	 * Checks unlock trial chances.
	 * @param akisCard card information
	 * @param pinpuk pin or puk selector
	 * @param aftertrial if user pressed ok in dialog related to changing pin
	 * @param errorCode errorcode is related to error dialog after changing pin trials.Used for showing different error message for last pin trial chance
	 * @return result of operation. true if pin is not locked
	 * */
	public static boolean checkPINPUKTrialNumber(AkisCard akisCard, int pinpuk,boolean aftertrial,long errorCode)
	{
		String pinpuklocked="";
		String pinpuklastTrial="";
		String pinpukWrong="";
		String pinpukWrong_NextTrialLastChance="";

		// pinpuk 1 chooses the PUK texts; 0 and any other value choose the PIN texts.
		switch(pinpuk)
		{
		case 0:
			pinpuklastTrial = CommonGUIParameters.languages.getString("M_LastPINTrial");
			pinpuklocked = CommonGUIParameters.languages.getString("M_PINLocked");
			pinpukWrong = CommonGUIParameters.languages.getString("M_WrongPIN");
			pinpukWrong_NextTrialLastChance = CommonGUIParameters.languages.getString("M_WrongPINLastTrial");
			break;
		case 1:
			pinpuklastTrial = CommonGUIParameters.languages.getString("M_LastPUKTrial");
			pinpuklocked = CommonGUIParameters.languages.getString("M_PUKLocked");
			pinpukWrong = CommonGUIParameters.languages.getString("M_WrongPUK");
			pinpukWrong_NextTrialLastChance = CommonGUIParameters.languages.getString("M_WrongPUKLastTrial");
			break;

		default:
			pinpuklastTrial = CommonGUIParameters.languages.getString("M_LastPINTrial");
			pinpuklocked = CommonGUIParameters.languages.getString("M_PINLocked");
			pinpukWrong = CommonGUIParameters.languages.getString("M_WrongPIN");
			pinpukWrong_NextTrialLastChance = CommonGUIParameters.languages.getString("M_WrongPINLastTrial");
		}

		int trial=1000;
		//v10  trial chances start here
		if(akisCard.getVersion().equals(AkisCard.OSVersion.AKIS_V10i))
		{

			// pinpuk is passed as the selector, so 0 reads the 0x3D00 DF's access byte and any
			// other value the MF's.
			trial=getPINPUKtrial_v10(akisCard, pinpuk, false, CommonGUIParameters.selectedApplication.FID);

			// Counts from 0 to 3 are kept; anything else becomes 1000 and is judged by the low
			// byte of errorCode: 0xA0 reports a wrong entry and returns true, 0xA4 reports the
			// lock and returns false.
			if(trial<=3 && trial>=0)
			{

			}
			else
			{
				trial=1000;

				if(aftertrial && (byte)errorCode ==((byte)0xA0))
				{
					CommonGUIParameters.getInstance().showErrorMessage(pinpukWrong);
					return true;
				}
				else if(aftertrial && (byte)errorCode ==((byte)0xA4))
				{
					CommonGUIParameters.getInstance().showErrorMessage(pinpuklocked);
					return false;
				}
				else if(aftertrial)
				{
					// After a failed attempt, a cached isPKCS15Active other than DF_ACTIVE is
					// shown and returns false.
					if(!akisCard.isPKCS15Active.equals(CommonGUIParameters.languages.getString("DF_ACTIVE")))
					{
						CommonGUIParameters.getInstance().showErrorMessage(akisCard.isPKCS15Active);
						return false;

					}
				}
			}
		}

		//trial chances of other versions start here
		if(!akisCard.getVersion().equals(AkisCard.OSVersion.AKIS_V10i))
		{
			// Non-V10i cards take the count from the status word through
			// AKS_PKCS15_getPINPUKTrial.
			trial=AKS_PKCS15_getPINPUKTrial(akisCard,pinpuk);
		}

		// Values above 16, such as the 1000 sentinel or a status word passed back by the lookup,
		// skip every check and return true.
		if(trial<=16)
		{

			// After a failed attempt with two tries left, only the wrong-entry message is shown
			// and true is returned.
			if(aftertrial && trial==2)
			{
				CommonGUIParameters.getInstance().showErrorMessage(pinpukWrong);
				return true;
			}
			else if(trial==1)
			{
				// One try left: after a failed attempt the next-try-is-last message is shown;
				// before an attempt the last-try confirmation dialog decides.
				if(aftertrial)
				{
					CommonGUIParameters.getInstance().showErrorMessage(pinpukWrong_NextTrialLastChance);
					return true;
				}

				// Any answer other than Yes cancels the attempt.
				int sure = CommonGUIParameters.getInstance().showConfirmationDialog(pinpuklastTrial);
				if (sure != JOptionPane.YES_OPTION) {
					return false;
				}
				//if ok continue.
			}
			else if(trial==0)
			{
				// No tries left: the lock is reported, the PKCS#11 factory and the session on
				// CommonGUIParameters.selectedReaderIndex are rebuilt, the reader and card panels
				// are refreshed, and false tells the caller to stop.
				CommonGUIParameters.getInstance().showErrorMessage(pinpuklocked);
				PKCS11Factory.renewInstance();
				PKCS11Functions.closeSession(CommonGUIParameters.selectedReaderIndex);
				PKCS11Functions.openSession(CommonGUIParameters.selectedReaderIndex);
				CommonGUIParameters.mainPanel.refreshReader(CommonGUIParameters.selectedReaderIndex);
				CommonGUIParameters.mainPanel.pcv.setVisible(false);
				CommonGUIParameters.mainPanel.pcv.setVisible(true);
				CommonGUIParameters.mainPanel.kartaGir(false);
				
				return false;

			}
			else if(aftertrial && trial==3)
			{
				// After a failed attempt with three tries, a cached isPKCS15Active other than
				// DF_ACTIVE is shown and returns false.
				if(!akisCard.isPKCS15Active.equals(CommonGUIParameters.languages.getString("DF_ACTIVE")))
				{
					CommonGUIParameters.getInstance().showErrorMessage(akisCard.isPKCS15Active);
					return false;

				}
			}


		}
		return true;
	}

	
	/**
	 * Changes pin
	 * @param eskiPin old pin
	 * @param yeniPin new pin
	 * @param readerIndex card index of card reader
	 * @return result of operation. true if pin is changed
	 * */
	public static boolean changePin(String eskiPin, String yeniPin, int readerIndex) {
		//masterPIN 00 DENEME HAKKI KALMADI KONTROLÜ
		//0)
		if (!checkPINPUKTrialNumber(CardReaderList.readers.get(readerIndex).card, 0, false, 0)) {
			// Returned when the pre-check refuses: no PIN tries left or the last-try confirmation
			// declined.
			return false;
		}

		try {
			// AKS_PKCS15_changePin returns 0 on success or a code; 0x6300 to 0x63FF are routed
			// into the catch block through a thrown exception.
			int res = AKS_PKCS15_changePin(CardReaderList.readers.get(readerIndex).card, eskiPin, yeniPin);
			if (res == 0) {
				// After a change the PKCS#11 login is ended and setKartaGir(true) is called on the
				// GUI parameters.
				PKCS11Functions.logout(readerIndex);
				CommonGUIParameters.getInstance().setKartaGir(true);
				return true;
			} else if (res >= 0x6300 && res <= 0x63FF) {
				//Throw exception
				throw new Exception();
			} else {
				CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_PINChangeFail"));
				return false;
			}
		}
		catch (Exception ex) {
			// The catch covers both 0x63xx answers and exceptions from the change: it reports the
			// remaining tries with aftertrial true, rereads the card's PKCS15 state and pushes it
			// to the GUI, taking the text from the card at
			// CommonGUIParameters.selectedReaderIndex.
			checkPINPUKTrialNumber(CardReaderList.readers.get(readerIndex).card, 0, true, 0);
			CardReaderList.readers.get(readerIndex).card.setIsPKCS15();
			CommonGUIParameters.getInstance().setPkcs15_str(CommonGUIParameters.languages.getString("Loaded"),CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Active);
			return false;
		}


	}

	//////////////changePUK///////////////////////////////////////////////////////////////
	/**
	 * Changes puk
	 * @param eskiPuk old puk
	 * @param yeniPuk new puk
	 * @param readerIndex card index of card reader
	 * @return result of operation. true if puk is changed
	 * */
	public static boolean changePuk(String eskiPuk, String yeniPuk, int readerIndex) {
		int result = 0;
		//1)PUK DENEME HAKKI KALMADI KONTROLÜ
		if (!checkPINPUKTrialNumber(CardReaderList.readers.get(readerIndex).card, 1, false, 0)) {
			// Returned when no PUK tries are left or the last-try confirmation is declined.
			return false;
		}
		try {
			// Same routing as changePin, except that success does not log out: 0x63xx goes to the
			// catch and other codes show M_PUKChangeFail.
			result = AKS_PKCS15_changePuk(CardReaderList.readers.get(readerIndex).card, eskiPuk, yeniPuk);
			if (result == 0) {
				return true;
			} else if (result >= 0x6300 && result <= 0x63FF) {
				//Throw exception
				throw new Exception();
			} else {
				CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_PUKChangeFail"));

				return false;
			}
		}
		catch (Exception ex) {
			// The PUK counter is reported after the failure, followed by the same PKCS15 state
			// refresh as in changePin.
			checkPINPUKTrialNumber(CardReaderList.readers.get(readerIndex).card, 1, true, 0);
			CardReaderList.readers.get(readerIndex).card.setIsPKCS15();
			CommonGUIParameters.getInstance().setPkcs15_str(CommonGUIParameters.languages.getString("Loaded"),CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Active);
			return false;
		}
	}

	/**
	 * Reset pin trials counter with new pin.It resets the counter used for how many times use entered wrong pin.
	 * @param puk puk
	 * @param yeniPin new pin 
	 * @param readerIndex card index of card reader
	 * @return result of operation. true if pin is unlocked
	 * */
	public static boolean unlockPin(String puk, String yeniPin, int readerIndex) {

		//masterPIN 00 DENEME HAKKI KALMADI KONTROLÜ
		//0)
		int sonuc = 0;
		// The PUK counter (pinpuk 1) is checked, since the unblock presents the PUK.
		if (!checkPINPUKTrialNumber(CardReaderList.readers.get(readerIndex).card, 1, false, 0)) {
			return false;
		}
		try {

			// V10i cards go straight to AKS_PKCS15_KilitCoz_v10; AKS_PKCS15_KilitCoz would also
			// send them there.
			if (CardReaderList.readers.get(readerIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V10i)) {
				//KILIT COZ V10
				sonuc = AKS_PKCS15_KilitCoz_v10(CardReaderList.readers.get(readerIndex).card, puk, yeniPin);
			} else {
				//KILIT COZ
				sonuc = AKS_PKCS15_KilitCoz(CardReaderList.readers.get(readerIndex).card, puk, yeniPin);
			}

			//if successfull update card data
			if (sonuc == 0) {
				// On success the card's PKCS15 state is reread before the logout and GUI refresh,
				// so the shown state follows the unblock.
				CardReaderList.readers.get(readerIndex).card.setIsPKCS15();

				PKCS11Functions.logout(readerIndex);
				CommonGUIParameters.getInstance().setKartaGir(true);
				CommonGUIParameters.getInstance().setPkcs15_str(CommonGUIParameters.languages.getString("Loaded"),CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Active);
				return true;

			}
			else if (sonuc >= 0x6300 && sonuc <= 0x63FF) {
				//Throw exception
				throw new Exception();
			} //unblock fail
			else {
				CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_UnblockPINFail"));
				return false;
			}
		}
		catch (Exception ex) {
			checkPINPUKTrialNumber(CardReaderList.readers.get(readerIndex).card, 1, true, 0);
			CardReaderList.readers.get(readerIndex).card.setIsPKCS15();
			CommonGUIParameters.getInstance().setPkcs15_str(CommonGUIParameters.languages.getString("Loaded"),CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Active);
			return false;
		}

	}

	/**
	 * Checks whether secure messaging is on for the PKCS15 directory
	 * @param akisCard card information
	 * @return true if selecting the PKCS15 directory returns 0x6982
	 * */
	public static boolean AKS_PKCS15_isSecureMessagingOn(AkisCard akisCard)
	{
		JavaSmartCardIO.connecttoCard(akisCard);
		//1-)SELECT MF
		try {
			ResponseAPDU response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				
				return false;
			}
			//2-)SELECT PKCS15 Directory
			response = AkisCIF.selectPKCS15(akisCard);
			if (response == null) {
				
				
				return false;
			}

			//secure messaging status
			JavaSmartCardIO.disconnectfromCard(akisCard);
			// A 0x6982 answer to the PKCS15 selection is read as secure messaging being on; any
			// other answer, a null answer or an exception gives false.
			if (response.getSW() == 0x6982) {
				
				return true;
			}

		} catch (Exception ex) {
			return false;
		}
		
		return false;
	}

	/**
	 * Changes pin of PKCS15 directory
	 * @param akisCard card information
	 * @param eskipin old pin
	 * @param yenipin new pin
	 * @return result of pin changing.0 if it is successfull
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static int AKS_PKCS15_changePin(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {
		AkisCard.OSVersion version = akisCard.getVersion();
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		try {
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");
			byte sifir = 0x30;
			// V10i digit shift as elsewhere; other versions keep the ASCII codes.
			if (version.equals(AkisCard.OSVersion.AKIS_V10i)) {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] -= sifir;
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] -= sifir;
				}
			} else {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] = (byte) (eskiPINByteArray[i]);
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] = (byte) (yeniPINByteArray[i]);
				}
			}

			byte[] changepin = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// P2 0x81 for non-V10i; V10i uses P1 2 and later takes P2 from the PKCS15 selection
			// answer.
			byte[] changepin1 = new byte[]{
					(byte) 0x00,
					(byte) 0x24,
					(byte) 0x00,
					(byte) 0x81
			};
			if (version.equals(AkisCard.OSVersion.AKIS_V10i)) {
				changepin1[2] = 2;
				changepin1[3] = 0;
			}
			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(changepin1, 0, changepin, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, changepin, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, changepin, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, changepin, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, changepin, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, changepin, 7 + len[0], len[1]);

			//1-) connect
			JavaSmartCardIO.connecttoCard(akisCard);
			//2-)SELECT MF
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}
			if (response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}
			//3-) SELECT PKCS15
			byte[] bDF = new byte[2];
			response = AkisCIF.selectPKCS15(akisCard);
			if (response == null) {
				return 1;
			}
			// The first two data bytes of the PKCS15 selection answer are kept in bDF before its
			// status word is checked; on V10i bDF[1] becomes P2 of the assembled command.
			System.arraycopy(response.getData(), 0, bDF, 0, 2);
			if (response == null || response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}
			if (version.equals(AkisCard.OSVersion.AKIS_V10i)) {
				changepin[3] = bDF[1];
			}
			//4-) change pin
			response = JavaSmartCardIO.sendCommand(changepin, false, akisCard);
			// The command is sent on the connection that still has the PKCS15 DF selected; a null
			// answer returns 1.
			if (response == null) {
				return 1;
			}
			//disconnect  from card
			JavaSmartCardIO.disconnectfromCard(akisCard);
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// Mapping: 0 on success, 3 for 0x6A86, 4 for 0x6984, otherwise the status word, which
		// changePin treats as a wrong PIN when it lies in 0x6300 to 0x63FF.
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
			if (response != null && response.getSW() == 0x6A86) {
				return 3;
			} else if (response != null && response.getSW() == 0x6984) {
				return 4;
			} else {
				return response.getSW();
			}
		}
	}

	/**
	 * Changes puk of PKCS15 directory
	 * @param akisCard card information
	 * @param eskipin old puk
	 * @param yenipin new puk
	 * @return result of puk changing.0 if it is successfull
	 * @throws CardException
	 * @throws UnsupportedEncodingException
	 * */
	public static int AKS_PKCS15_changePuk(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {
		akisCard.getVersion();
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		try {
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				// V10i cards are handed to AKS_changeSystemPin with the same strings, so the rest
				// runs only for other versions.
				return AKS_changeSystemPin(akisCard, eskipin, yenipin);
			} else {
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] = (byte) (eskiPINByteArray[i]);
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] = (byte) (yeniPINByteArray[i]);
				}
			}

			byte[] changepin = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// P2 0x82, against 0x81 in AKS_PKCS15_changePin.
			byte[] changepin1 = new byte[]{
					(byte) 0x00,
					(byte) 0x24,
					(byte) 0x00,
					(byte) 0x82
			};
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				changepin1[2] = 1;
				changepin1[3] = 0;
			}
			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(changepin1, 0, changepin, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, changepin, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, changepin, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, changepin, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, changepin, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, changepin, 7 + len[0], len[1]);

			//1-) connect
			JavaSmartCardIO.connecttoCard(akisCard);
			//2-)SELECT MF
			response = AkisCIF.selectMF(akisCard);
			// Only a null MF answer stops here; the PKCS15 selection answer must be 0x9000 before
			// the change is sent.
			if (response == null) {
				return 1;
			}
			//3-) SELECT PKCS15
			byte[] bDF = new byte[2];
			response = AkisCIF.selectPKCS15(akisCard);
			if (response == null) {
				return 1;
			}
			System.arraycopy(response.getData(), 0, bDF, 0, 2);
			if (response == null || response.getSW() != 0x9000) {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				changepin1[3] = bDF[1];
			}
			//4-) change puk
			response = JavaSmartCardIO.sendCommand(changepin, false, akisCard);
			//disconnect  from card
			JavaSmartCardIO.disconnectfromCard(akisCard);
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// Same mapping as AKS_PKCS15_changePin.
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
			if (response != null && response.getSW() == 0x6A86) {
				return 3;
			} else if (response != null && response.getSW() == 0x6984) {
				return 4;
			} else {
				return response.getSW();
			}
		}
	}

	/**
	 * It resets the counter used for how many times use entered wrong pin
	 * @param akisCard card information
	 * @param eskipin puk
	 * @param yenipin new pin
	 * @return result of operation. 0 if it is successfull
	 * */
	public static int AKS_PKCS15_KilitCoz(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;
		try {
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");
			// V10i cards take AKS_PKCS15_KilitCoz_v10; the rest handles other versions.
			if (akisCard.getVersion() == AkisCard.OSVersion.AKIS_V10i) {
				//KILIT COZ V10
				return AKS_PKCS15_KilitCoz_v10(akisCard, eskipin, yenipin);
			} else {
				//KILIT COZ
				for (int i = 0; i < eskiPINByteArray.length; i++) {
					eskiPINByteArray[i] = (byte) (eskiPINByteArray[i]);
				}
				for (int i = 0; i < yeniPINByteArray.length; i++) {
					yeniPINByteArray[i] = (byte) (yeniPINByteArray[i]);
				}
			}

			byte[] resetRetry = new byte[7 + yeniPINByteArray.length + eskiPINByteArray.length];
			// INS 0x2C with P2 0x81, body of length-prefixed eskipin (the PUK) then
			// length-prefixed yenipin; with PUK "12345678" and PIN "1234" the command is 19 bytes
			// and Lc is 14.
			byte[] resetRetry_part1 = new byte[]{
					(byte) 0x00,
					(byte) 0x2C,
					(byte) 0x00,
					(byte) 0x81
			};
			byte[] lc = new byte[]{
					(byte) (yeniPINByteArray.length + eskiPINByteArray.length + 2)
			};

			System.arraycopy(resetRetry_part1, 0, resetRetry, 0, 4);//CLA, INS, P1, P2
			System.arraycopy(lc, 0, resetRetry, 4, 1); //LC
			byte len[] = new byte[2];
			len[0] = (byte) (eskiPINByteArray.length);
			System.arraycopy(len, 0, resetRetry, 5, 1);
			System.arraycopy(eskiPINByteArray, 0, resetRetry, 6, len[0]);
			len[1] = (byte) (yeniPINByteArray.length);
			System.arraycopy(len, 1, resetRetry, 6 + len[0], 1);
			System.arraycopy(yeniPINByteArray, 0, resetRetry, 7 + len[0], len[1]);

			//1-) connect
			JavaSmartCardIO.connecttoCard(akisCard);
			//2-)SELECT MF
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}


			//3-) SELECT PKCS15
			response = AkisCIF.selectPKCS15(akisCard);
			if (response == null) {
				return 1;
			}

			if (response == null || response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}
			//4) reset retry counter
			response = JavaSmartCardIO.sendCommand(resetRetry, false, akisCard);
			// 0x6984 here shows M_NO_UNLOCK_CHANCE and returns 5 before the shared mapping is
			// reached.
			if (response.getSW() == 0x6984) {
				CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_NO_UNLOCK_CHANCE"));
				return 5;
			}
			//disconnect  from card
			JavaSmartCardIO.disconnectfromCard(akisCard);
		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else {
			CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
			if (response != null && response.getSW() == 0x6A86) {
				return 3;
			} else if (response != null && response.getSW() == 0x6984) {
				return 4;
			} else {
				return response.getSW();
			}
		}
	}

	//special for V10 pkcs15 puk, pin degitirme
	public static int AKS_PKCS15_KilitCoz_v10(AkisCard akisCard, String eskipin, String yenipin) throws CardException, UnsupportedEncodingException {
		// Steps, each needing 0x9000 before the next: select MF, verify eskipin (the PUK from
		// unlockPin) under the MF, AkisCIF.changePhasetoAdmin, select PKCS15, resetDirCounter_v10
		// for bDF and setPIN_v10 with the shifted new PIN. A null answer returns 1 and a failing
		// step returns its status word.
		ResponseAPDU response = null;
		byte[] eskiPINByteArray = null;
		byte[] yeniPINByteArray = null;

		// Converted outside the try block, so anything it throws reaches the caller; bDF comes
		// from CommonGUIParameters.selectedApplication, not from the PKCS15 selection answer.
		byte[] bDF = Conversions.hexStringtohexByte(CommonGUIParameters.selectedApplication.toString());
		try {
			eskiPINByteArray = eskipin.getBytes("ASCII");
			yeniPINByteArray = yenipin.getBytes("ASCII");

			int sifir = 0x30;
			for (int i = 0; i < eskiPINByteArray.length; i++) {
				eskiPINByteArray[i] -= sifir;
			}
			for (int i = 0; i < yeniPINByteArray.length; i++) {
				yeniPINByteArray[i] -= sifir;
			}

			//EstablishContext 
			JavaSmartCardIO.connecttoCard(akisCard);

			// MF Secilir
			response = AkisCIF.selectMF(akisCard);
			if (response == null) {
				return 1;
			}
			if (response == null || response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}
			// - Verify with ESKI PIN
			response = AkisCIF.verifyMF(akisCard,eskipin);
			// verifyMF gets the eskipin string as typed; only the new PIN is shifted from ASCII
			// digits to values.
			if (response == null) {
				return 1;
			}
			if (response == null || response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}

			//Yonetime geçilir
			response = AkisCIF.changePhasetoAdmin(akisCard);
			if (response == null) {
				return 1;
			}
			if (response == null || response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}
			//SELECT PKCS15 dir
			response = AkisCIF.selectPKCS15(akisCard);
			if (response == null) {
				return 1;
			}
			if (response == null || response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}

			//Hatali PIN deneme sayaci sifirlanir
			response = AkisCIF.resetDirCounter_v10(akisCard, bDF);
			if (response == null) {
				return 1;
			}
			if (response == null || response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			}

			//PIN degistirelir
			response = AkisCIF.setPIN_v10(akisCard, bDF, yeniPINByteArray);
			if (response == null) {
				return 1;
			}
			if (response == null || response.getSW() != 0x9000) {

				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				return response.getSW();
			} else {
				//disconnect  from card
				JavaSmartCardIO.disconnectfromCard(akisCard);
			}


		} catch (Exception ex) {
			CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
		}
		// Reached on success or after a logged exception: 0x9000 gives 0, 0x6984 shows
		// M_NO_UNLOCK_CHANCE and gives 5, 0x6A86 gives 3, anything else its status word.
		if (response != null && response.getSW() == 0x9000) {
			return 0;
		} else {
			if (response.getSW() == 0x6984) {
				CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_NO_UNLOCK_CHANCE"));
				return 5;
			} else {
				CommonGUIParameters.logger.log(Level.SEVERE, String.valueOf(response.getSW()));
				if (response != null && response.getSW() == 0x6A86) {
					return 3;
				} else if (response != null && response.getSW() == 0x6984) {
					return 4;
				} else {
					return response.getSW();
				}
			}
		}
	}
}
