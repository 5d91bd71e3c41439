/*
 * Tests two startup rules: which Java version strings Main.isSupportedJava accepts, and how
 * InitializationFile reads its settings. The settings are checked first from a file written with
 * given keys and then with the settings path pointed at a missing file. The test ends with
 * TestWindow.settings() so that later tests get the default settings file back.
 */
package BusinessLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GUILayer.TestWindow;

import java.io.File;

import org.junit.Test;

/** The rules the start rests on: the Java version check and the settings file. */
public class StartTest {

    @Test
    public void versionCheckAcceptsJava9AndLaterAndRefusesOldJres() {
        // With a 1.x string, the update number decides: update 10 of 1.6 passes and update 07 is
        // refused.
        assertTrue(Main.isSupportedJava("17.0.15+6-Debian-1deb12u1"));
        assertTrue(Main.isSupportedJava("1.6.0_10-b02"));
        assertFalse(Main.isSupportedJava("1.6.0_07-b06"));
    }

    @Test
    public void settingsAreReadWithDefaults() throws Exception {
        // Keys that are not written, such as LANGUAGE, take their defaults. The PIN_POLICY value
        // is expected to give a minimum length of 8 and a minimum of 3 digits.
        TestWindow.settings("USER_TYPE=2", "LOG_LEVEL=2", "PIN_POLICY=0801020301");
        assertEquals(InitializationFile.UserType.ADMIN, InitializationFile.getUserType());
        assertEquals(2, InitializationFile.getLogLevel());
        assertEquals("ENG", InitializationFile.getLanguage());
        assertEquals(8, InitializationFile.getMinPinLength());
        assertEquals(3, InitializationFile.getMinDigitPinLength());

        // no settings file: the built-in defaults
        Paths.pathsMap.put(Paths.pathClass.akiaIni_path, new File("target/no-such.conf").getPath());
        InitializationFile.loadInitParameters();
        assertEquals(InitializationFile.UserType.NORMALUSER, InitializationFile.getUserType());
        assertEquals("TR", InitializationFile.getLanguage());
        assertEquals(5, InitializationFile.getMinPinLength());
        assertEquals("YES", InitializationFile.getUpdateChoice());
        TestWindow.settings();
    }
}
