package BusinessLayer;

import GUILayer.CommonGUIParameters;
import GUILayer.FrameMain;
import GUILayer.PanelAkiaInfo;

import com.sun.jna.Platform;

import java.awt.Window;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.smartcardio.CardException;
import javax.swing.JOptionPane;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Starter of AKIA: checks the java version and either starts the GUI or, on older JREs under Windows, runs the native executable
 */
public class Main {

    public static void main(String[] args) throws PKCS11Exception, IOException, CardException, Throwable {

        Paths.setPaths();
        String javaVersion = System.getProperty("java.runtime.version");
        if (javaVersion == null) {
            javaVersion = "0.0.0_0";
        }

        if (isSupportedJava(javaVersion)) {

            // necessary for linux operation systems

            if (Platform.isLinux()) {
                // Set before any TerminalFactory use so smartcardio loads this PC/SC library.
                System.setProperty("sun.security.smartcardio.library", "/usr/lib/libpcsclite.so");
               
            }

            CommonGUIParameters.logger = Logger.getLogger("AkiaLog");
            String logPath = null;

            InitializationFile.loadInitParameters();

            // Must follow loadInitParameters, because getLogLevel reads the loaded properties.
            CommonGUIParameters.logLevel = InitializationFile.getLogLevel();

            InitializationFile.getLanguage();
            
            // At level 0 no file handler is attached, so nothing is written to the log file.
            if (CommonGUIParameters.logLevel > 0)
            {
                logPath = Paths.pathsMap.get(Paths.pathClass.akiaLog_path);

                try {
                    FileHandler fh = new FileHandler(logPath, true);
                    CommonGUIParameters.logger.addHandler(fh);
                    CommonGUIParameters.logger.setLevel(Level.FINEST);
                    fh.setFormatter(new LogFormatter());
                } catch (Exception ex) {
                    int i = 0;
                }

                CommonGUIParameters.logger.info("#####  START  ##### " + "\n\n\n\n");
                Paths.recordPaths();
            }

            // set default language
            Locale locale = new Locale(InitializationFile.getLanguage());
            // Loaded before FrameMain is built, because the GUI reads messages from this bundle.
            CommonGUIParameters.languages = ResourceBundle.getBundle("BusinessLayer.Messages", locale);

            // set start gui frame values
            FrameMain.setDefaultLookAndFeelDecorated(true);
            Window mainframe = new FrameMain();
            mainframe.setVisible(true);

            if (InitializationFile.getUpdateChoice().contains("YES") && PanelAkiaInfo.isThereNewUpdate()) {

                // Yes keeps the prompt, No disables it. Any other result, such as a closed dialog,
                // leaves the file unchanged.
                int choice = CommonGUIParameters.getInstance().showConfirmationDialog(CommonGUIParameters.languages.getString("M_Update"));

                // keep showing the update message
                if (choice == JOptionPane.YES_OPTION) {
                    InitializationFile.setUpdateChoice("YES");
                }
                // stop showing the update message
                if (choice == JOptionPane.NO_OPTION) {
                    InitializationFile.setUpdateChoice("NO");
                }
            }
        } else {

            if (Platform.isWindows()) {
                // JRE lower than 6.10: run the native executable instead
                String runCPP = "Cpp-AkisKartIzlemeAraci.exe";

                // Resolved against the working directory and PATH. The JVM does not wait for it.
                Runtime.getRuntime().exec(runCPP);
            } else {

                JOptionPane.showMessageDialog(null, "JRE 6.10 or an upper version is required", "Error", JOptionPane.ERROR_MESSAGE);

            }

        }        

    }

    /**
     * True for a JRE of 1.6.0_10 or later. "1.6.0_10" gives the levels 1, 6, 0 and update 10;
     * Java 9 and later strings such as "17.0.15+6-Debian" give 17, 0, 15. Missing parts count as 0.
     */
    static boolean isSupportedJava(String javaVersion) {
        Matcher levels = Pattern.compile("(\\d+)\\.?(\\d*)\\.?(\\d*)_?(\\d*)").matcher(javaVersion);
        levels.lookingAt();
        Integer javaFirstLevel = Integer.parseInt("0" + levels.group(1));
        Integer javaSecondLevel = Integer.parseInt("0" + levels.group(2));
        Integer javaThirdLevel = Integer.parseInt("0" + levels.group(3));
        Integer javaUpdateLevel = Integer.parseInt("0" + levels.group(4));

        // Example: "1.6.0_10" gives 160 with update 10, the lowest accepted. "1.7.0_05" gives 170.
        int versionValue = javaFirstLevel * 100 + javaSecondLevel * 10 + javaThirdLevel;

        return versionValue > 160 || (versionValue == 160 && javaUpdateLevel >= 10);
    }

}
