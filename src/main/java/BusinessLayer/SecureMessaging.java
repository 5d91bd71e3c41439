/*
 * Wraps smart-card APDUs in a triple-DES secure-messaging layer for the card in the currently
 * selected reader. generate_OA first agrees a 24-byte A|B|A session key with the card through a
 * challenge exchange and stores it in the static OA_ABA, marking the card's session active. For
 * AKIS_V10i cards the local random is triple-DES-encrypted under a fixed key; for other versions
 * it is RSA-encrypted with a version-specific key. createEncryptedCommand and
 * createDecryptedCommand then use that key through TriDes to encrypt an outgoing command's data
 * objects, and to decrypt and unpack a card response into data plus status word. Because the key
 * lives in static fields, a session key must be generated before either wrapper is called, and
 * every caller shares it.
 */
package BusinessLayer;

import DataLayer.AkisCard;
import DataLayer.CardReaderList;

import GUILayer.CommonGUIParameters;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.smartcardio.ResponseAPDU;

/**
 * Holds only static members; the card is looked up as CardReaderList.readers at
 * CommonGUIParameters.selectedReaderIndex on each call, so the session flags touched are those of
 * whichever reader is selected at that moment.
 */
public class SecureMessaging {
    // tag values for secure messaging commands

    public static byte SECURE_MSG_LE = (byte) 0x96; /* Le  TLV tag */
    /**
     * Tag of the data object that carries command data in createEncryptedCommand, and that
     * createDecryptedCommand expects as the first byte of a decrypted response holding data.
     */
    public static byte SECURE_MSG_TAG = (byte) 0x86; /* cmd/rsp TLV tag */
    /**
     * createDecryptedCommand looks for this tag in decrypted responses, followed by a length byte
     * and the two status bytes SW1 SW2.
     */
    public static byte SECURE_MSG_SW = (byte) 0x99;  /* rsp StatusWord (SW1SW2) */
    /**
     * Set by publicKeys_OAOA.setPublicKey and read by generate_OA right after; it keeps its last
     * value if setPublicKey fails.
     */
    public static PublicKey publicKey = null;

   /**
    * Holds the four built-in encoded RSA public keys and picks the one matching the selected
    * card's OS version.
    */
   public static class publicKeys_OAOA {

       // rsaEncryption OID
       int[] rsa_enc = {1, 2, 840, 113549, 1, 1, 1};

