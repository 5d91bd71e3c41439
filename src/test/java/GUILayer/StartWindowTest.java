/*
 * Checks what Main.main leaves behind, using the window that TestWindow.window() starts once per
 * test run. The frame shows and holds the main and left-menu panels. The settings TestWindow
 * writes give English texts and a START entry in the log. The card of the first reader is read
 * with its version, chip maker, serial and objects.
 */
package GUILayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import BusinessLayer.Paths;
import DataLayer.AkisCard;
import DataLayer.AkisObject;
import DataLayer.CardReader;
import DataLayer.CardReaderList;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

/** The start through Main.main: the main window with its two panels joined, and the card found through the stand-ins. */
public class StartWindowTest {

    @Test
    public void mainShowsTheWindowInTheConfiguredLanguageAndStartsTheLog() throws Exception {
        FrameMain frame = TestWindow.window();
        assertTrue(frame.isShowing());
        assertNotNull(TestWindow.find(frame.getContentPane(), PanelMain.class));
        PanelLeftMenu menu = TestWindow.find(frame.getContentPane(), PanelLeftMenu.class);
        assertNotNull(menu);
        // Exactly two observers are registered on the shared CommonGUIParameters.
        assertEquals(2, CommonGUIParameters.getInstance().countObservers());
        assertTrue("left menu unlocked after the first reader poll", ((JButton) TestWindow.field(menu, "Button_1_1_kartListesi")).isEnabled());
        // LANGUAGE=ENG
        assertEquals("Card Readers", ((JButton) TestWindow.field(menu, "Button1_Kartlar")).getText());
        // LOG_LEVEL=1
        try (RandomAccessFile log = new RandomAccessFile(Paths.pathsMap.get(Paths.pathClass.akiaLog_path), "r")) {
            // Reads only the bytes appended since TestWindow.logLength, which was taken before
            // Main.main ran, so START lines of earlier runs cannot pass the check. ISO-8859-1
            // decodes any byte.
            byte[] added = new byte[(int) (log.length() - TestWindow.logLength)];
            log.seek(TestWindow.logLength);
            log.readFully(added);
            assertTrue(new String(added, "ISO-8859-1").contains("#####  START  #####"));
        }
    }

    @Test
    public void readersAndTheCardAreFoundWithVersionSerialAndObjects() throws Exception {
        TestWindow.window();
        CardReader reader = CardReaderList.readers.get(0);
        // The first reader is the one vpcd offers on its default port, where TestWindow.startCard
        // connects the card.
        assertEquals("Virtual PCD 00 00", reader.getSlotDescription());
        AkisCard card = reader.card;
        assertEquals(AkisCard.OSVersion.AKIS_V121i, card.getVersion());
        assertEquals("IFX", card.getChipFirm());
        assertEquals("0123456789ABCDEF", card.getSerial().trim());
        assertTrue(card.isPKCS15Loaded);
        List<String> labels = new ArrayList<String>();
        for (AkisObject o : card.objectList) {
            labels.add(o.label);
        }
        assertTrue(labels.toString(), labels.containsAll(List.of("Signing Cert", "Auth Cert", "Auth Public Key", "Notes")));
        assertEquals("Signing Cert", card.varsayilanCert.label);
    }
}
