package BusinessLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GUILayer.CommonGUIParameters;
import GUILayer.TestWindow;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Properties;

import org.junit.Test;

/** The rules the start rests on: the Java version check, the settings file and the notifications of the GUI state. */
public class StartTest {

    @Test
    public void versionCheckAcceptsJava9AndLaterAndRefusesOldJres() {
        assertTrue(Main.isSupportedJava("17.0.15+6-Debian-1deb12u1"));
        assertTrue(Main.isSupportedJava("9+181"));
        assertTrue(Main.isSupportedJava("1.8.0_392-b08"));
        assertTrue(Main.isSupportedJava("1.6.0_10-b02"));
        assertFalse(Main.isSupportedJava("1.6.0_07-b06"));
        assertFalse(Main.isSupportedJava("1.5.0_22"));
        assertFalse(Main.isSupportedJava("0.0.0_0"));
    }

    @Test
    public void settingsAreReadWithDefaultsAndTheUpdateChoiceIsWritten() throws Exception {
        TestWindow.settings("USER_TYPE=2", "LOG_LEVEL=2", "PIN_POLICY=0801020301", "SHOW_UPDATE=YES");
        assertEquals(InitializationFile.UserType.ADMIN, InitializationFile.getUserType());
        assertEquals(2, InitializationFile.getLogLevel());
        assertEquals("ENG", InitializationFile.getLanguage());
        assertEquals(8, InitializationFile.getMinPinLength());
        assertEquals(3, InitializationFile.getMinDigitPinLength());

        assertTrue(InitializationFile.setUpdateChoice("NO"));
        Properties written = new Properties();
        try (FileInputStream in = new FileInputStream(Paths.pathsMap.get(Paths.pathClass.akiaIni_path))) {
            written.load(in);
        }
        assertEquals("NO", written.getProperty("SHOW_UPDATE"));
        assertEquals("2", written.getProperty("USER_TYPE"));

        // no settings file: the built-in defaults
        Paths.pathsMap.put(Paths.pathClass.akiaIni_path, new File("target/no-such.conf").getPath());
        InitializationFile.loadInitParameters();
        assertEquals(InitializationFile.UserType.NORMALUSER, InitializationFile.getUserType());
        assertEquals("TR", InitializationFile.getLanguage());
        assertEquals(5, InitializationFile.getMinPinLength());
        assertEquals("YES", InitializationFile.getUpdateChoice());
        TestWindow.settings();
    }

    @Test
    public void everySetterNotifiesTheObserversWithItsName() {
        List<String> seen = new ArrayList<String>();
        Observer o = (source, arg) -> seen.add(CommonGUIParameters.changedObjectName + "=" + CommonGUIParameters.serial_str);
        CommonGUIParameters.getInstance().addObserver(o);
        try {
            CommonGUIParameters.getInstance().setSerial_str("0123");
            CommonGUIParameters.getInstance().setSerial_str("0123");
            CommonGUIParameters.getInstance().lockMainFrame(false);
        } finally {
            CommonGUIParameters.getInstance().deleteObserver(o);
        }
        assertEquals(List.of("serial_str=0123", "serial_str=0123", "unlockMainFrame=0123"), seen);
    }
}
