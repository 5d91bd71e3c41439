package GUILayer;

import DataLayer.AkisKey;
import DataLayer.AkisObject;
import DataLayer.DFHeader;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import javax.smartcardio.CardTerminal;
import javax.swing.JOptionPane;

/**
 * Shared user-interface state and the notification bus of the program. The observers (PanelMain
 * and PanelLeftMenu) ignore the notification argument and dispatch on changedObjectName, so every
 * notifying setter stores its value, sets that name and notifies on the calling thread, even when
 * the value did not change.
 */
public class CommonGUIParameters extends Observable {

    private static final CommonGUIParameters instance = new CommonGUIParameters();

    public static ResourceBundle languages;
    public static Logger logger = Logger.getLogger("AkiaLog");
    public static int logLevel = 0;
    public static List<CardTerminal> cardTerminalList = new ArrayList<CardTerminal>();
    public static PanelMain mainPanel;
    /** Name of the last change; read by the observers' update methods. */
    public static String changedObjectName = "";

    /** Index into CardReaderList.readers; -1 means no reader is selected. */
    public static int selectedReaderIndex = -1;
    public static int currentState = 0;
    public static DFHeader selectedApplication;
    public static AkisObject selectedCardObject;
    public static DFHeader selectedFile;
    public static AkisKey selectedKey;
    /** true: the login button is in login mode; false: logged in. */
    public static boolean kartaGir = true;
    public static String PIN;
    public static boolean changePIN;
    public static boolean changePUK;
    public static boolean isStatus44;
    public static boolean isNewFiletoView;
    /** 0 hex, 1 ascii. */
    public static int HexorAscii = 0;
    public static int readFileSize;
    public static boolean rePaint;
    public static boolean showWaitIcon;
    /** true when the right part of the main frame is open. */
    public static boolean ejectRigthPart;
    public static URL URLprocessIcon;

    // Which panel is shown on the left (L_) and on the right (R_); one per side.
    public static boolean L_CV, L_AV, L_FV;
    public static boolean R_RB, R_DF, R_OF, R_CF, R_CP, R_RF, R_AI;

    public static String baslik_str = "";
    public static String serial_str = " - ";
    public static String phase_str = " - ";
    public static String version_str = " - ";
    public static String manufacturer_str = " - ";
    public static String pkcs15_str = " - ";
    public static String pkcs15_str2 = " - ";
    public static String icao_str = " - ";
    public static String application_str = " - ";
    public static String cardReader_str = " - ";
    public static String DF_ID = " - ";
    public static String DF_type = " - ";
    public static String DF_isim = " - ";
    public static byte DF_erisim;
    public static String OF_ID = " - ";
    public static String OF_type = " - ";
    public static String OF_isim = " - ";
    public static String OF_serial = " - ";

    private CommonGUIParameters() {
    }

    public static CommonGUIParameters getInstance() {
        return instance;
    }

    /** Sets the name and notifies the observers on the calling thread. */
    private void notifyChange(String name) {
        changedObjectName = name;
        setChanged();
        notifyObservers(name);
    }

    public void showWarningMessage(String message) {
        JOptionPane.showMessageDialog(mainPanel, message, languages.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    }

    public void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(mainPanel, message, languages.getString("Error"), JOptionPane.ERROR_MESSAGE);
    }

