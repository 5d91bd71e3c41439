/*
 * Holds what the application knows about one token in a reader slot and works it out on demand
 * from the card. Most derived values (OS version, phase, application list) are read once from the
 * card through the business-layer helpers and cached in fields, so later calls skip the card. The
 * OS version comes from parsing the ATR: getHistorical finds where the historical bytes sit, and
 * getVersion_usingHistoricalsinATR checks a five-byte marker there, builds a 16-bit version number
 * and looks it up in versionsTable. setVersions must fill that table before any version lookup.
 */
package DataLayer;

import BusinessLayer.AKiSFunctions;
import BusinessLayer.Conversions;
import BusinessLayer.JavaSmartCardIO;
import BusinessLayer.PKCS11Functions;

import GUILayer.CommonGUIParameters;

import java.util.Hashtable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardException;

import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;

/**
 * Most state is public and set directly by callers; tokenInfo may be null when built through the
 * slot-only constructor.
 */
public class AkisCard {

    	public int readerListIndex;

	public String cardReaderName;
	
    public int deviceslotNo;
    
    public boolean status;
    public boolean isAKIS;
    public boolean isPKCS15Loaded;
    /**
     * A text result from the PKCS#15 helper, unlike the boolean flags around it.
     */
    public String isPKCS15Active;
    public boolean isICAO;
    
    public enum OSVersion {
    	Unknown,
    	AKIS_V10i,
    	AKIS_V11i,
    	AKIS_V12i,
    	AKIS_V12n,
    	AKIS_V121i,
    	AKIS_V121n,
    	AKIS_V13i,
    	AKIS_V121,
    	UKIS_V12h,
    	UKIS_V121y,
    	UKIS_V121s,
    	UKIS_V121h,
    	UKIS_V122h,
    	AKIS_V122i,
    	AKIS_V122n,
    	UKIS_V122s
    } 
	
	public long hSession = 0;
	
	public boolean isTokenInfo;
	
	private String phase;
	
	public CK_TOKEN_INFO tokenInfo = null;
	
	public boolean isLogin = false;
	
	public AkisObject varsayilanCert = null;
	
	public ArrayList<AkisObject> objectList; 
	
	public DFHeader[] appList;
	
	/**
	 * Null until getVersion runs once; after that it is never null, because a failed detection
	 * stores Unknown.
	 */
	private OSVersion version = null;
	
	public String chipFirm = null;
	
	public String defaultCertLabel = null; // karttaki varsayilan sertifikanin etiketi
	
	public byte[] defaultCertLabelByteArray = null;
	
	 /**
	  * Filled by getHistorical: index of the first historical byte in the ATR, and the count taken
	  * from the low nibble of T0.
	  */
	 public int histOffset = 0;
	 public int histLen = 0;
	 
	/** Is Secure Messaging On in PKCS#15 Profile */
	public boolean isPKCS15_SecureMessagingOn;

	public boolean isSecureMessagingSessionActive = false;
	
	public Card javaCard;
	
	
	// AKIS
	// version numbers
	public int akisv10i = 0x1012;
	public int akisv11i = 0x1112;
	public int akisv12i = 0x1212;
	public int akisv12n = 0x1213;
	public int akisv121i = 0x1252;
	public int akisv121n = 0x1253;
	public int ukisv12h = 0x1221;
	public int ukisv121y = 0x1261;
	public int ukisv121s = 0x12A1;
	
	public int ukisv121h = 0x1264;
	public int ukisv122h = 0x12A4;
	public int ukisv122s = 0x12A5;
	public int akisv13i = 0x1312;
	
	public int akisv122i = 0x1292;
	public int akisv122n = 0x1293;
	
	
	
	
	
	/**
	 * Keys are autoboxed Integer values, so the int lookup in getVersion_usingHistoricalsinATR
	 * finds them by equality. The initial capacity is one less than the number of OSVersion
	 * constants.
	 */
	public Hashtable versionsTable = new Hashtable( OSVersion.values().length - 1 );

    

	public AkisCard(CK_TOKEN_INFO tokenInfo, int slotID, long hSession, int readerIndex, String SlotDescription){
		// The table must be filled before getVersion below looks up the ATR version, and tokenInfo
		// must be assigned before setAkis reads its model.
		setVersions();
		this.cardReaderName = SlotDescription;
		
		this.deviceslotNo = slotID;
		this.readerListIndex = readerIndex ;
		this.hSession = hSession;
		this.tokenInfo = tokenInfo;
		this.objectList = new ArrayList<AkisObject>();
		this.phase = null;
		setAkis();
		this.isLogin = false;
		
		getVersion();
		
    }
	