       /**
        * Each of these four arrays is filled once by the static initializer and read only by
        * setPublicKey.
        */
       public static  byte[] RSAPubKey1024_Akis12;
	public static  byte[] RSAPubKey1024_Akis121;
	public static  byte[] RSAPubKey1024_Akis122;
	public static  byte[] RSAPubKey1024_Akis13;

	
	static{
		
		// Chosen for AKIS_V12i and AKIS_V12n cards.
		RSAPubKey1024_Akis12=new byte[]{
		(byte) 0x30,(byte) 0x81 ,(byte) 0x9D ,(byte) 0x30 ,(byte) 0x0B ,(byte) 0x06 ,(byte) 0x09 ,(byte) 0x2A ,(byte) 0x86 ,
		(byte) 0x48 ,(byte) 0x86 ,(byte) 0xF7 ,(byte) 0x0D ,(byte) 0x01 ,(byte) 0x01 ,(byte) 0x01 ,(byte) 0x03 ,(byte) 0x81 ,(byte) 0x8D ,
		(byte) 0x00 ,(byte) 0x30 ,(byte) 0x81 ,(byte) 0x89 ,(byte) 0x02 ,(byte) 0x81 ,(byte) 0x81 ,(byte) 0x00 ,(byte) 0xC4 ,(byte) 0x02 ,
		(byte) 0x2F ,(byte) 0x78 ,(byte) 0x87 ,(byte) 0x20 ,(byte) 0xBF ,(byte) 0x14 ,(byte) 0x33 ,(byte) 0x38 ,(byte) 0x63 ,(byte) 0xD6 ,
		(byte) 0x73 ,(byte) 0x5D ,(byte) 0xFC ,(byte) 0x15 ,(byte) 0x05 ,(byte) 0x14 ,(byte) 0xF9 ,(byte) 0x6D ,(byte) 0x67 ,(byte) 0xB5 ,
		(byte) 0xA4 ,(byte) 0xD5 ,(byte) 0x5C ,(byte) 0x17 ,(byte) 0x78 ,(byte) 0xC3 ,(byte) 0x2D ,(byte) 0x1E ,(byte) 0xF5 ,(byte) 0x6F ,
		(byte) 0x01 ,(byte) 0x4E ,(byte) 0xB9 ,(byte) 0x06 ,(byte) 0x1A ,(byte) 0xEE ,(byte) 0xE6 ,(byte) 0x90 ,(byte) 0x80 ,(byte) 0xFB ,
		(byte) 0x3A ,(byte) 0x50 ,(byte) 0xF0 ,(byte) 0xFF ,(byte) 0x01 ,(byte) 0x06 ,(byte) 0x0D ,(byte) 0xF6 ,(byte) 0x32 ,(byte) 0xCF ,
		(byte) 0x37 ,(byte) 0x64 ,(byte) 0x9D ,(byte) 0x8B ,(byte) 0x50 ,(byte) 0xE9 ,(byte) 0x4C ,(byte) 0xD5 ,(byte) 0x15 ,(byte) 0x44 ,
		(byte) 0xF5 ,(byte) 0x60 ,(byte) 0xDB ,(byte) 0x84 ,(byte) 0xD9 ,(byte) 0x3F ,(byte) 0x4C ,(byte) 0xD4 ,(byte) 0x54 ,(byte) 0x5F ,
		(byte) 0x07 ,(byte) 0xEC ,(byte) 0x08 ,(byte) 0x34 ,(byte) 0x36 ,(byte) 0x0C ,(byte) 0x44 ,(byte) 0x83 ,(byte) 0xB0 ,(byte) 0x4D ,
		(byte) 0xED ,(byte) 0xD2 ,(byte) 0x88 ,(byte) 0xE4 ,(byte) 0x39 ,(byte) 0xC7 ,(byte) 0x9B ,(byte) 0xDF ,(byte) 0xB0 ,(byte) 0xF4 ,
		(byte) 0x28 ,(byte) 0xEB ,(byte) 0xA2 ,(byte) 0x56 ,(byte) 0x11 ,(byte) 0x31 ,(byte) 0x42 ,(byte) 0xB8 ,(byte) 0xCD ,(byte) 0x4E ,
		(byte) 0x00 ,(byte) 0x7B ,(byte) 0x68 ,(byte) 0xC1 ,(byte) 0x75 ,(byte) 0x11 ,(byte) 0xAD ,(byte) 0x98 ,(byte) 0xE5 ,(byte) 0xB1 ,
		(byte) 0xFD ,(byte) 0xB4 ,(byte) 0xCC ,(byte) 0x1E ,(byte) 0x7B ,(byte) 0x47 ,(byte) 0xA0 ,(byte) 0x0C ,(byte) 0x77 ,(byte) 0x71 ,
		(byte) 0x22 ,(byte) 0x2E ,(byte) 0x35 ,(byte) 0xA2 ,(byte) 0xDA ,(byte) 0x0D ,(byte) 0x02 ,(byte) 0x03 ,(byte) 0x01 ,(byte) 0x00 ,
		(byte) 0x01
			
		};
		
		// Chosen for AKIS_V121i and AKIS_V121n cards.
		RSAPubKey1024_Akis121=new byte[]{
		(byte) 0x30,(byte) 0x81 ,(byte) 0x9D ,(byte) 0x30 ,(byte) 0x0B ,(byte) 0x06 ,(byte) 0x09 ,(byte) 0x2A ,(byte) 0x86 ,
		(byte) 0x48 ,(byte) 0x86 ,(byte) 0xF7 ,(byte) 0x0D ,(byte) 0x01 ,(byte) 0x01 ,(byte) 0x01 ,(byte) 0x03 ,(byte) 0x81 ,(byte) 0x8D ,
		(byte) 0x00 ,(byte) 0x30 ,(byte) 0x81 ,(byte) 0x89 ,(byte) 0x02 ,(byte) 0x81 ,(byte) 0x81 ,(byte) 0x00 ,(byte) 0xE4 ,(byte) 0x7B ,
		(byte) 0x81 ,(byte) 0x9C ,(byte) 0x9D ,(byte) 0x1E ,(byte) 0x48 ,(byte) 0x42 ,(byte) 0x43 ,(byte) 0xBD ,(byte) 0x4E ,(byte) 0xD9 ,
		(byte) 0xC3 ,(byte) 0x39 ,(byte) 0xDC ,(byte) 0x82 ,(byte) 0xE9 ,(byte) 0x88 ,(byte) 0xDB ,(byte) 0x1A ,(byte) 0x38 ,(byte) 0x9A ,
		(byte) 0xCE ,(byte) 0x42 ,(byte) 0xF7 ,(byte) 0xE8 ,(byte) 0x87 ,(byte) 0xDB ,(byte) 0x2F ,(byte) 0xAE ,(byte) 0x64 ,(byte) 0xEA ,
		(byte) 0x7F ,(byte) 0x7D ,(byte) 0x8E ,(byte) 0x34 ,(byte) 0x2D ,(byte) 0x77 ,(byte) 0xFD ,(byte) 0x20 ,(byte) 0x7F ,(byte) 0x47 ,
		(byte) 0xAF ,(byte) 0xE7 ,(byte) 0xEC ,(byte) 0x5C ,(byte) 0x4F ,(byte) 0x0D ,(byte) 0xF7 ,(byte) 0xDD ,(byte) 0xBE ,(byte) 0x25 ,
		(byte) 0xE3 ,(byte) 0x42 ,(byte) 0x2D ,(byte) 0xED ,(byte) 0x67 ,(byte) 0xAC ,(byte) 0x76 ,(byte) 0x66 ,(byte) 0x46 ,(byte) 0xC2 ,
		(byte) 0x79 ,(byte) 0xB5 ,(byte) 0x3E ,(byte) 0x50 ,(byte) 0x94 ,(byte) 0xFB ,(byte) 0xE8 ,(byte) 0x58 ,(byte) 0xAD ,(byte) 0x69 ,
		(byte) 0xF3 ,(byte) 0x33 ,(byte) 0xDB ,(byte) 0xFA ,(byte) 0xB6 ,(byte) 0x08 ,(byte) 0xE3 ,(byte) 0x46 ,(byte) 0xFF ,(byte) 0xBA ,
		(byte) 0x55 ,(byte) 0x2E ,(byte) 0x21 ,(byte) 0x33 ,(byte) 0x83 ,(byte) 0x19 ,(byte) 0xE3 ,(byte) 0x48 ,(byte) 0x59 ,(byte) 0x6D ,
		(byte) 0x65 ,(byte) 0x0F ,(byte) 0x09 ,(byte) 0x6B ,(byte) 0xEC ,(byte) 0x88 ,(byte) 0xE9 ,(byte) 0x4F ,(byte) 0x29 ,(byte) 0x96 ,
		(byte) 0x00 ,(byte) 0x30 ,(byte) 0xE2 ,(byte) 0x17 ,(byte) 0x73 ,(byte) 0x24 ,(byte) 0x2C ,(byte) 0xE5 ,
		(byte) 0xF3 ,(byte) 0x09 ,(byte) 0x23 ,(byte) 0xEC ,(byte) 0x99 ,(byte) 0xCF ,(byte) 0xFB ,(byte) 0xAB ,(byte) 0x08 ,(byte) 0x11 ,
		(byte) 0x5E ,(byte) 0x13 ,(byte) 0x3E ,(byte) 0x21 ,(byte) 0x5A ,(byte) 0x2B ,(byte) 0xC1 ,(byte) 0x99 ,(byte) 0x02 ,(byte) 0x03 ,
		(byte) 0x01 ,(byte) 0x00 ,(byte) 0x01				
		};
		
				
		// Chosen for AKIS_V122i and AKIS_V122n cards.
		RSAPubKey1024_Akis122=new byte[]{
		(byte) 0x30,(byte) 0x81 ,(byte) 0x9D ,(byte) 0x30 ,(byte) 0x0B ,(byte) 0x06 ,(byte) 0x09 ,(byte) 0x2A ,(byte) 0x86 ,
		(byte) 0x48 ,(byte) 0x86 ,(byte) 0xF7 ,(byte) 0x0D ,(byte) 0x01 ,(byte) 0x01 ,(byte) 0x01 ,(byte) 0x03 ,(byte) 0x81 ,(byte) 0x8D ,
		(byte) 0x00 ,(byte) 0x30 ,(byte) 0x81 ,(byte) 0x89 ,(byte) 0x02 ,(byte) 0x81 ,(byte) 0x81 ,(byte) 0x00 ,(byte) 0xB6 ,(byte) 0x4F ,
		(byte) 0xCF ,(byte) 0xC5 ,(byte) 0xF1 ,(byte) 0x69 ,(byte) 0x5F ,(byte) 0x28 ,(byte) 0x14 ,(byte) 0xED ,(byte) 0x46 ,(byte) 0x77 ,
		(byte) 0xFD ,(byte) 0x49 ,(byte) 0xB2 ,(byte) 0x17 ,(byte) 0x8B ,(byte) 0xF6 ,(byte) 0xA7 ,(byte) 0x7F ,(byte) 0x94 ,(byte) 0x37 ,
		(byte) 0xA5 ,(byte) 0xFB ,(byte) 0x8A ,(byte) 0xE0 ,(byte) 0xD6 ,(byte) 0x8E ,(byte) 0x04 ,(byte) 0xB7 ,(byte) 0x0C ,(byte) 0x26 ,
		(byte) 0x42 ,(byte) 0x6F ,(byte) 0xCA ,(byte) 0x07 ,(byte) 0x8D ,(byte) 0xD5 ,(byte) 0x3B ,(byte) 0xD8 ,(byte) 0x55 ,(byte) 0xF5 ,
		(byte) 0x33 ,(byte) 0xA1 ,(byte) 0x1F ,(byte) 0x5B ,(byte) 0xD4 ,(byte) 0x1B ,(byte) 0xE5 ,(byte) 0x83 ,(byte) 0x08 ,(byte) 0x0D ,
		(byte) 0xEB ,(byte) 0x4B ,(byte) 0x0B ,(byte) 0x7A ,(byte) 0xB9 ,(byte) 0x50 ,(byte) 0xA6 ,(byte) 0xB4 ,(byte) 0x37 ,(byte) 0x47 ,
		(byte) 0x4D ,(byte) 0x5A ,(byte) 0xE7 ,(byte) 0x5C ,(byte) 0x7B ,(byte) 0xE1 ,(byte) 0xA8 ,(byte) 0x70 ,(byte) 0xB3 ,(byte) 0xAC ,
		(byte) 0x4F ,(byte) 0x55 ,(byte) 0xC7 ,(byte) 0xA6 ,(byte) 0xAE ,(byte) 0x7B ,(byte) 0x89 ,(byte) 0x56 ,(byte) 0x2F ,(byte) 0xA9 ,
		(byte) 0x42 ,(byte) 0x5F ,(byte) 0x45 ,(byte) 0x7E ,(byte) 0x77 ,(byte) 0x95 ,(byte) 0x20 ,(byte) 0x28 ,(byte) 0x01 ,(byte) 0x14 ,
		(byte) 0xE8 ,(byte) 0x4B ,(byte) 0x73 ,(byte) 0x1B ,(byte) 0xA1 ,(byte) 0x3D ,(byte) 0x06 ,(byte) 0x01 ,(byte) 0x38 ,(byte) 0x08 ,
		(byte) 0xB2 ,(byte) 0xF6 ,(byte) 0xF7 ,(byte) 0x48 ,(byte) 0x1E ,(byte) 0x73 ,(byte) 0x23 ,(byte) 0x37 ,(byte) 0x3C ,(byte) 0x4C ,
		(byte) 0x2B ,(byte) 0x20 ,(byte) 0x0D ,(byte) 0x51 ,(byte) 0x64 ,(byte) 0x00 ,(byte) 0x21 ,
		(byte) 0x63 ,(byte) 0xC0 ,(byte) 0x81 ,(byte) 0x3C ,(byte) 0x86 ,(byte) 0xB8 ,(byte) 0xF3 ,(byte) 0x7E ,(byte) 0x83 ,(byte) 0x02 ,
		(byte) 0x03 ,(byte) 0x01 ,(byte) 0x00 ,(byte) 0x01
		};
		
		
		// Chosen only for AKIS_V13i; no other version selects it.
		RSAPubKey1024_Akis13=new byte[]{
		(byte)  0x30 ,(byte) 0x81, (byte) 0x9d, (byte) 0x30 ,(byte) 0x0b ,(byte) 0x06 ,(byte) 0x09, (byte) 0x2a,(byte) 0x86 ,(byte) 0x48 
		,(byte) 0x86, (byte) 0xf7, (byte) 0x0d, (byte) 0x01 ,(byte) 0x01, (byte) 0x01, (byte) 0x03 ,(byte) 0x81, (byte) 0x8d ,(byte) 0x00 
		,(byte) 0x30 ,(byte) 0x81 ,(byte) 0x89, (byte) 0x02 ,(byte) 0x81, (byte) 0x81 ,(byte) 0x00, (byte) 0xcc, (byte) 0xf8 ,(byte) 0x48 
		,(byte) 0x49, (byte) 0xf2 ,(byte) 0x7d, (byte) 0x18 ,(byte) 0x46, (byte) 0x90, (byte) 0x54, (byte) 0x15 ,(byte) 0x6b 
		,(byte) 0x99, (byte) 0x70 ,(byte) 0xcd, (byte) 0x77, (byte) 0x3e, (byte) 0x97, (byte) 0x1b, (byte) 0x86 ,(byte) 0x89 
		,(byte) 0x99, (byte) 0x20, (byte) 0x37, (byte) 0xd1 ,(byte) 0xd7, (byte) 0xe5 ,(byte) 0x29 ,(byte) 0x5b ,(byte) 0x18 
		,(byte) 0x08, (byte) 0xd2 ,(byte) 0x3f, (byte) 0x32, (byte) 0xe8 ,(byte) 0x23 ,(byte) 0xd1 ,(byte) 0xb9 ,(byte) 0x9b
		,(byte) 0x88, (byte) 0xd7 ,(byte) 0x73, (byte) 0xbf ,(byte) 0xdd, (byte) 0xb2, (byte) 0x35, (byte) 0xe9 ,(byte) 0x7e 
		,(byte) 0x2b, (byte) 0x3d, (byte) 0x83, (byte) 0x2f ,(byte) 0x9e, (byte) 0xbc, (byte) 0xa2, (byte) 0x92 ,(byte) 0x7a 
		,(byte) 0xe6, (byte) 0xaf, (byte) 0x47, (byte) 0x37 ,(byte) 0x06, (byte) 0xf0, (byte) 0xa0, (byte) 0x8c ,(byte) 0x98 
		,(byte) 0xfe, (byte) 0x17, (byte) 0x6c, (byte) 0x82 ,(byte) 0x60, (byte) 0x2c, (byte) 0x70, (byte) 0x36 ,(byte) 0x0c 
		,(byte) 0x60, (byte) 0x53, (byte) 0xad, (byte) 0x17 ,(byte) 0xd1, (byte) 0x63, (byte) 0x83, (byte) 0x36 ,(byte) 0x0a 
		,(byte) 0x0a, (byte) 0x58, (byte) 0x70, (byte) 0x53 ,(byte) 0x1b, (byte) 0x19, (byte) 0xc5, (byte) 0x0f ,(byte) 0x1a 
		,(byte) 0x53, (byte) 0x8d, (byte) 0x15, (byte) 0xd8 ,(byte) 0x46, (byte) 0xf9, (byte) 0x77, (byte) 0xa5 ,(byte) 0x4f 
		,(byte) 0xd6, (byte) 0x00, (byte) 0x76, (byte) 0x15 ,(byte) 0xae, (byte) 0x07, (byte) 0x18, (byte) 0x6c ,(byte) 0x31 
		,(byte) 0x68, (byte) 0x20, (byte) 0x1f, (byte) 0x7d ,(byte) 0x5c, (byte) 0xc4, (byte) 0x2d, (byte) 0xa4 ,(byte) 0x71 
		,(byte) 0x7e, (byte) 0x50, (byte) 0x6e, (byte) 0xbf ,(byte) 0xaf, (byte) 0xaa, (byte) 0x80, (byte) 0xc1 ,(byte) 0x02 
		,(byte) 0x03, (byte) 0x01, (byte) 0x00, (byte) 0x01 		
		};
	
		
	}
	
	
	