    public void showInfoMessage(String message) {
        JOptionPane.showMessageDialog(mainPanel, message, languages.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * @return 0 for yes, 1 for no, -1 when the dialog is closed
     */
    public int showConfirmationDialog(String message) {
        return JOptionPane.showConfirmDialog(mainPanel, message, languages.getString("Confirmation"), JOptionPane.YES_NO_OPTION);
    }

    public void setSelectedReaderIndex(int index) {
        selectedReaderIndex = index;
        notifyChange("setSelectedReaderIndex");
    }

    public void setCurrentState(int state) {
        currentState = state;
        notifyChange("currentState");
    }

    public void setSelectedApplication(DFHeader application) {
        selectedApplication = application;
        notifyChange("selectedApplication");
    }

    public void setKartaGir(boolean loginMode) {
        kartaGir = loginMode;
        notifyChange("kartaGir");
    }

    public void setHexorAscii(int hexOrAscii) {
        HexorAscii = hexOrAscii;
        notifyChange("HexorAscii");
    }

    public void setWaitIcon(boolean show) {
        showWaitIcon = show;
        notifyChange("showWaitIcon");
    }

    public void setEjectRigthPart(boolean open) {
        ejectRigthPart = open;
        notifyChange("ejectRigthPart");
    }

    /**
     * Asks every registered PanelLeftMenu to lock itself: its update disables the slider, calls
     * its own lockButtons and repaints. It needs no reference to the menu and does nothing while
     * no menu is registered. PanelLeftMenu.lockButtons instead disables the menu's buttons
     * directly; the menu's constructor calls it as well, because the menu is not an observer yet.
     */
    public void lockLeftMenu() {
        notifyChange("lockLeftMenu");
    }

    public void unlockLeftMenu() {
        notifyChange("unlockLeftMenu");
    }

    public void lockMainFrame(boolean lock) {
        notifyChange(lock ? "lockMainFrame" : "unlockMainFrame");
    }

    public void revealPrivateObjects() {
        notifyChange("revealPrivateObjects");
    }

    public void hidePrivateObjects() {
        notifyChange("hidePrivateObjects");
    }

    public void setBaslik_str(String title) {
        baslik_str = title;
        notifyChange("baslik_str");
    }

    public void setSerial_str(String serial) {
        serial_str = serial;
        notifyChange("serial_str");
    }

    public void setVersion_str(String version) {
        version_str = version;
        notifyChange("version_str");
    }

    public void setManufacturer_str(String manufacturer) {
        manufacturer_str = manufacturer;
        notifyChange("manufacturer_str");
    }

    public void setPkcs15_str(String loaded, String state) {
        pkcs15_str = loaded;
        pkcs15_str2 = state;
        notifyChange("pkcs15_str");
    }

    /** Takes the text from selectedApplication. */
    public void setApplication_str() {
        application_str = selectedApplication == null ? " - " : selectedApplication.toString();
        notifyChange("application_str");
    }

    public void setDF_ID(String id) {
        DF_ID = id;
        notifyChange("DF_ID");
    }

    public void setDF_type(String type) {
        DF_type = type;
        notifyChange("DF_type");
    }

    public void setDF_isim(String name) {
        DF_isim = name;
        notifyChange("DF_isim");
    }

    public void setDF_erisim(byte access) {
        DF_erisim = access;
        notifyChange("DF_erisim");
    }

    public void setOF_ID(String id) {
        OF_ID = id;
        notifyChange("OF_ID");
    }

    public void setOF_type(String type) {
        OF_type = type;
        notifyChange("OF_type");
    }

    public void setOF_isim(String name) {
        OF_isim = name;
        notifyChange("OF_isim");
    }

    // No observer shows the values below, so they are only stored.

    public void setPhase_str(String phase) {
        phase_str = phase;
    }

    public void setIcao_str(String icao) {
        icao_str = icao;
    }

    public void setCardReader_str(String reader) {
        cardReader_str = reader;
    }

    public void setOF_serial(String serial) {
        OF_serial = serial;
    }

    public void setLoadingGIF() {
        URLprocessIcon = CommonGUIParameters.class.getResource("/BusinessLayer/Resimler/loading.gif");
    }

    // Panel flags: set after the panel is shown, without notification.

    public void setL_CV() {
        L_CV = true;
        L_AV = false;
        L_FV = false;
    }

    public void setL_AV() {
        L_CV = false;
        L_AV = true;
        L_FV = false;
    }

    public void setL_FV() {
        L_CV = false;
        L_AV = false;
        L_FV = true;
    }

    public void setR_RB() {
        clearRight();
        R_RB = true;
    }

    public void setR_DF() {
        clearRight();
        R_DF = true;
    }

    public void setR_OF() {
        clearRight();
        R_OF = true;
    }

    public void setR_CF() {
        clearRight();
        R_CF = true;
    }

    public void setR_CP() {
        clearRight();
        R_CP = true;
    }

    public void setR_RF() {
        clearRight();
        R_RF = true;
    }

    public void setR_AI() {
        clearRight();
        R_AI = true;
    }

    /** Clears every right-side flag. */
    private void clearRight() {
        R_RB = false;
        R_DF = false;
        R_OF = false;
        R_CF = false;
        R_CP = false;
        R_RF = false;
        R_AI = false;
    }
}