	/**
	 * Builds a card without token info and without reading the version; getVersion or getChipFirm
	 * fetch it later on first use.
	 */
	public AkisCard(int slotID, long hSession, int readerIndex, String SlotDescription){
		setVersions();
		this.cardReaderName = SlotDescription;
		this.readerListIndex = readerIndex ;
    	
    	this.hSession = hSession;
    	this.deviceslotNo = slotID; 
    	this.tokenInfo = null;
    	this.objectList = new ArrayList<AkisObject>();
    	this.phase = null;
    	this.isPKCS15Loaded=false;
    	this.isAKIS=false;
    	this.isICAO=false;
    	this.isLogin = false;
    	
    }
	
	public void setVersions()
	{// maps the version number from the ATR historicals to the OS version
		 versionsTable.put(akisv10i, OSVersion.AKIS_V10i);
		 versionsTable.put(akisv11i, OSVersion.AKIS_V11i);		 
		 versionsTable.put(akisv12i, OSVersion.AKIS_V12i);
		 versionsTable.put(akisv12n, OSVersion.AKIS_V12n);
		 versionsTable.put(akisv121i, OSVersion.AKIS_V121i);
		 versionsTable.put(akisv121n, OSVersion.AKIS_V121n);
		 
		 versionsTable.put(ukisv12h, OSVersion.UKIS_V12h);
		 versionsTable.put(ukisv121y, OSVersion.UKIS_V121y);
		 versionsTable.put(ukisv121s, OSVersion.UKIS_V121s);
		 
		 versionsTable.put(ukisv121h, OSVersion.UKIS_V121h);
		 versionsTable.put(ukisv122h, OSVersion.UKIS_V122h);
		 versionsTable.put(akisv13i, OSVersion.AKIS_V13i);
		 versionsTable.put(akisv122i, OSVersion.AKIS_V122i);
		 versionsTable.put(akisv122n, OSVersion.AKIS_V122n);
		 versionsTable.put(ukisv122s, OSVersion.UKIS_V122s);
	}
		
	/**
	 * Loads the PKCS#15 profile first, then asks the card whether secure messaging is on and
	 * whether the profile is active.
	 */
	public void setIsPKCS15() {
				
		this.isPKCS15Loaded = PKCS11Functions.setPKCS15(this);
		this.isPKCS15_SecureMessagingOn = AKiSFunctions.AKS_PKCS15_isSecureMessagingOn(this);
		this.isPKCS15Active = AKiSFunctions.AKS_PKCS15_isPKCS15Active(this);
		CommonGUIParameters.logger.log(Level.FINE, "isPKCS15= " + this.isPKCS15Loaded + " isActive= " + this.isPKCS15Active);
	}
	

	public void updatePKCS15Activeness() {
		this.isPKCS15Active=AKiSFunctions.AKS_PKCS15_isPKCS15Active(this);
		CommonGUIParameters.logger.log(Level.FINE, "isActive= " + this.isPKCS15Active);
		}

	
	/**
	 * Prefers the serial in the token info and falls back to asking the card. The result is
	 * written back into tokenInfo, so later calls take the first branch.
	 */
	public String getSerial() throws CardException{
    	String serial = " - ";
		
	if(tokenInfo.serialNumber != null ) // Tokenserial is char[]
		{
			serial = new String(tokenInfo.serialNumber);
		}
	else
		{
			serial = this.getSerialbyCommand();
		}
	 
    	// Only the command path can return null here; it is replaced by the localized "Unknown"
    	// text, which is then stored like a real serial.
    	if(serial == null) {
        	serial = CommonGUIParameters.languages.getString("Unknown");
        	
        	if(CommonGUIParameters.logLevel > 1) {
        		CommonGUIParameters.logger.log(Level.WARNING, "NOT TAKEN");
        	}
        }else {
        	CommonGUIParameters.logger.log(Level.INFO, "serial: " + serial + " slot id: " + this.deviceslotNo);
        }
    	
    	this.setserialNumber(serial);
    	return serial;
    }
	
	/**
	 * Returns the card's raw serial bytes as hex text, or null when the card gives none.
	 */
	public String getSerialbyCommand() throws CardException {
		byte[] byteSerial = AKiSFunctions.AKS_getSerial(this);
		
		String serial;
		if (byteSerial != null)
		{
			 serial = Conversions.hexBytetoHexString(byteSerial);
		}
		else
		{
				serial = null;
		}
		return serial;
		
	}
	
	public OSVersion getVersion(){
		if(this.version != null){
			if(CommonGUIParameters.logLevel > 1) {
				CommonGUIParameters.logger.log(Level.INFO, "version: " + this.version + " slot id: " + this.deviceslotNo);
           }
         return this.version;
        }
           // Unknown is also cached, so a card that failed detection is not queried again.
           this.version = getVersion_usingHistoricalsinATR(); 
           if(this.version != null){
             setVersion(this.version);
           } else {
             setVersion(OSVersion.Unknown);
           }
           
           if(CommonGUIParameters.logLevel > 1) {
           	CommonGUIParameters.logger.log(Level.INFO, "version: " + this.version + " slot id: " + this.deviceslotNo);
           }
         return this.version;
	}
	
	
	
