/*
 * Wraps one PKCS#11 slot, keeping its flags and padded description and creating the AkisCard for
 * it.
 */
package DataLayer;

import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11Constants;

public class CardReader {

	public AkisCard card;
    private char[] slotDescription =null;
    private long flags;  
    
    
    public CardReader(CK_SLOT_INFO slotInfo, CK_TOKEN_INFO tokenInfo, int slotID, long hSession, int index){
    	flags = slotInfo.flags;
    	// Must be set before getSlotDescription is called below.
    	slotDescription = slotInfo.slotDescription;
    	// Uses the slot-only constructor when no token info was read, so version detection waits
    	// until first use.
    	if(tokenInfo==null) {
    		card = new AkisCard(slotID, hSession, index, getSlotDescription());
    	} else {
        	card = new AkisCard(tokenInfo, slotID, hSession, index, getSlotDescription());
    	}
    	
    }
    
    
    public int tokenPresent=-1;
    
    /**
     * Also records the answer in tokenPresent as 1 or 0; it stays -1 until this method is called.
     */
    public boolean isTokenPresent(){
    	// bit 0 of the slot flags: token present
    	if((flags & PKCS11Constants.CKF_TOKEN_PRESENT) == PKCS11Constants.CKF_TOKEN_PRESENT)
    		{
    			tokenPresent=1;
				return true;
				}
    	else{
    		tokenPresent=0;
    		return false;
    		}
    }
    
    /**
     * Stops at the first NUL character. Without one, the whole array is used.
     */
    public String getSlotDescription(){
       String desc;
       int i=0; 
       for( i=0; i < slotDescription.length;i++)
   	   	if( slotDescription[i]== '\0' )
   	   	break;
       
       desc = new String(slotDescription, 0,i);
       
       return desc;
    }
    
    @Override  
    public String toString(){
    return getSlotDescription();
    }  
}
