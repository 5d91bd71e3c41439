/*
 * Builds a table of install, library and log locations for the smart card middleware, keyed by the
 * string values in pathClass, and writes it to the log. setPaths first seeds every key with an
 * empty string. It then fills the keys from environment variables and the package version that
 * Registry reads on Windows, or from fixed Unix locations on other platforms. pathList records key
 * order so recordPaths can print the entries in a stable, aligned layout. setPaths must run before
 * recordPaths, or the log shows only its header and footer; many values are built from earlier
 * ones, so the order of the puts matters.
 */
package BusinessLayer;

import GUILayer.CommonGUIParameters;

import com.sun.jna.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Paths {
    
    /**
     * Keys are the string values held in pathClass, not the field names. Values are the paths.
     */
    public static HashMap<String, String> pathsMap = new HashMap<String, String>();
    
    /**
     * Keys in the order setPaths added them, since the HashMap keeps no order. Each setPaths call
     * appends all sixteen keys again, so a second call makes recordPaths print every entry twice.
     */
    private static List<String> pathList = new ArrayList<String>();
    
    public static class pathClass {
        
        /**
         * Matches the sixteen key fields that follow.
         */
        public static int numberOfPaths = 16;

        /**
         * The value is "dll_path", so this entry is stored and logged under that text, not under
         * the field name.
         */
        public static String system32           = "dll_path";
        public static String programFiles_path  = "programFiles_path";
        public static String akis_path          = "akis_path";
        public static String akisTrace_path     = "akisTrace_path";
        public static String AKISP11_path       = "AKISP11_path";
        public static String AKISCSP_path       = "AKISCSP_path";
        public static String AKISCSPsig_path    = "AKISCSPsig_path";
        public static String akia_path          = "akia_path";
        public static String akiaJar_path       = "akiaJar_path";
        public static String akisLog_path       = "akisLog_path";
        public static String akiaIni_path       = "akiaIni_path";
        public static String akiaLog_path       = "akiaLog_path";
        public static String akis_linux_version = "akis_linux_version";
        public static String AKISP11_fileName   = "AKISP11_fileName";
        public static String AKISCSP_fileName   = "AKISCSP_fileName";
        public static String AKISCSPsig_fileName= "AKISCSPsig_fileName";
    }
    /**
     * Seeding every key with "" first means keys the chosen platform branch never sets, such as
     * akis_linux_version on Windows, map to an empty string rather than null, and each key lands
     * in pathList once per call.
     */
    public static void setPaths(){
        
        pathsMap.put(pathClass.system32,"");
        pathList.add(pathClass.system32);
        
        pathsMap.put(pathClass.programFiles_path,"");
        pathList.add(pathClass.programFiles_path);
        
        pathsMap.put(pathClass.akis_path,"");
        pathList.add(pathClass.akis_path);
        
        pathsMap.put(pathClass.akisTrace_path,"");
        pathList.add(pathClass.akisTrace_path);
        
        pathsMap.put(pathClass.AKISP11_path,"");
        pathList.add(pathClass.AKISP11_path);
        
        pathsMap.put(pathClass.AKISCSP_path,"");
        pathList.add(pathClass.AKISCSP_path);
        
        pathsMap.put(pathClass.AKISCSPsig_path,"");
        pathList.add(pathClass.AKISCSPsig_path);
        
        pathsMap.put(pathClass.akia_path,"");
        pathList.add(pathClass.akia_path);
        
        pathsMap.put(pathClass.akiaJar_path,"");
        pathList.add(pathClass.akiaJar_path);
        
        pathsMap.put(pathClass.akisLog_path,"");
        pathList.add(pathClass.akisLog_path);
        
        pathsMap.put(pathClass.akiaIni_path,"");
        pathList.add(pathClass.akiaIni_path);
        
        pathsMap.put(pathClass.akiaLog_path,"");
        pathList.add(pathClass.akiaLog_path);
        
        pathsMap.put(pathClass.akis_linux_version,"");
        pathList.add(pathClass.akis_linux_version);
        
        pathsMap.put(pathClass.AKISP11_fileName,"");
        pathList.add(pathClass.AKISP11_fileName);
        
        pathsMap.put(pathClass.AKISCSP_fileName,"");
        pathList.add(pathClass.AKISCSP_fileName);
        
        pathsMap.put(pathClass.AKISCSPsig_fileName,"");
        pathList.add(pathClass.AKISCSPsig_fileName);
        
        if(Platform.isWindows()){
            // If winDir is unset, System.getenv returns null and string concatenation gives
            // "null\system32"; the same holds for the other variables read below.
            String path = System.getenv("winDir") + "\\" + "system32" ;
            
            pathsMap.put(pathClass.system32,path);
            
            pathsMap.put(pathClass.programFiles_path, System.getenv("ProgramFiles"));
            
            // Derived from programFiles_path, so it must follow the put above; akia_path and
            // akiaJar_path chain from it in turn.
            pathsMap.put(pathClass.akis_path,pathsMap.get(pathClass.programFiles_path) + "\\AKIS");
            
            pathsMap.put(pathClass.akisLog_path,System.getenv("SystemDrive") +"\\AkisLog");

            // akisTrace_path, akiaIni_path and akiaLog_path are all built from akisLog_path, so
            // that key must be set before them.
            pathsMap.put(pathClass.akisTrace_path, pathsMap.get(pathClass.akisLog_path) + "\\AkisTrace.txt");
            
            pathsMap.put(pathClass.AKISP11_path,pathsMap.get(pathClass.system32) + "\\akisp11.dll");
            
            pathsMap.put(pathClass.AKISCSP_path,pathsMap.get(pathClass.system32) + "\\akiscsp.dll");
            
            pathsMap.put(pathClass.AKISCSPsig_path,pathsMap.get(pathClass.system32) + "\\akiscsp.sig");
            
            pathsMap.put(pathClass.akia_path, pathsMap.get(pathClass.akis_path) + "\\AKiA");
            
            pathsMap.put(pathClass.akiaJar_path, pathsMap.get(pathClass.akia_path) + "\\AKiA.jar");
            
            pathsMap.put(pathClass.akiaIni_path, pathsMap.get(pathClass.akisLog_path) + "\\akia.ini");
            
            pathsMap.put(pathClass.akiaLog_path, pathsMap.get(pathClass.akisLog_path) + "\\AkiaLog.log");
            
            pathsMap.put(pathClass.AKISP11_fileName,"akisp11.dll");
            
            pathsMap.put(pathClass.AKISCSP_fileName,"akiscsp.dll");
            
            pathsMap.put(pathClass.AKISCSPsig_fileName,"akiscsp.sig");
            
            // Runs a registry query and, when a line containing AKIS is found, sets
            // Registry.AKiSPackageVersion to a prefix plus that line's last space-separated token;
            // the returned table is not used here.
            Registry.getAkisPackageVersion();
            
            // If no line was found the field stays "", split yields one empty token, and the
            // charAt calls below throw inside the try, which leaves the log paths unchanged.
            String[] temp = Registry.AKiSPackageVersion.split(" ");
            
            // Registry appended the version after a space, so the last token is that version text.
            String version = temp[temp.length-1];
                            
            if(Registry.AKiSPackageVersion != null){
                
                try{
                    
                    // Integer.valueOf receives each char widened to its character code, so 49, 51
                    // and 54 are the codes of '1', '3' and '6'. The three tests are independent:
                    // in "v1.25" the chars at 1, 3 and 4 are '1', '2', '5', all within bounds, so
                    // the branch runs; in "v2.00" the '2' exceeds 49 and it does not. A token
                    // under five chars throws and is ignored.
                    if(Integer.valueOf(version.charAt(1)) <= 49 && Integer.valueOf(version.charAt(3)) <= 51 && Integer.valueOf(version.charAt(4)) <= 54){
                        
                        // Only akiaLog_path is rebuilt from the new location; akisTrace_path and
                        // akiaIni_path keep the SystemDrive-based values computed earlier.
                        pathsMap.put(pathClass.akisLog_path, System.getenv("SystemRoot") +"\\AkisCSP");
                        
                        pathsMap.put(pathClass.akiaLog_path, pathsMap.get(pathClass.akisLog_path) + "\\AkiaLog.log");
                    }
                }
                catch(Exception e){
                    // do nothing
                }
            }
        }
        else{

            // Set before AKISP11_path, which is built from it below.
            pathsMap.put(pathClass.AKISP11_fileName, "libakisp11.so");
            
            pathsMap.put(pathClass.AKISCSP_fileName, "");
            
            pathsMap.put(pathClass.AKISCSPsig_fileName, "");
            
            pathsMap.put(pathClass.AKISCSP_path, "");
            
            pathsMap.put(pathClass.AKISCSPsig_path, "");
            
            pathsMap.put(pathClass.programFiles_path, "");
            
            pathsMap.put(pathClass.akis_path, "");
            
            // On this branch the key named system32 holds the library folder, giving AKISP11_path
            // the value /usr/lib/libakisp11.so.
            pathsMap.put(pathClass.system32,"/usr/lib");
            
            pathsMap.put(pathClass.akia_path, "/usr/share/akia");
            
            pathsMap.put(pathClass.akiaJar_path, pathsMap.get(pathClass.akia_path)+"/akia.jar");
            
            // Here akis_linux_version holds a file location, not a version string.
            pathsMap.put(pathClass.akis_linux_version, pathsMap.get(pathClass.akia_path)+"/version.txt");
            
            pathsMap.put(pathClass.akisLog_path, "/var/log/akis");
            
            pathsMap.put(pathClass.akiaLog_path, pathsMap.get(pathClass.akisLog_path)+"/AkiaLog.log");
            
            pathsMap.put(pathClass.AKISP11_path, pathsMap.get(pathClass.system32)+"/"+pathsMap.get(pathClass.AKISP11_fileName));
            
            pathsMap.put(pathClass.akiaIni_path,"/etc/akis/akia.conf");
            
            // On this branch akisTrace_path points at a configuration file.
            pathsMap.put(pathClass.akisTrace_path,"/etc/akis/akis.conf");
        }
    }
    
    /**
     * Each log line pairs a key text, padded through Conversions.padLeft to a common width, with
     * its current value, in pathList order.
     */
    public static void recordPaths(){

        String pathsLog = "\n--------------------------------\n";
        pathsLog = pathsLog.concat("PATHS:\n\n");
        
        int maxLen = 0;
        for(int i=0; i<pathList.size(); i++){
            
            if(maxLen < pathList.get(i).length()){
                
                maxLen = pathList.get(i).length();
            }
        }
        // The width is the longest key plus five. The longest key text, AKISCSPsig_fileName, has
        // 19 characters, so the width is 24.
        maxLen = maxLen + 5;
        
        for(int i=0; i<pathList.size(); i++){
            
            String pathName = Conversions.padLeft(pathList.get(i),' ',maxLen); 
            pathName = pathName + " :     ";
            
            // A key with no map entry would print as "null"; after setPaths every listed key holds
            // at least "".
            pathsLog = pathsLog.concat(pathName + pathsMap.get(pathList.get(i)) + "\n");
        }
        pathsLog = pathsLog.concat("\n--------------------------------\n");
        
        // The whole block is sent as a single info message.
        CommonGUIParameters.logger.info(pathsLog);
    }
}