	public String getChipFirm() {
		
		
		String chipfirm=null;
		
		if(this.version == null){
			getVersion();
			}
		
		
		// The last character of the enum constant name picks the chip maker, e.g. AKIS_V121n gives
		// "NXP". A name ending in none of these letters leaves the result null.
		if(this.version.toString().endsWith("i")){
			chipfirm ="IFX";
		}else if(this.version.toString().endsWith("n")){
			chipfirm = "NXP" ;
		}else if(this.version.toString().endsWith("y")){
			chipfirm = "YITAL" ;
		}else if(this.version.toString().endsWith("h")){
			chipfirm = "HHNEC" ;
		}else if(this.version.toString().endsWith("s")){
			chipfirm = "SMIC" ;
		}
 	
		
		chipFirm=chipfirm;
		
		CommonGUIParameters.logger.log(Level.INFO, "chipfirm: " + chipfirm+ " slot id: " + this.deviceslotNo);	
		
		return chipfirm;
	}
    
    public String getPhase(){
		Card javaCard = null;
    	String strphase;
    	byte phase = 0;
    	
    	// Reuses the cached localized phase text; otherwise reads the phase byte from the card and
    	// maps it to a localized name, caching the result.
    	if(this.phase != null) {
    		strphase = this.phase;
    	}else {
    			
    		phase = AKiSFunctions.AKS_getPhase(this); // kart phase i getir
    		switch(phase){
            	case (byte)0x55:
            		strphase = CommonGUIParameters.languages.getString("Initialization");
                    break;
                case (byte)0x50:
                	strphase = CommonGUIParameters.languages.getString("Production");
                    break;
                case (byte)0x5A:
                	strphase = CommonGUIParameters.languages.getString("Personalization");
                    break;
                case (byte)0xA0:
                	strphase = CommonGUIParameters.languages.getString("Administration");
                    break;
                case (byte)0xA5:
                	strphase = CommonGUIParameters.languages.getString("Operation");
                    break;
                case (byte)0xAA:
                	strphase = CommonGUIParameters.languages.getString("Death");
                    break;
                case (byte)0x99:
                	strphase = CommonGUIParameters.languages.getString("Activation");
                    break;
                default:
                	strphase = CommonGUIParameters.languages.getString("Unknown"); 
                    break;
            }
        	
        	this.setPhase(strphase);
    		}
    	
    	CommonGUIParameters.logger.log(Level.INFO, "phase: " + strphase+ " slot id: " + this.deviceslotNo);
    	
    	return strphase;
    }
    
    
	public void setPhase(String phs){
    	this.phase = phs;
    }
    
    public void setModel(String mdl){
    	this.tokenInfo.model = mdl.toCharArray();
    }
	
    public void setVersion(OSVersion version){
    	this.version = version;
    }
	
	public void setserialNumber(String serial){
    	this.tokenInfo.serialNumber = serial.toCharArray();
    }
	
	public void setAkis(){
    	if(tokenInfo != null){
    		if(String.valueOf(tokenInfo.model).contains("AKIS")){
    			isAKIS = true;
    		}
    		else
    			isAKIS = false;
    	}
    	else{
    		isAKIS = false;
    	}
    }
	
	public CK_TOKEN_INFO getTokenInfo() {
		return tokenInfo;
	}
	
	/**
	 * A successful listing of "3f00" is cached. A null result is not kept, so the next call asks
	 * the card again.
	 */
	public DFHeader[] getAppList() throws CardException, UnsupportedEncodingException{
    	if(appList != null){
    		return appList;
    	}else {
    		appList = AKiSFunctions.AKS_Dir(this, "3f00", null);
    		if(appList == null){
    			CommonGUIParameters.logger.log(Level.INFO, "# of applications: 0 " + " slot id: " + this.deviceslotNo);
    			return null;
    		}
			CommonGUIParameters.logger.log(Level.INFO, "# of applications: " + appList.length + " slot id: " + this.deviceslotNo);
			return appList;
    		} 
    }
	
	/**
	 * Clears the flag on the previous default so that at most one object set here is marked
	 * default. cert must be non-null, because it is dereferenced.
	 */
	public void setVarsayilanSertifika(AkisObject cert){
		
		if(varsayilanCert != null){
			varsayilanCert.isVarsayilan = false;
		}
		
		this.varsayilanCert = cert;
		varsayilanCert.isVarsayilan = true;

	}
	
