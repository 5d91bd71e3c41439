package DataLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The readers (PKCS#11 slots) known to the program. CommonGUIParameters.selectedReaderIndex
 * indexes this list.
 */
public class CardReaderList {

    public static List<CardReader> readers = new ArrayList<CardReader>();
}
