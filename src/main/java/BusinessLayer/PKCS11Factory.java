package BusinessLayer;

import java.lang.reflect.Field;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import sun.security.pkcs11.wrapper.PKCS11;

/**
 * PKCS11 Wrapper class factory pattern
 */
public class PKCS11Factory {

    private PKCS11Factory() {
    }

    public static boolean isPKCS11dllExist = true;

    public enum OSType {

        Windows, Linux
    };
    public static String OS = null;

    /**
     * 
     * @return instance of PKCS11 class
     */
    public static synchronized PKCS11 getInstance() {

        // Created lazily. A load failure is logged, and this returns null until a later call
        // succeeds.
        if (instance == null && isPKCS11dllExist) {
            try {

                instance = PKCS11.getInstance(Paths.pathsMap.get(Paths.pathClass.AKISP11_path), "C_GetFunctionList", null, false);

            } catch (Exception ex) {
                Logger.getLogger(PKCS11Factory.class.getName()).log(Level.SEVERE, null, ex);
            }

            isPKCS11dllExist = true;
        }
        return instance;
    }

    /**
     * Renew instance of PKCS11 by removing the akis library from the PKCS11 module map,
     * finalizing the old instance, registering a new SunPKCS11 provider and loading the library again.
     */
    public static synchronized void renewInstance() {

        Paths.setPaths();

        // Minimal SunPKCS11 configuration with a provider name and the module path.
        String pkcs11config = "name=SmartCard\n" + "library=" + Paths.pathsMap.get(Paths.pathClass.AKISP11_path) + "\n";

        // "--" marks inline configuration text rather than a file name.
        Provider pkcs = Security.getProvider("SunPKCS11").configure("--" + pkcs11config);

        Map moduleMap = new HashMap<String, PKCS11>();

        // remove akisp11 dll path from map.
        try {
            // PKCS11.getInstance caches modules by library path. Removing the entry forces the
            // next getInstance to load the module afresh. The field is static, so the object
            // passed to get is ignored.
            Field field = PKCS11.class.getDeclaredField("moduleMap");
            field.setAccessible(true);
            moduleMap = (Map) field.get(pkcs);
            moduleMap.remove(Paths.pathsMap.get(Paths.pathClass.AKISP11_path));
        } catch (Exception nse) {
        }

        try {

            if (instance != null) {
                try {
                    // The old instance is finalized before the replacement is loaded.
                    instance.C_Finalize(null);
                } catch (Throwable ex) {
                    Logger.getLogger(PKCS11Factory.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            // Security.addProvider returns -1 without replacing anything if a provider of the same
            // name is already installed.
            Security.addProvider(pkcs);
            instance = PKCS11.getInstance(Paths.pathsMap.get(Paths.pathClass.AKISP11_path), "C_GetFunctionList", null, false);

        } catch (Exception ex) {
            // The finalized instance is not kept: getInstance loads the module again.
            instance = null;
            Logger.getLogger(PKCS11Factory.class.getName()).log(Level.SEVERE, null, ex);
        }

        isPKCS11dllExist = true;
    }

    public static void setInstance(PKCS11 ins) {
        instance = ins;
    }
    private static PKCS11 instance = null;
}