	/**
	 * Returns false for an ATR over the 33-byte limit or when the interface bytes run past the
	 * array. Example: an ATR starting 3B 6E has T0 = 0x6E, with TB1 and TC1 present and no TD1.
	 * The loop moves from 1 to 1+2+1 = 4, so historicals start at index 4 with length 14.
	 */
	public boolean getHistorical(byte[] atr_s) {
	byte history_cnt=0;
	byte TD_VAR = (byte) 0x80;
	byte TC_VAR = (byte) 0x40;
	 byte TB_VAR = (byte) 0x20;
	 byte TA_VAR=(byte) 0x10;
	int cnt=0;
	
	int tCnt=1;
	byte c=0;
	 if (atr_s.length > 33)
	 return false;
	 history_cnt=(byte)(atr_s[1]&0x0F);
	 tCnt=1;

	 // walk the interface bytes to find where the historical bytes start
	 do
	 {
	 cnt=0;
	 // c is T0 on the first pass and TDi on later passes. Skipping the TA/TB/TC bytes it announces
	 // lands on the next TD byte, or on the first historical byte once no TD follows.
	 c = atr_s[tCnt];
	 if ((c&TA_VAR)!=0) cnt++;
	 if ((c&TB_VAR)!=0) cnt++;
	 if ((c&TC_VAR)!=0) cnt++;
	 tCnt=tCnt+cnt+1;
	
	 if (tCnt>atr_s.length)
	 return false;
	 }while((c&TD_VAR)!=0);

	 histOffset= tCnt; histLen=history_cnt;
	 
		return true;
	}

	public OSVersion getVersion_usingHistoricalsinATR() {
		byte[] version_local=new byte[2];
		
		
		byte[] uekae = new byte[5]; // historicals format
		uekae[0]=0x55;
		uekae[1]=0x45;
		uekae[2]=0x4B;
		uekae[3]=0x41;
		uekae[4]=0x45;
		
		// Opens and closes a connection only so that javaCard is available for reading the ATR. If
		// it is still null, the version stays Unknown.
		JavaSmartCardIO.connecttoCard(this); JavaSmartCardIO.disconnectfromCard(this);
		if(javaCard==null) { Logger.getLogger(AkisCard.class.getName()).log(Level.SEVERE, null,"java smartcardio card connection failed."); 
				CommonGUIParameters.logger.log(Level.SEVERE, "FAIL card=NULL"); return OSVersion.Unknown;}
		ATR atr = javaCard.getATR();
		 byte[] atr_bytes=atr.getBytes();
		 

		 // Historical bytes too few for the marker (or not in the ATR) are not an AKIS card.
		 if (!getHistorical(atr_bytes) || histLen < 5 || histOffset + histLen > atr_bytes.length) {
			 return OSVersion.Unknown;
		 }
		 
		 
		 // AKIS or gemalto ( special locked akis) ?
		 if(atr_bytes[histOffset] == 0x0 || atr_bytes[histOffset]==(byte)(0x80)){ // if first historicals byte is null (or 0x80), it is an akis
			 // With a leading 0x00 or 0x80 byte, the five-byte marker starts two bytes later and
			 // the two version bytes follow it, nine bytes in all.
			 if (histLen < 9) {
				 return OSVersion.Unknown;
			 }
			 for(int i = 0; i <5; i++){
				 if(atr_bytes[(histOffset + 2) + i] != uekae[i]){
					 return OSVersion.Unknown;
				 }
			 }
			 version_local[0] = atr_bytes[(histOffset + 7)];
			 version_local[1] = atr_bytes[(histOffset + 8)];
		 }else{
		 for(int i = 0; i <5; i++){
			 if(atr_bytes[histOffset + i] != uekae[i]){
				 return OSVersion.Unknown;
			 }
		 }
		 
		 // Without the leading byte there are no version bytes, so the version is fixed at 0x1012,
		 // which maps to AKIS_V10i.
		 version_local[0] = 0x10;
		 version_local[1] = 0x12;
		 }
		
		 // Converting each byte to hex text and parsing it back gives values from 0 to 255. For
		 // example, bytes 0x12, 0x52 become 18*256+82 = 0x1252, which maps to AKIS_V121i. A number
		 // missing from the table yields Unknown.
		 String val1 = Conversions.hexBytetoHexString(version_local[0]);
		 String val2 = Conversions.hexBytetoHexString(version_local[1]);
		 
		 int byte1 = Integer.parseInt(val1, 16);
		 int byte2 = Integer.parseInt(val2, 16);
		 int versionNumber = byte1 * 256 + byte2;
		 
		 Object value = versionsTable.get(versionNumber);  
			
		 if(value != null){
			 return (OSVersion)value;
		 }else{
			 return OSVersion.Unknown;
		 }
		 
		 
		
	
	}

	
}