	/**
	 * Compares the selected card's getVersion result against the version constants in order and
	 * parses the matching byte array as an X.509-encoded RSA public key into the shared publicKey.
	 * When no version matches, the byte array stays null, the key spec constructor throws, the
	 * exception is caught and logged, and publicKey keeps whatever value it had before, possibly
	 * null.
	 */
	public static void  setPublicKey() {
               byte[] public_SessionKey_bytes = null;
            
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V121i)
                    || CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V121n)){
               public_SessionKey_bytes = RSAPubKey1024_Akis121;
            }
            else if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V12i)
                     || CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V12n)){
               public_SessionKey_bytes = RSAPubKey1024_Akis12;
            }       
            else if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V122i)
                     || CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V122n)){
               public_SessionKey_bytes = RSAPubKey1024_Akis122;
            } 
            else if  (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V13i)){
                public_SessionKey_bytes = RSAPubKey1024_Akis13;
            }

            
            try{
                X509EncodedKeySpec keyspec =new X509EncodedKeySpec(public_SessionKey_bytes);
                
                KeyFactory keyFact = KeyFactory.getInstance("RSA");
                // Overwrites the static key that generate_OA encrypts with, so the last successful
                // call decides the key for every card.
                publicKey= keyFact.generatePublic(keyspec);
                
                
            } catch(Exception ex){
                // Failures are only logged; the caller is not told, and generate_OA goes on to use
                // publicKey as it stands.
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                
            }
        


		}
	}
	
	
	
	/**
	 * 24-byte triple-DES session key in A|B|A form, shared by every call of createEncryptedCommand
	 * and createDecryptedCommand; in this class only generate_OA and generate_OA_v10 write it.
	 */
	public static byte[] OA_ABA=new byte[24];
	/**
	 * First 8 bytes of the session key (A), copied out after each key generation.
	 */
	public static byte[] OA_A=new byte[8];
	/**
	 * Middle 8 bytes of the session key (B).
	 */
	public static byte[] OA_B=new byte[8];
	
	/**
	 * Returns true at once when the selected card already has an active session, and hands
	 * AKIS_V10i cards to generate_OA_v10. Otherwise it RSA-encrypts 16 local random bytes with the
	 * version's public key and sends them through AkisCIF.exchangeChallange, then XORs the card's
	 * 16-byte answer with them to form the session key. It returns false, leaving OA_ABA and the
	 * session flag untouched, when encryption fails or the reply is missing, not 9000, or not 16
	 * bytes.
	 */
	public static boolean generate_OA(){
            if( CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isSecureMessagingSessionActive)
                return true;
            else{
                    
                    if(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.AKIS_V10i)){
                        return generate_OA_v10();
                    } else {
                    
			// Must run before the cipher is initialised, since the key it sets depends on the
			// card's version.
			publicKeys_OAOA.setPublicKey();

			/*burada 16 byte lik 2 random değer üretilir.daha sonra
			bunlar xor'laınarak OA_ABA ve OA_A,OA_B değerleri elde edilir*/
			Random rnd = new SecureRandom();
			byte[] rand16bytes = new byte[16];
			rnd.nextBytes(rand16bytes);
			//random, kart sürümüne göre seçilen public key ile şifrelenir

			// encrypt the message
			Cipher rsacipher = null;
			// Initial buffer is replaced by doFinal's output.
			byte[] cipherText = new byte[128];
			try {
				rsacipher = Cipher.getInstance("RSA");
				rsacipher.init(Cipher.ENCRYPT_MODE, publicKey);
				cipherText = rsacipher.doFinal( rand16bytes );

			} catch (Exception ex) {
				CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                return false;
			}

			// send the message
			byte[] alinanRandom = new byte[16];
                        // Cleared only around the challenge exchange and then set to true,
                        // whatever its value was before the call.
                        CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15_SecureMessagingOn=false;
			ResponseAPDU response = AkisCIF.exchangeChallange(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, cipherText);
			CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15_SecureMessagingOn=true;
			
                        // an error or a random of another length starts no session
                        if (response==null || response.getSW() != 0x9000 || response.getData().length != 16)return false;
                        // receive response from card and convert the message
			alinanRandom = response.getData();

			//alınan random ile daha önce üretilen random xor lanır
			for (int i = 0; i < 16; i++)
				OA_ABA[i] = (byte) (rand16bytes[i] ^ alinanRandom[i]);

			// Bytes 16-23 repeat bytes 0-7, giving the A|B|A layout: if rand16bytes[0] is 0x0F and
			// alinanRandom[0] is 0xF0, both OA_ABA[0] and OA_ABA[16] become 0xFF.
			for (int i = 0; i < 8; i++)
				OA_ABA[i + 16] = (byte) (rand16bytes[i] ^ alinanRandom[i]);

			// OA_A and OA_B are copied from the finished key, so they hold its first and second
			// 8-byte halves.
			System.arraycopy(OA_ABA, 0, OA_A, 0, 8);
			System.arraycopy(OA_ABA, 8, OA_B, 0, 8);
			// Set only after the key is complete, so later calls of generate_OA or generate_OA_v10
			// return true without a new exchange while this flag stays set.
			CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isSecureMessagingSessionActive=true;
                    return true;
                    }
                    
		}
	}
        
        
        /**
         * Key agreement for AKIS_V10i cards, also callable directly. It returns true at once if a
         * session is active; otherwise it encrypts 8 random bytes under a fixed A|B|A triple-DES
         * key and sends them via AkisCIF.exchangeChallange. The session key is then built from its
         * own plain random as A and the first 8 bytes of the card's 16-byte answer as B. It
         * returns false, leaving the key and flag untouched, when the reply is missing, not 9000,
         * or not 16 bytes.
         */
        public static boolean generate_OA_v10(){
            if( CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isSecureMessagingSessionActive)
                return true;
            else{
			// Constant halves of the fixed exchange key, laid out below as A, B, A in the same
			// form as OA_ABA.
			byte[] OAOA_A = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};/* a,b değerleri*/
			byte[] OAOA_B = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
			byte[] OAOA_ABA = new byte[24];

			System.arraycopy(OAOA_A, 0, OAOA_ABA, 0, 8);
			System.arraycopy(OAOA_B, 0, OAOA_ABA, 8, 8);
			System.arraycopy(OAOA_A, 0, OAOA_ABA, 16, 8);



			/*burada 8 byte lik 1 random değer üretilir.
			random sabit A-B-A 3DES anahtarı ile şifrelenip karta yollanır*/
			Random rnd = new SecureRandom();
			byte[] rand8bytes = new byte[8];
			rnd.nextBytes(rand8bytes);

			// Replaced by TriDes's output, one 8-byte block for this 8-byte input, or null if
			// encryption fails.
			byte[] cipherText = new byte[16];
			cipherText=TriDes(OAOA_ABA, rand8bytes, true);

			// send the message
			byte[] alinanRandom = new byte[16];
                        // Same flag handling as in generate_OA: cleared for the exchange, then set
                        // to true.
                        CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15_SecureMessagingOn=false;
			ResponseAPDU response = AkisCIF.exchangeChallange(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, cipherText);
			CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15_SecureMessagingOn=true;
			
			// Although 16 bytes are required, only the first 8 are used as B below.
			if (response==null || response.getSW() != 0x9000 || response.getData().length != 16)return false;
                        // receive response from card
			alinanRandom = response.getData();

			//üretilen random (A) ve alınan random (B) ile A-B-A oturum anahtarı oluşturulur
			System.arraycopy(rand8bytes, 0, OA_A, 0, 8);
			// The card's answer is used as B directly, not decrypted, and the local random is used
			// as A in plain form.
			System.arraycopy(alinanRandom, 0, OA_B, 0, 8);
			System.arraycopy(OA_A, 0, OA_ABA, 0, 8);
			System.arraycopy(OA_B, 0, OA_ABA, 8, 8);
			System.arraycopy(OA_A, 0, OA_ABA, 16, 8);

                        CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isSecureMessagingSessionActive=true;
                    return true;
            }
        }
	

	/**
	 * Builds a secure-messaging form of an APDU given as CLA INS P1 P2 [Lc data] [Le], where isLe
	 * says the last byte is Le. It picks one of four layouts, writes the data and Le as tagged
	 * objects after the header, and zero-pads them to a multiple of 8. It then encrypts that block
	 * in place with OA_ABA and returns a copy trimmed to the computed length, or null if
	 * encryption fails. The command must fit the 256-byte work buffer, and for data commands byte
	 * 4 is taken to be Lc.
	 */
	public static byte[] createEncryptedCommand(byte[] command, boolean isLe){

		int mode = 0;/*şifrele,tag ekle,lc,datayı taga ekle,pad ekle,
		return ederken 255 byte yerine gereken kadar yolla*/
		int i,k,index=0, secDataLen=0, dataLen=0, Le=-1;

		// find mode of operation
		if (isLe) Le=command[command.length-1] & 0xFF;

		// Layout choice: 0 = header with no Le, 1 = Le only, 2 = data without Le, 3 = data
		// followed by Le; any command longer than 5 bytes is taken to carry data.
		if (command.length <= 5 && Le < 0)
			mode = 0;
		else if (command.length <= 5)
			mode = 1;
		else if (Le<0)
			mode = 2;
		else
			mode = 3;

		byte[] createdCommand = new byte[256];/*secure messaging komutunu oluşturmak için arraybytes*/

		//create the secure messaging command
		System.arraycopy(command, 0, createdCommand, 0, command.length);
		// Applied to the copy in every mode, so the caller's array is left unchanged.
		createdCommand[0] |= 0x04;//CLA add secure messaging bit

		int createdCommandLen = 0;// return length

		if (mode == 0) {
			// Nothing is encrypted here: secDataLen stays 0, so only the CLA bit changes and the
			// length is kept.
			index=5;
			createdCommandLen = command.length;
		}

		else if (mode == 1) {
			index = 4;//Lc koyacagiz
			createdCommand[index++] = 0x08;// Le uzunluk
			createdCommand[index++] = SECURE_MSG_LE;// Le tag
			createdCommand[index++] = 0x01;// Le uzunluk
			createdCommand[index++] = (byte) Le;// Le deger
			// Example with Le 0x20: the result is CLA INS P1 P2 08, then the encrypted form of 96
			// 01 20 00 00 00 00 00, then a new Le of 00, 14 bytes in all.
			secDataLen = 8;
			// Trailing Le of 00 goes after the encrypted block; the padding loop below stops
			// before it.
			createdCommand[secDataLen + 5] = 0x00;
			createdCommandLen = secDataLen + 6;
		}

		else if (mode == 2) {
			dataLen = command.length - 5;/*Lc Le*/

			// Data object is tag, length and data, so dataLen + 2 is rounded up to a multiple of
			// 8: 3 data bytes give 5 and then 8, 6 give exactly 8, 14 give 16.
			if ( (( dataLen + 2) % 8) > 0 )/*8'in katına tamamla*/
				secDataLen =  dataLen + 2 + ( 8 - ( (dataLen + 2) % 8 ));
			else
				secDataLen =  dataLen + 2;



			index = 4;
			// Lc now gives the length of the encrypted block, not of the plain data, and holds it
			// in one byte.
			createdCommand[index++] = (byte)secDataLen;
			createdCommand[index++] = SECURE_MSG_TAG;
			createdCommand[index++] = (byte)dataLen;/*dataLen(uzunuk)*/

			for ( i=0 ; i<dataLen ; i++)
				createdCommand[index + i] = command[i + 5];
			index += dataLen;
			// Header, Lc and the block only; no Le byte follows in this mode.
			createdCommandLen = secDataLen + 5;

		}
		else if (mode == 3) {

			dataLen = command.length - 6;/*Lc Le*/

			// the data TLV and the three Le TLV bytes
			if ( (( dataLen + 5) % 8) > 0 )/*8'in katına tamamla*/
				secDataLen =  dataLen + 5 + ( 8 - ( (dataLen + 5) % 8 ));
			else
				secDataLen =  dataLen + 5;



			// With 4 data bytes, 4 + 5 = 9 rounds up to 16, so 7 zero bytes pad the block; with 3
			// data bytes it is exactly 8 and no pad is added.
			index = 4;
			createdCommand[index++] = (byte)secDataLen;
			createdCommand[index++] = SECURE_MSG_TAG;
			createdCommand[index++] = (byte)dataLen;/*dataLen(uzunuk)*/

			// Copies the data from after the original Lc; the original Le, the last byte, is
			// re-encoded inside the block below instead.
			for ( i=0 ; i<dataLen ; i++)
				createdCommand[index + i] = command[i + 5];
			index = index +  dataLen;

			createdCommand[index++] = SECURE_MSG_LE;
			createdCommand[index++] = 0x01;//veri uzunlugu
			createdCommand[index++] = (byte) Le;

			// New Le of 00 after the block, as in mode 1; written before padding, which stops at
			// secDataLen + 5 and so leaves it.
			createdCommand[secDataLen + 5] = 0x00;

			createdCommandLen = secDataLen + 6;

		}

		//encrypt data
		if ( secDataLen > 0 )
		{
			// add pad before encryption
			for ( k=index ; k<secDataLen + 5 ; k++)
				createdCommand[k] = 0x00;
			// The block from byte 5 is a whole number of 8-byte units, as the no-padding ECB
			// cipher in TriDes requires.
			byte[] plainData = new byte[secDataLen];
			System.arraycopy(createdCommand, 5, plainData, 0, secDataLen);
			//encrypt data
			byte[] cipherData=TriDes(OA_ABA, plainData, true);
			// A failed encryption yields null for the whole command rather than a plain one.
			if(cipherData==null)return null;
			// Ciphertext has the block's length and overwrites it in place, leaving header, Lc and
			// trailing Le in clear.
			System.arraycopy(cipherData,0, createdCommand, 5,cipherData.length);
		}


		// Drops the unused tail of the 256-byte buffer.
		byte[] newCommand = new byte[createdCommandLen];
		System.arraycopy(createdCommand, 0, newCommand, 0, createdCommandLen);

		return newCommand;
	}


	/**
	 * Unwraps a card response, given as data followed by SW1 SW2, into plain data with a status or
	 * into a 2-byte status. Responses shorter than 3 bytes come back unchanged. Others are
	 * decrypted with OA_ABA when the status is 9000 or 61xx or the length leaves a remainder under
	 * 2 modulo 8; otherwise only the last two bytes are returned. The decrypted block is then read
	 * as a 0x86 data object or a 0x99 status object, or returned whole.
	 */
	public static byte[] createDecryptedCommand(byte[] response)
	{
		if(response.length < 3){
			return response;
		}

		if( (response[response.length-2] == (byte)0x90 && response[response.length-1] == 0) ||response[response.length-2] == (byte)0x61 || response.length%8 < 2 ) //eger SW1SW2 9000 ya da 61XX ise yada -payload OID bilinmedigi için- uzunluk olabilecek minimum de eklenen remainder byte sayısından azsa
		{
			byte[] plain=new byte[256];
			// The length check wins even when the status is 9000: a 24-byte response is decrypted
			// whole, status bytes included, while a 17-byte one drops its last byte and decrypts
			// 16.
			if(response.length%8 < 2){
				byte[] cipher=new byte[response.length-response.length%8];/*sonucun 3 DES ve 8 byte boyutunda yani(truncate ediliyor) */
				System.arraycopy(response, 0, cipher, 0, cipher.length);
				plain = TriDes(OA_ABA,cipher,false);
			}
			else{
				// Here the status bytes are cut off and the rest must be a multiple of 8, or
				// TriDes fails and the method returns null: 18 bytes give a 16-byte block, 19
				// bytes give 17 and fail.
				byte[] cipher=new byte[response.length-2];/*sonucun 3 DES ve 8 byte boyutunda yani(truncate ediliyor) */
				System.arraycopy(response, 0,cipher , 0, cipher.length);
				plain = TriDes(OA_ABA,cipher,false);
			}
			if(plain == null || plain.length == 0){
			  return null;
                          
			}

			int i=0;
			byte[] elected_plain;
			if (plain[0] == SECURE_MSG_TAG)
			{
				// Second byte is the data length, read unsigned, so 0x80 means 128.
				int len = ((int) plain[1] & 0xff);
                                // Room for the data plus an appended 90 00; the status is set to
                                // 9000 here whatever status bytes followed the encrypted block.
                                elected_plain =  new byte[len + 2];
				for( i=0 ; i < elected_plain.length - 2; i++){
					elected_plain[i] = plain[i+2];
				}
				elected_plain[i] = (byte) 0x90;
				elected_plain[i+1] = 0;
				
				// Expects 99, a length byte, then SW1 SW2 right after the data, and returns a
				// non-9000 status alone: decrypted 86 03 AA BB CC 99 02 6A 82 gives {6A, 82},
				// while 99 02 90 00 in that place gives AA BB CC 90 00. The data length must keep
				// these indexes inside the block, or indexing throws.
				if(plain[i+2] == SECURE_MSG_SW && (plain[i+4] != (byte) 0x90 || plain[i+5] != 0)){
					byte[] error = new byte[] {plain[i+4], plain[i+5]};
					return error;
				}
                
				return elected_plain;
			}
			else if (plain[0] == SECURE_MSG_SW)
			{
				// Status-only object: bytes 2 and 3 of the block, after tag and length.
				elected_plain = new byte[2];

				for( i=0; i < elected_plain.length; i++){
					elected_plain[i] = plain[i + 2];
				}
				// The inner status is returned only when the response's own last two bytes are 90
				// 00; otherwise those last two bytes are returned.
				if(response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == 0){
					return elected_plain;
				}
				else{
					byte[] error = new byte[] {response[response.length - 2],
														response[response.length - 1]
												  		};
					return error;
				}
			}
			else
			{
				// Any other first byte: the whole decrypted block, zero padding included, is
				// returned with no status added.
				elected_plain = new byte[plain.length];
				elected_plain = plain;
				return elected_plain;
			}

		}
		else
		{
			// Any other status, with a length leaving a remainder of 2 or more modulo 8, is
			// returned alone, without decrypting the bytes before it.
			byte[] error =  new byte[] { response[response.length - 2], response[response.length - 1] };
			return error;
		}
			
    }

    /**
     * Runs DESede in ECB mode without padding, with a 24-byte A|B|A key such as OA_ABA, whose
     * equal first and last parts make it two-key triple DES. Data must be a multiple of 8 bytes,
     * and the output has the same length. Any failure, such as a wrong data length or key size, is
     * logged and yields null instead of an exception.
     */
    public static byte[] TriDes(byte[] keysABA, byte[] data, boolean encrypt){
        byte[] result = null;
        try {
            SecretKey triDesKey = new javax.crypto.spec.SecretKeySpec(keysABA, "DESede");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/ECB/NoPadding");
            int mode = 0;
            if(encrypt)
                mode = javax.crypto.Cipher.ENCRYPT_MODE;
            else
                mode = javax.crypto.Cipher.DECRYPT_MODE;
            cipher.init(mode, triDesKey);
            result= cipher.doFinal(data);
            
        } catch (Exception ex) {
            // Logged through this class's own logger, not the CommonGUIParameters.logger used
            // elsewhere in this file.
            Logger.getLogger(SecureMessaging.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

		
}
