/*
 * Reads the application settings from the INI file into one shared Properties object, and serves
 * each setting through a getter that falls back to a built-in default when the key is absent.
 * loadInitParameters must run first, because every getter reads configFile and both setters reuse
 * the File it records. The five PIN getters each cut a two-digit field out of the ten-character
 * PIN_POLICY string. The setters rewrite the file on disk but do not touch configFile, so the
 * getters return the loaded values until loadInitParameters runs again.
 */
package BusinessLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Load AKIA user interface parameters such as PIN policy, user type, log level and language from AKIA.ini.
 */
public class InitializationFile {

    /**
     * Declared in the order that getUserType maps USER_TYPE values 0 to 3 onto.
     */
    public enum UserType {NORMALUSER, ABNORMALUSER, ADMIN, SUPERADMIN};

    /**
     * Holds the value last parsed by getLogLevel.
     */
    private static int logLevel = 0;
    static InputStream in = null;
    /**
     * Null until loadInitParameters runs, so calling any getter before that throws
     * NullPointerException.
     */
    public static Properties configFile;
    /**
     * Set by loadInitParameters and reused by both setters as the file to read and overwrite;
     * while it is null, the setters fail and return false.
     */
    static File iniFile;

    /**
     * Used by setPINPolicyChoice as the header of the saved file; Properties.store writes these
     * lines as comment lines, so they are never read back as settings.
     */
    public static String comments = " USER TYPE = 0 : (end user) uygulama,dosya ve nesne y\u00f6netimi kapali, pfx y\u00fckle, varsayilan sertifika yap, kilit coz ve puk degistir deaktif\n"
            + "# USER TYPE = 1 :  uygulama,dosya ve nesne y\u00f6netimi kapali, pfx y\u00fckle ve varsayilan sertifika yap deaktif\n"
            + "# USER TYPE = 2 :  uygulama ve dosya y\u00f6netimi kapali\n"
            + "# USER TYPE = 3 : (admin) t\u00fcm fonksiyonlar acik\n"
            + "# LOG_LEVEL = 0/1/2\n"
            + "# LANGUAGE = TR / ENG\n"
            + "# MinPinLength: ilk iki basamaktaki decimal deger (10)\n"
            + "# MinLowerCase : sonraki iki basamaktaki decimal deger (2)\n"
            + "# MinUpperCase: ilk iki basamaktaki decimal deger (1)\n"
            + "# MinDigit : sonraki iki basamaktaki decimal deger (5)\n"
            + "# MinSpecialCharacter : sonraki iki basamaktaki decimal deger (1)\n"
            + "# \u00f6rn: PIN_POLICY=1002010501\n"
            + "# internette yeni bir s\u00fcr\u00fcm var mesajini g\u00f6ster(YES)/g\u00f6sterme(NO)\n"
            + "# 2011 sonrasi sertifikalarda puk islemleri ksm den yapilir bilgisini g\u00f6ster(YES)/g\u00f6sterme(NO)\n";

    /**
     * Load initialization parameters from INI file, falling back to defaults if it cannot be read.
     * @throws IOException
     */
    public static void loadInitParameters() throws IOException {

        configFile = new java.util.Properties();

        try {
            // Any failure here, such as a missing path or an absent or unreadable file, lands in
            // the catch and switches to the built-in defaults.
            iniFile = new File(Paths.pathsMap.get(Paths.pathClass.akiaIni_path));
            in = new FileInputStream(iniFile);
            configFile.load(in);
            in.close();
        } catch (Exception ex) {
            // Only these six keys are set, and they match the getters' own fallbacks. A PIN_POLICY
            // of 0500000200 means a minimum length of 5, no lowercase or uppercase minimum, at
            // least 2 digits and no special-character minimum.
            configFile.setProperty("PIN_POLICY", "0500000200");
            configFile.setProperty("USER_TYPE", "0");
            configFile.setProperty("LOG_LEVEL", "0");
            configFile.setProperty("LANGUAGE", "TR");
            configFile.setProperty("SHOW_UPDATE", "YES");
            configFile.setProperty("SHOW_PINPOLICY", "YES");
        }

    }

    /**
     * 
     * @return min length of PIN
     */
    public static int getMinPinLength() {
        String policy = configFile.getProperty("PIN_POLICY");
        if (policy == null) {
            policy = "0500000200";
        }
        // Characters 0-1 are read as a decimal number, so 1002010501 gives 10. The default is used
        // only when the key is missing; a value that is too short or not numeric throws
        // StringIndexOutOfBoundsException or NumberFormatException.
        return Integer.parseInt(policy.substring(0, 2));
    }


    /**
     *
     * @return min lower case length of PIN
     */
    public static int getMinLowerCasePinLength(){
        String policy = configFile.getProperty("PIN_POLICY");
        if (policy == null) {
            policy = "0500000200";
        }
        // Characters 2-3: 1002010501 gives 2.
        return Integer.parseInt(policy.substring(2, 4));
    }

    /**
     *
     * @return min upper case length of PIN
     */
    public static int getMinUpperCasePinLength(){
        String policy = configFile.getProperty("PIN_POLICY");
        if (policy == null) {
            policy = "0500000200";
        }
        // Characters 4-5: 1002010501 gives 1.
        return Integer.parseInt(policy.substring(4, 6));
    }

