/*
 * Validates a candidate PIN and returns either a localized error message, looked up by key in
 * CommonGUIParameters.languages, or null when the PIN passes. controlPinPolicy runs three checks
 * in order: length against the card's token limits, a ban on Turkish letters, then the composition
 * rules from InitializationFile. It stops at the first failure. Each check can also be called
 * alone and follows the same convention, where null means valid.
 */
package BusinessLayer;

import DataLayer.AkisCard;

import GUILayer.CommonGUIParameters;

public class PinPolicy {
    
    /**
     * Only the first error is reported, so a PIN that is both too short and contains Turkish
     * letters yields only the length message.
     */
    public static String controlPinPolicy(String pin,AkisCard card) {
        
        String error = null;
        
        error = controlPinLength(pin, card);
        
        if (error == null) {
            
            error = containsTurkishCaracter(pin);
            
            if (error == null) {
                
                error = controlInitFilePinOptions(pin);
            }
        }
        return error;
    }
    
    /**
     * Empty input is checked first, so it gets its own message even when the card minimum is zero.
     * Both bounds are inclusive: with a minimum of 4 and a maximum of 8, lengths 4 through 8
     * return null. A null pin throws from pin.length().
     */
    public static String controlPinLength(String pin,AkisCard card){
        
        if (pin.length() == 0) {
            
            return CommonGUIParameters.languages.getString("M_PINlengthZero");
        }
        else if (pin.length() < card.tokenInfo.ulMinPinLen) {
            
            return CommonGUIParameters.languages.getString("M_InsufficientPINLength");
        } 
        else if (pin.length() > card.tokenInfo.ulMaxPinLen) {
            
            return CommonGUIParameters.languages.getString("M_VeryLongPINLength");
        }
        return null;
    }
    
    /**
     * Applies the InitializationFile minimums: overall length, then the lowercase, uppercase,
     * digit and special counts, returning the message for the first unmet rule. No maximum length
     * is checked here.
     */
    public static String controlInitFilePinOptions(String pin) {
        
        int lowerCase = 0;
        int upperCase = 0;
        int digit = 0;
        
        if (pin.length() == 0) {
            
            return CommonGUIParameters.languages.getString("M_PINlengthZero");
        }
        else if (pin.length() < InitializationFile.getMinPinLength()) {
            
            return CommonGUIParameters.languages.getString("M_InsufficientPINLength");
        }
        else {
            
            // Each char is counted in at most one class. Character tests are Unicode-aware, so
            // letters outside ASCII count as lower or upper case.
            for (int i = 0; i < pin.length(); i++) {
                
                if (Character.isLowerCase(pin.charAt(i))) {
                    
                    lowerCase++;
                }
                else if (Character.isUpperCase(pin.charAt(i))) {
                    
                    upperCase++;
                }
                else if (Character.isDigit(pin.charAt(i))) {
                    
                    digit++;
                }
            }
            // Special is every char that is not a letter or digit, spaces included. For "Ab1!x"
            // lowerCase is 2, upperCase 1 and digit 1, so special is 5-2-1-1 = 1.
            int special = pin.length() - lowerCase - upperCase - digit;
            
            if (lowerCase < InitializationFile.getMinLowerCasePinLength()) {
                
                return CommonGUIParameters.languages.getString("M_InsufficientLowCase");
            }
            else if (upperCase < InitializationFile.getMinUpperCasePinLength()) {
                
                return CommonGUIParameters.languages.getString("M_InsufficientHighCase");
            }
            else if (digit < InitializationFile.getMinDigitPinLength()) {
                
                return CommonGUIParameters.languages.getString("M_InsufficientDigit");
            }
            else if (special < InitializationFile.getMinSpecialPinLength()) {
                
                return CommonGUIParameters.languages.getString("M_InsufficientSpecialChar");
            }
        }
        return null;
    }
    
    /**
     * Returns the message on the first listed letter found anywhere in the pin, or null if none
     * occurs. Matching is exact, so other accented letters pass.
     */
    public static String containsTurkishCaracter(String pin) {
        
        // Turkish letters: ç ı ğ ö ş ü Ç İ Ğ Ö Ş Ü
        String[] turkceStr = new String[]{"\u00e7", "\u0131", "\u011f", "\u00f6", "\u015f",
                "\u00fc", "\u00c7", "\u0130", "\u011e", "\u00d6", "\u015e",
                "\u00dc"};
        
        // The bound 12 equals the array length, so adding a letter to the array means raising it.
        for (int i = 0; i < 12; i++) {
            
            if (pin.contains(turkceStr[i])) {
                
                return CommonGUIParameters.languages.getString("M_NoTurkishCharPIN");
            }
        }
        return null;
    }
}
