package DataLayer;

import GUILayer.CommonGUIParameters;

/**
 * Texts for the codes a failed PIN/PUK operation can return.
 */
public class ErrorCodes {

    /**
     * Returns the text shown after a failed PIN change, PUK change or unblock. The code is 1 (no
     * answer from the card), 2 (system unblock refused) or the status word of the failing command.
     * Wrong and blocked texts name the PIN for a PIN change and the PUK otherwise. Other codes are
     * given as hex, e.g. "0x6F00".
     */
    public static String getAkisErrorCode(long code) {
        if (code == 1) {
            return CommonGUIParameters.languages.getString("M_ConnectionProblem");
        } else if (code == 2) {
            return CommonGUIParameters.languages.getString("M_OperationRefused");
        } else if (code >= 0x6300 && code <= 0x63FF) {
            return CommonGUIParameters.languages.getString(CommonGUIParameters.changePIN ? "M_WrongPIN" : "M_WrongPUK");
        } else if (code == 0x6983) {
            return CommonGUIParameters.languages.getString(CommonGUIParameters.changePIN ? "M_PINLocked" : "M_PUKLocked");
        }
        return String.format("0x%04X", code);
    }
}