    /**
     *
     * @return min digit length of PIN
     */
    public static int getMinDigitPinLength(){
        String policy = configFile.getProperty("PIN_POLICY");
        if (policy == null) {
            policy = "0500000200";
        }
        // Characters 6-7: 1002010501 gives 5.
        return Integer.parseInt(policy.substring(6, 8));
    }

    /**
     * 
     * @return min special length of PIN
     */
    public static int getMinSpecialPinLength(){
        String policy = configFile.getProperty("PIN_POLICY");
        if (policy == null) {
            policy = "0500000200";
        }
        // Characters 8-9: 1002010501 gives 1, which is why the policy needs ten characters.
        return Integer.parseInt(policy.substring(8, 10));
    }
   
    /**
     * 
     * @return if update should be checked
     */
    public static String getUpdateChoice() {
        String update = configFile.getProperty("SHOW_UPDATE");
        if (update == null) {
            update = "YES";
        }
        return update;
    }
    
    /**
     * 
     * @return if pin policy information should be shown to user
     */
    public static String getPINPolicyChoice() {
        String choice = configFile.getProperty("SHOW_PINPOLICY");
        if (choice == null) {
            choice = "YES";
        }
        return choice;
    }

    /**
     * 
     * @return type of user
     */
    public static UserType getUserType() {

        String user = configFile.getProperty("USER_TYPE");
        if (user == null) {
            user = "0";
        }
        // A non-numeric USER_TYPE throws NumberFormatException here.
        int type = Integer.parseInt(user);

        UserType enumType = null;
        if (type == 0) {
            enumType = UserType.NORMALUSER;
        } else if (type == 1) {
            enumType = UserType.ABNORMALUSER;
        } else if (type == 2) {
            enumType = UserType.ADMIN;
        } else if (type == 3) {
            enumType = UserType.SUPERADMIN;
        }

        // Values outside 0 to 3, for example USER_TYPE=4, leave enumType null, and that null is
        // returned.
        return enumType;
    }

    /**
     *
     * @return level of logging
     */
    public static int getLogLevel() {

        String log = configFile.getProperty("LOG_LEVEL");
        if (log == null) {
            log = "0";
        }
        // Parsed again on every call, and a non-numeric value throws NumberFormatException.
        logLevel = Integer.parseInt(log);

        return logLevel;

    }

    /**
     * 
     * @return default preferred language
     */
    public static String getLanguage() {

        String lang = configFile.getProperty("LANGUAGE");
        if (lang == null) {
            lang = "TR";
        }

        return lang;
    }

    /**
     * 
     * @param updateChoice
     * @return If write INI file successful
     */
    public static boolean setUpdateChoice(String updateChoice) {

        try {

            // A missing file or a null iniFile makes this constructor throw, and the catch then
            // returns false.
            InputStream iniStream = new FileInputStream(iniFile);
            Properties prop;
            Properties newprop;

            Enumeration propNames = null;

            if (iniFile.exists()) {

                prop = new Properties();
                newprop = new Properties();

                // Reads what is on disk now rather than configFile, so the rewrite keeps the
                // file's current keys and changes only SHOW_UPDATE.
                prop.load(iniStream);
                propNames = prop.propertyNames();
                iniStream.close();

                String key = null;
                String value = null;

                // Copies every existing key, then sets SHOW_UPDATE, adding it when the file has
                // none.
                while (propNames.hasMoreElements()) {
                    key = propNames.nextElement().toString();
                    value = prop.getProperty(key);
                    newprop.put(key, value);
                }
                newprop.put("SHOW_UPDATE", updateChoice);

                // Opening the stream truncates the file before the copied set is written back. Key
                // order and any comments in the old file are not kept, and the header comment is
                // empty.
                OutputStream outStream = new FileOutputStream(iniFile);
                newprop.store(outStream, "");
                outStream.close();

                return true;
            }

            return true;

        } catch (Exception ex) {
            Throwable t = new Throwable("Akia.ini yaz\u0131lamad\u0131: " + ex);
            return false;
        }

    }

    /**
     * 
     * @param pinPolicyChoice
     * @return If write INI file successful
     */
    public static boolean setPINPolicyChoice(String pinPolicyChoice) {

        try {

            InputStream iniStream = new FileInputStream(iniFile);
            Properties prop;
            Properties newprop;

            Enumeration propNames = null;

            if (iniFile.exists()) {

                prop = new Properties();
                newprop = new Properties();

                prop.load(iniStream);
                propNames = prop.propertyNames();
                iniStream.close();

                String key = null;
                String value = null;

                while (propNames.hasMoreElements()) {
                    key = propNames.nextElement().toString();
                    value = prop.getProperty(key);
                    newprop.put(key, value);
                }
                // Same copy rule as setUpdateChoice: an absent SHOW_PINPOLICY key is added.
                newprop.put("SHOW_PINPOLICY", pinPolicyChoice);

                OutputStream outStream = new FileOutputStream(iniFile);
                // Unlike setUpdateChoice, this store writes the comments text as the header, so
                // every save by this method puts the settings description back into the file.
                newprop.store(outStream, comments);
                outStream.close();

                return true;
            }

            return true;

        } catch (Exception ex) {
            Throwable t = new Throwable("Akia.ini yaz\u0131lamad\u0131: " + ex);
            return false;
        }

    }

}
