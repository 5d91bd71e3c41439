/*
 * Describes one key on the card: setProperties turns the raw algorithm and components bytes into a
 * type name and flags, which toString shows with the hex ID.
 */
package DataLayer;

import BusinessLayer.Conversions;

public class AkisKey{
	
	public String type;
	public byte ID;
	public byte algorithm;
	public byte components;
	public byte features;
	
	public boolean isPublic=false;
	public boolean isPrivate=false;
	public boolean isSecret=false;
	
	/**
	 * Only DES, 3DES and AES set isSecret; RSA and unknown codes leave all flags as they were.
	 */
	public void setProperties(){
		if(algorithm == 1){
			type = "DES";
			isSecret = true;
		}
		else if(algorithm == 2){
			type = "3DES";
			isSecret= true;
		}
		else if(algorithm == 12){
			type = "RSA";
		}
		else if(algorithm == 4){
			type = "AES";
			isSecret = true;
		}
		else
		{
			type="Key";
		}
		
		
		// The OR sets every bit except 0x20, so the test is true exactly when bit 0x20 is set. For
		// example, components 0x21 makes the key public.
		if(((components | 0xFFFFFFDF) == 0xFFFFFFFF ) ) // components 0x20 yani bit olarak 00100000 ise public key var demektir. 
			isPublic=true;
		
	}
	
	 @Override
     public String toString() {
    	String id = "00";
    	id = Conversions.hexBytetoHexString(ID);
        return type+" - "+ id;
    }
}
