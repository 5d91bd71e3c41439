/*
 * Lists smart card middleware entries from the Windows registry by running the reg query command
 * against the local machine, addressed as \\ComputerName, and parsing its text output line by
 * line. Each public method collects matching lines into a one-column, non-editable JTable, or into
 * a single empty cell when the command fails or nothing matches. getAkisPackageVersion also stores
 * the found version in AKiSPackageVersion, which Paths.setPaths reads right after calling it.
 * Parsing relies on fixed character offsets into the output, and in most methods end of stream
 * surfaces as a caught NullPointerException.
 */
package BusinessLayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

public class Registry {
    
    /**
     * Stays "" until getAkisPackageVersion finds a matching line; a later call that finds nothing
     * leaves the previous value in place.
     */
    public static String AKiSPackageVersion = "";
    
    /**
     * Closes the reader over a query's output and ends the query process.
     */
    private static void close(BufferedReader stdInput, Process p) {
        try {
            stdInput.close();
        } catch (Exception e) {
        }
        // The process is destroyed even when closing the reader throws.
        p.destroy();
    }

    public static JTable getSmartCardList() {
        
        Process p = null;
        BufferedReader stdInput = null;
        String line = null;
        Object[][] data = null;
        List<String> readersList = new ArrayList<String>();
        String[] ColumnNames = {"Kayıtlı AKiS Kartlar"};
        
        // With the leading space this yields commands such as reg query
        // \\HOST\HKEY_LOCAL_MACHINE\...; if ComputerName is unset the host part becomes null.
        String compName = " \\\\";
        compName = compName + System.getenv("ComputerName");
          
        String command = "reg query" + compName + "\\HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Cryptography\\Calais\\SmartCards /s";
        
        try {
            // If exec throws, stdInput stays null, reading is skipped and the table gets one empty
            // cell.
            p = Runtime.getRuntime().exec(command);
            stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
        }
        catch (Exception e) {
            
        }
        if (stdInput != null) {
            
            do {
                try {                   
                    // At end of stream readLine returns null and line.contains throws a
                    // NullPointerException. The catch swallows it, and the while condition then
                    // ends the loop.
                    line = stdInput.readLine();
                    if (line.contains("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Cryptography\\Calais\\SmartCards")) {
                        if (line.contains("AKIS") || line.contains("UKIS")||line.contains("AKiS") || line.contains("UKiS")) {                          
                            // Keeps the text after the first 69 characters of the key header. A
                            // shorter line throws, is caught, and the loop reads on.
                            readersList.add(line.substring(69));
                            // Adds the value lines under the matched key until the blank line
                            // printed between keys, turning each tab (code 9) into "  :  ". If the
                            // stream ends first, equals on null throws and the outer loop stops.
                            while (!(line = stdInput.readLine()).equals("")) {
                                char ch = 9;
                                line = line.replaceAll(String.valueOf(ch), "  :  ");
                                readersList.add(line);
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    
                    int i=0;
                }
            }
            while(line != null);
            close(stdInput, p);
        }
        // Each list entry becomes one row; for example, a header and two value lines give a 3x1
        // table.
        if (readersList != null && readersList.size() > 0 ) {
            
            data = new Object[readersList.size()][1];
            
            for (int i = 0; i < readersList.size(); i++) {
                
                data[i][0] = readersList.get(i);
            }       
        }
        else {
            
            data = new Object[1][1];
            data[0][0] = "";
        }
        JTable cards = new JTable(data, ColumnNames);
        // Disabling the table blocks selection and editing, so it serves for display only.
        cards.setEnabled(false);
        cards.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return cards;
    }
    public static JTable getDriversList() {
        
        Process p = null;
        BufferedReader stdInput = null;
        String line = null;
        Object[][] data = null;
        List<String> readersList = new ArrayList<String>();
        String[] ColumnNames = {"Kayıtlı Kart Okuyucu Sürücüleri"};
        
        String compName = " \\\\";
        compName = compName + System.getenv("ComputerName");
          
        // Without /s, only the direct subkeys of Readers are listed.
        String command = "reg query" + compName + "\\HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Cryptography\\Calais\\Readers";
        
        try {
            p = Runtime.getRuntime().exec(command);
            stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
        }
        catch (Exception e) {
            
        }
        if (stdInput != null) {
            
            do {
                try {     
                    line = stdInput.readLine();
                    if(line != null){
                        // Matching is case-sensitive, so only lines containing Card with that
                        // capitalization are kept, from offset 66 onward.
                        if (line.contains("Card")) {
                            readersList.add(line.substring(66));
                        } 
                    }        
                } 
                catch (Exception e) {
                    
                }
            } 
            while (line != null);
            close(stdInput, p);
        }
        if (readersList != null && readersList.size() > 0) {
            
            data = new Object[readersList.size()][1];
            
            for (int i = 0; i < readersList.size(); i++) {
                
                data[i][0] = readersList.get(i);
            }
            
        } 
        else {
            
            data = new Object[1][1];
            data[0][0] = "";
        }
        JTable readers = new JTable(data, ColumnNames);
        readers.setEnabled(false);
        readers.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return readers;
    }
    public static JTable getProvidersList() {
        
        Process p = null;
        BufferedReader stdInput = null;
        String line = null;
        Object[][] data = null;
        List<String> readersList = new ArrayList<String>();
        String[] ColumnNames = {"Kayıtlı Servis Sağlayıcılar"};
        
        String compName = " \\\\";
        compName = compName + System.getenv("ComputerName");
          
        String command = "reg query" + compName + "\\HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Cryptography\\Defaults\\Provider /s";
        
        try {
            p = Runtime.getRuntime().exec(command);
            stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
        }
        catch (Exception e) {
            
        }
        if (stdInput != null) {
            
            do {
                try {       
                    line = stdInput.readLine();
                    // Matches only upper-case AKIS or UKIS, unlike the four spellings accepted for
                    // smart cards, and treats any matching line as a key header.
                    if (line.contains("AKIS") || line.contains("UKIS")) {                       
                        readersList.add(line.substring(69));
                        // Collects value lines up to the next blank one, as getSmartCardList does.
                        while (!(line = stdInput.readLine()).equals("")) {
                            char ch = 9;
                            line = line.replaceAll(String.valueOf(ch), "  :  ");
                            readersList.add(line);
                        }
                    }
                } 
                catch (Exception e) {
                    
                }
            } 
            while(line != null);
            close(stdInput, p);
        }
        if (readersList != null && readersList.size() > 0) {
            
            data = new Object[readersList.size()][1];
            
            for (int i = 0; i < readersList.size(); i++) {
                
                data[i][0] = readersList.get(i);
            }
        } 
        else {
            
            data = new Object[1][1];
            data[0][0] = "";
        }
        JTable readers = new JTable(data, ColumnNames);
        readers.setEnabled(false);
        readers.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return readers;
    }
    
    public static JTable getAkisPackageVersion() {
        
        Process p = null;
        BufferedReader stdInput = null;
        String line = null;
        Object[][] data = null;
        String[] ColumnNames = {"Kayıtlı Akis Yönetici Paketi"};
        
        String compName = " \\\\";
        compName = compName + System.getenv("ComputerName");

        String command = "reg query" + compName + "\\HKEY_LOCAL_MACHINE\\SOFTWARE\\Classes\\Installer\\Products /s";
        
        try {
            p = Runtime.getRuntime().exec(command);
            stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
        }  
        catch (Exception e) {
            
        }
        if (stdInput != null) {
            
            do {
                try {
                    line = stdInput.readLine();
                    // Stops at the first line containing AKIS. break leaves line non-null, while
                    // reaching end of stream leaves it null, and that choice selects the branch
                    // below.
                    if (line.contains("AKIS")) {
                        break;
                    }
                } 
                catch (Exception e) {
                   
                }
            }
            while(line != null); 
            close(stdInput, p);
        }
        if (line != null) {
            
            data = new Object[1][1];
            // The version is the last space-separated token of the matched line; Paths.setPaths
            // splits AKiSPackageVersion on spaces to recover this token.
            String[] temp = line.split(" ");
            data[0][0] = "AKiS Yönetici " + temp[temp.length-1];      
            AKiSPackageVersion = data[0][0].toString();
        }
        else {
            
            data = new Object[1][1];
            data[0][0] = "";           
        }
        JTable readers = new JTable(data, ColumnNames);
        readers.setEnabled(false);
        readers.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return readers;
    }    
}
