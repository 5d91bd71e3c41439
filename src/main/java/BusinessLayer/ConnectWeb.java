/*
 * Looks up the newest package version on the card vendor's web site in one of two ways: by
 * scanning an HTML support page line by line, or by parsing an XML feed. In the XML route, it
 * picks the first paket element whose os attribute fits the running platform, checked through
 * JNA's Platform.isWindows. Both methods block on the network, return a string when they find a
 * match, and return null when nothing matches or an exception is caught and logged.
 */
package BusinessLayer;

import GUILayer.CommonGUIParameters;

import com.sun.jna.Platform;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConnectWeb {

    public static String getAkisUpdatefromHtml() {
        CommonGUIParameters.getInstance().showInfoMessage("Trying yo connect to internet");
        try {
            URL akisURL = new URL("http://www.cardvendor.example/tr/destek.html");

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(akisURL.openStream()));

            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                // Lines without the marker are skipped, and the first line that has it ends the
                // loop with a return.
                int index = inputLine.indexOf("Last Version:");
                if (index == -1) {
                    continue;
                }

                String paket = inputLine.substring(index);
                String[] temp = paket.split(" ");
                return temp[0];
            }

            in.close();
        } catch (Exception ex) {
            Logger.getLogger(ConnectWeb.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static String getAkisUpdatefromXml() {
        try {
            URL akisURL = new URL("http://www.cardvendor.example/version.xml");

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // the downloaded file may not pull in external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = null;
            try {
                // Any parse or stream failure is logged and ends the method with null. The URL
                // string is passed as the system ID, so relative references resolve against it.
                doc = db.parse(akisURL.openStream(), akisURL.toString());
            } catch (Exception e) {
                CommonGUIParameters.logger.log(Level.SEVERE, e.toString());
                return null;
            }
            doc.getDocumentElement().normalize();

            doc.getDocumentElement().getNodeName();

            // Elements are checked in document order. An element with no os attribute makes
            // getNamedItem return null, and the NullPointerException that follows is caught by the
            // outer handler, so the method returns null.
            NodeList list = doc.getElementsByTagName("paket");
            for (int i = 0; i < list.getLength(); i++) {

                Node n = list.item(i);
                NamedNodeMap at = n.getAttributes();

                if (Platform.isWindows() && (at.getNamedItem("os").toString()).contains("windows")) {


                    // Deal with the response.
                    String update = n.getTextContent();
                    try {
                        // Windows: text with at least three dot-separated parts becomes a display
                        // name built from the second and third parts, for example "1.4.2" gives
                        // "AKiS Yönetici (4.2)". Shorter text is returned as it is.
                        String[] tokens = update.split("\\.");
                        String lastPackage = update;

                        //paket ismini akis yoneticiye uydur
                        if (tokens != null && tokens.length >= 3 && tokens[1] != null && tokens[2] != null) {
                            lastPackage = "AKiS Yönetici (" + tokens[1].toString() + "." + tokens[2].toString() + ")";
                        }

                        return lastPackage;
                    } catch (Exception e) {
                        CommonGUIParameters.logger.log(Level.SEVERE, "parse exception: " + e.toString());
                    }
                }
                if (!Platform.isWindows() && (at.getNamedItem("os").toString()).contains("linux")) {
                    // Deal with the response.
                    String update = n.getTextContent();
                    try {
                        String[] tokens = update.split("\\.");
                        String eliminatedUpdate = "";

                        //paket ismini akis yoneticiye uydur
                        if (tokens.length > 1 && (tokens[0].length() > 0) && (tokens[1].length() > 0)) {
                            eliminatedUpdate = String.valueOf(tokens[0].charAt(tokens[0].length() - 1)) + ".";
                            eliminatedUpdate = (eliminatedUpdate) + (tokens[1]);
                            return eliminatedUpdate;
                        } else {
                            return update;
                        }
                    } catch (Exception e) {
                        CommonGUIParameters.logger.log(Level.SEVERE, "parse exception: " + e.toString());
                    }
                }

            }
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            Logger.getLogger(ConnectWeb.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

}
