/*
 * Shows one Swing form that changes a smart card's PIN or PUK, or unblocks its PIN, depending on
 * global flags and state in CommonGUIParameters. The constructor reads the current state code and
 * selected application to pick the field labels and decide whether the extra system PIN field is
 * visible. When OK is pressed, the handler validates the entries and calls one of three families
 * of AKiSFunctions operations. Which family is used depends on whether the application is "3f00",
 * whether the state is 21, 22 or 23, or neither. It then maps the integer result to a message, may
 * refresh card and PKCS#11 session state, and finally blanks the password fields.
 */
package GUILayer;

import BusinessLayer.AKiSFunctions;
import BusinessLayer.Conversions;
import BusinessLayer.PKCS11Factory;
import BusinessLayer.PKCS11Functions;
import BusinessLayer.PinPolicy;

import DataLayer.CardReaderList;
import DataLayer.ErrorCodes;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import javax.smartcardio.CardException;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

/**
 * Form panel whose labels and system PIN field depend on CommonGUIParameters.currentState and
 * selectedApplication at construction time; those globals must be set before it is built.
 */
public class PanelChangePin extends javax.swing.JPanel {

    /**
     * Shared GUI singleton, fetched in the constructor; the handler calls
     * CommonGUIParameters.getInstance() directly instead of using this field.
     */
    public CommonGUIParameters cp;
    /**
     * Owning panel. The handler reads the typed PINs through mainPanel.pcp and calls
     * showRigthBrief on success, so it must be set before OK is pressed.
     */
    public PanelMain mainPanel;
    /**
     * Localized caption of the first field, which is old PIN, PUK or old PUK. It is reused in the
     * "must not be empty" warning and stays "" when the state code matches no branch in the
     * constructor.
     */
    String label1 = "";
    /**
     * Localized caption shared by both new-value fields, used in the mismatch warning; "" for
     * unmatched states.
     */
    String label2 = "";

    /**
     * Creates new form PanelChangePin
     */
    public PanelChangePin(PanelMain mainPanel) {

        // Components must exist before any of the setText calls below.
        initComponents();

        // Initial localized captions. Label_fid is blanked again a few lines below, and jLabel2 to
        // jLabel4 are overwritten by label1/label2, so these texts only remain for whatever the
        // later steps leave untouched.
        Label_fid.setText(CommonGUIParameters.languages.getString("Application"));
        jLabel2.setText(CommonGUIParameters.languages.getString("OldPIN"));
        jLabel3.setText(CommonGUIParameters.languages.getString("NewPIN"));
        jLabel4.setText(CommonGUIParameters.languages.getString("NewPIN"));
        Button_Tamam.setText(CommonGUIParameters.languages.getString("OK"));

        // This writes to the global UIManager defaults, so focus-follows-default-button applies to
        // every button created afterwards in the application, not just this one.
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
        Button_Tamam.requestFocusInWindow();

        // The focus InputMap in the look-and-feel defaults is shared by all buttons. Copying the
        // Space press/release actions onto Enter makes Enter activate whichever button has focus,
        // everywhere in the application.
        InputMap im = (InputMap) UIManager.getDefaults().get("Button.focusInputMap");
        Object pressedAction = im.get(KeyStroke.getKeyStroke("pressed Space"));
        Object releasedAction = im.get(KeyStroke.getKeyStroke("released Space"));

        im.put(KeyStroke.getKeyStroke("pressed Enter"), pressedAction);
        im.put(KeyStroke.getKeyStroke("released Enter"), releasedAction);

        // Hide the system PIN field by default; only the "3f00" application paths show it again.
        cp = CommonGUIParameters.getInstance();
        Label_fid.setText("");
        TextSistemPini.setVisible(false);
        // Pairs of state codes share captions: 51/21 give old PIN plus new PIN, 52/23 give PUK
        // plus new PIN, and 53/22 give old PUK plus new PUK. Any other code leaves both captions
        // "".
        if ((CommonGUIParameters.currentState == 51)
                || (CommonGUIParameters.currentState == 21)) {
            label1 = CommonGUIParameters.languages.getString("OldPIN");
            label2 = CommonGUIParameters.languages.getString("NewPIN");

        } else if ((CommonGUIParameters.currentState == 52)
                || (CommonGUIParameters.currentState == 23)) {
            label1 = CommonGUIParameters.languages.getString("PUK");
            label2 = CommonGUIParameters.languages.getString("NewPIN");

        } else if ((CommonGUIParameters.currentState == 53)
                || (CommonGUIParameters.currentState == 22)) {
            label1 = CommonGUIParameters.languages.getString("OldPUK");
            label2 = CommonGUIParameters.languages.getString("NewPUK");

        }

        // State 53 dereferences selectedApplication without a null check, so that state requires
        // an application to be selected.
        if ((CommonGUIParameters.currentState == 53)) {
            if (CommonGUIParameters.selectedApplication.toString().equals("3f00")) {
                Label_fid.setText(CommonGUIParameters.languages.getString("SystemPIN"));
                TextSistemPini.setVisible(true);
            } else {
                setLabel_fid(CommonGUIParameters.selectedApplication.toString());
            }
        }

        // Apply the captions chosen above to the old-value label and both new-value labels.
        jLabel2.setText(label1);
        jLabel3.setText(label2);
        jLabel4.setText(label2);

        if (CommonGUIParameters.selectedApplication != null) {

            if (((CommonGUIParameters.currentState == 21)
                    || (CommonGUIParameters.currentState == 23)
                    || (CommonGUIParameters.currentState == 22))) {

                Label_fid.setText("");
            } else {
                Label_fid.setText(CommonGUIParameters.selectedApplication.toString());
            }
        }
        // For state 53, this second call restores the SystemPIN caption and system PIN field
        // visibility that the block above may have replaced with the raw "3f00" text. The order
        // therefore matters: this call must come last.
        if (CommonGUIParameters.currentState == 53) {
            setLabel_fid(CommonGUIParameters.selectedApplication.toString());
        }
        this.mainPanel=mainPanel;
        // Fixed position and size inside the parent, independent of the preferred size set in
        // initComponents.
        this.setBounds(0, 0, 297, 177);

    }

    /**
     * For "3f00", shows the localized SystemPIN caption and reveals the system PIN field.
     * Otherwise it shows the given string and hides the field. A null argument throws
     * NullPointerException.
     */
    public void setLabel_fid(String Label_fid) {

        if (!Label_fid.equals("3f00")) {
            this.Label_fid.setText(Label_fid);
            TextSistemPini.setVisible(false);
        } else {
            this.Label_fid.setText(CommonGUIParameters.languages.getString("SystemPIN"));
            TextSistemPini.setVisible(true);
        }
    }

    /**
     * Same visibility rule as setLabel_fid, but taken from the global selectedApplication and
     * without touching the caption; it throws if no application is selected.
     */
    public void setTextSistemPini() {

        if (!CommonGUIParameters.selectedApplication.toString().equals("3f00")) {
            TextSistemPini.setVisible(false);
        } else {
            TextSistemPini.setVisible(true);
        }
    }

    /**
     * Builds the child components and their GroupLayout. The inner panel stacks four caption/field
     * rows, which are application/system PIN, old value, and the two new-value rows, with the OK
     * button right-aligned beneath them.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        Label_fid = new javax.swing.JLabel();
        TextSistemPini = new javax.swing.JPasswordField();
        TextEskiPin = new javax.swing.JPasswordField();
        TextYeniPin1 = new javax.swing.JPasswordField();
        TextYeniPin2 = new javax.swing.JPasswordField();
        jLabel2 = new javax.swing.JLabel();
        Button_Tamam = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();

        setBackground(new Color(192, 199, 212));
        setAutoscrolls(true);
        setPreferredSize(new java.awt.Dimension(283, 338));

        jPanel1.setBackground(new Color(192, 199, 212));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setPreferredSize(new java.awt.Dimension(290, 315));

        // Placeholder captions are replaced by localized text in the constructor.
        Label_fid.setText("Uygulama");

        TextSistemPini.setToolTipText("");
        TextSistemPini.setPreferredSize(new java.awt.Dimension(30, 23));

        TextEskiPin.setToolTipText("");
        TextEskiPin.setMinimumSize(new java.awt.Dimension(6, 25));
        TextEskiPin.setPreferredSize(new java.awt.Dimension(30, 23));

        TextYeniPin1.setToolTipText("");
        TextYeniPin1.setMinimumSize(new java.awt.Dimension(6, 25));
        TextYeniPin1.setPreferredSize(new java.awt.Dimension(30, 23));
        TextYeniPin2.setToolTipText("");
        TextYeniPin2.setMinimumSize(new java.awt.Dimension(6, 25));
        TextYeniPin2.setPreferredSize(new java.awt.Dimension(30, 23));

        jLabel2.setText("Eski Pin");

        Button_Tamam.setText("Tamam");
        Button_Tamam.setPreferredSize(new java.awt.Dimension(67, 20));
        // Routes button clicks, and Enter/Space via the remapped InputMap, to the OK handler.
        Button_Tamam.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_TamamActionPerformed(evt);
            }
        });

        jLabel3.setText("Yeni Pin");

        jLabel4.setText("Yeni Pin");

        // Each row pairs a caption (min 60 to 62 px, growable) with a field (min 175 px,
        // growable), so both stretch with the panel width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(Label_fid, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(TextSistemPini, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                .addComponent(Button_Tamam, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(TextEskiPin, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(TextYeniPin1, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addComponent(TextYeniPin2, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows are baseline-aligned, except the first new-value row, which uses a 2 px offset on
        // its caption. The button sits 23 px below the last row, with at least 142 px of trailing
        // space.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(TextSistemPini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(Label_fid))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(TextEskiPin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jLabel3))
                .addComponent(TextYeniPin1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(TextYeniPin2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4))
                .addGap(23, 23, 23)
                .addComponent(Button_Tamam, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(142, Short.MAX_VALUE))
        );

        // Outer layout holds the bordered inner panel plus jLabel1, which is never given text.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE))
                .addContainerGap())
        );

    }

    /**
     * Validates the input and runs the PIN/PUK operation chosen by CommonGUIParameters.changePIN,
     * then changePUK, then unblock as the fallback. It then reports the outcome by result code: 0
     * success, 3, 4, 5, 6, or anything else shown as a hex error code.
     */
    private void Button_TamamActionPerformed(java.awt.event.ActionEvent evt) {

        // Starts at 1, so if a CardException or UnsupportedEncodingException is caught before any
        // assignment, the code falls through to the generic hex-error branch: 1 becomes bytes 00
        // 01, which is parsed back to 1.
        int result = 1;
        // No card operation is attempted unless the selected reader slot holds a reader object.
        if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null) {
            // The PINs are read through mainPanel.pcp, not through this instance's own fields.
            // Checks run in order: new entries match, then the new value passes PinPolicy, then
            // the old value is non-empty.
            if (mainPanel.pcp.getYeniPin1().equals(mainPanel.pcp.getYeniPin2())) {

                // Policy is checked against the selected card, so the allowed format depends on
                // that card object. A null return means the new value is acceptable.
                String error = PinPolicy.controlPinPolicy(mainPanel.pcp.getYeniPin1(), CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card);

                if (error != null) {

                    CommonGUIParameters.getInstance().showErrorMessage(error);
                    // Re-applies the current state after the error message. These early returns
                    // skip the field clearing at the end, so the typed values stay in place.
                    CommonGUIParameters.getInstance().setCurrentState(CommonGUIParameters.currentState);
                    return;

                } else if (mainPanel.pcp.getEskiPin().equals("")) {
                    CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_DontEmpty") + ": " + label1);
                    CommonGUIParameters.getInstance().setCurrentState(CommonGUIParameters.currentState);
                    return;
                } else {

                    try {
                        // Within each operation, "3f00" uses the card-level AKS_ system call,
                        // states 21/23/22 use the boolean reader-index call (true maps to 0, false
                        // to 5), and any other state uses the AKS_ DF call.
                        if (CommonGUIParameters.changePIN) {
                            // PIN degisikligi
                            if (CommonGUIParameters.selectedApplication.toString().equals("3f00")) {
                                result = AKiSFunctions.AKS_changeSystemPin(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1());
                            } else if (CommonGUIParameters.currentState == 21
                                    || CommonGUIParameters.currentState == 23
                                    || CommonGUIParameters.currentState == 22) {
                                if (AKiSFunctions.changePin(mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1(), CommonGUIParameters.selectedReaderIndex)) {
                                    result = 0;
                                } else {
                                    result = 5;
                                }
                            } else {
                                result = AKiSFunctions.AKS_changeDFPin(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1());
                            }
                        } else if (CommonGUIParameters.changePUK) {
                            // PUK degisikligi
                            String pin = null;
                            // Changing the "3f00" PUK also needs the system PIN, read from this
                            // panel's own field. An empty entry, or one that fails PinPolicy, sets
                            // result to 5 and shows a warning. Here error is still null on entry,
                            // so only a policy failure can trigger the second warning.
                            if (CommonGUIParameters.selectedApplication.toString().equals("3f00")) {
                                pin = String.valueOf(TextSistemPini.getPassword());
                                if (pin.equals("")) {
                                    CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_EnterPIN"));
                                    CommonGUIParameters.getInstance().setCurrentState(CommonGUIParameters.currentState);
                                    result = 5;
                                } else {
                                    error = PinPolicy.controlPinPolicy(pin, CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card);
                                }
                                if (error != null) {
                                    CommonGUIParameters.getInstance().showWarningMessage(error);
                                    CommonGUIParameters.getInstance().setCurrentState(CommonGUIParameters.currentState);
                                    result = 5;
                                }
                                // result is still 1 unless a check above set it to 5, so the PUK
                                // change runs only when both checks passed.
                                if (result != 5) {
                                    result = AKiSFunctions.AKS_changeSystemPuk(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, pin, mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1(), false);
                                }
                            } else if (CommonGUIParameters.currentState == 21
                                    || CommonGUIParameters.currentState == 23
                                    || CommonGUIParameters.currentState == 22) {
                                if (AKiSFunctions.changePuk(mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1(), CommonGUIParameters.selectedReaderIndex)) {
                                    result = 0;
                                } else {
                                    result = 5;
                                }
                            } else {
                                result = AKiSFunctions.AKS_changeDFPuk(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1());
                            }
                        } else {
                            // kilidi cozme

                            if (CommonGUIParameters.selectedApplication.toString().equals("3f00")) {
                                result = AKiSFunctions.AKS_SystemKilitCoz(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1());
                            } else if (CommonGUIParameters.currentState == 21
                                    || CommonGUIParameters.currentState == 23
                                    || CommonGUIParameters.currentState == 22) {
                                // After a successful unblock in these states, the PKCS#11 instance
                                // is renewed and the session reopened before the view is
                                // refreshed. The success block below repeats this sequence, so for
                                // these states it runs twice.
                                if (AKiSFunctions.unlockPin(mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1(), CommonGUIParameters.selectedReaderIndex)) {
                                    PKCS11Factory.renewInstance();
                                    PKCS11Functions.closeSession(CommonGUIParameters.selectedReaderIndex);
                                    PKCS11Functions.openSession(CommonGUIParameters.selectedReaderIndex);
                                    CommonGUIParameters.getInstance().mainPanel.refreshReader(CommonGUIParameters.selectedReaderIndex);
                                    // Hiding and re-showing pcv forces it to redisplay with the
                                    // refreshed reader data.
                                    CommonGUIParameters.getInstance().mainPanel.pcv.setVisible(false);
                                    CommonGUIParameters.getInstance().mainPanel.pcv.setVisible(true);
                                    result = 0;
                                } else {
                                    result = 5;
                                }
                            } else {
                                result = AKiSFunctions.AKS_DFKilitCoz(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, mainPanel.pcp.getEskiPin(), mainPanel.pcp.getYeniPin1());
                            }
                        }
                    } catch (CardException ex) {
                        // The exception is only logged; result keeps its prior value and is then
                        // handled by the branches below.
                        CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                    } catch (UnsupportedEncodingException ex) {
                        CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                    }
                    // Only the result code decides the message; changePIN and changePUK pick the
                    // wording within each code.
                    if (result == 0) {
                        // basarili durumlar

                        if (CommonGUIParameters.changePIN) {
                            // basarili pin degisikligi
                            CommonGUIParameters.getInstance().showInfoMessage(CommonGUIParameters.languages.getString("M_PINChanged"));

                        } else if (CommonGUIParameters.changePUK) {
                            // basarili puk degisikligi
                            CommonGUIParameters.getInstance().showInfoMessage(CommonGUIParameters.languages.getString("M_PUKChanged"));
                        } else {
                            // basarili kilit cozme
                            CommonGUIParameters.getInstance().showInfoMessage(CommonGUIParameters.languages.getString("M_PINUnblocked"));
                            // After unblocking, card activeness is recomputed and the PKCS#11
                            // instance and session are rebuilt so that later operations see the
                            // unblocked state.
                            CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.updatePKCS15Activeness();
                            PKCS11Factory.renewInstance();
                            PKCS11Functions.closeSession(CommonGUIParameters.selectedReaderIndex);
                            PKCS11Functions.openSession(CommonGUIParameters.selectedReaderIndex);
                            CommonGUIParameters.getInstance().mainPanel.refreshReader(CommonGUIParameters.selectedReaderIndex);
                            CommonGUIParameters.getInstance().mainPanel.pcv.setVisible(false);
                            CommonGUIParameters.getInstance().mainPanel.pcv.setVisible(true);

                        }
                        // Only a successful operation calls showRigthBrief on the owning panel.
                        mainPanel.showRigthBrief();
                    } else if (result == 3) {
                        // df parolasiz oldugu icin paorla degisikligi yapilamiyor
                        if (CommonGUIParameters.changePIN) {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_PINNotChangedDFhasNoPIN"));

                        } else if (CommonGUIParameters.changePUK) {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_PUKNotChangedDFhasNoPUK"));
                        } else {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_UnblockFailDFhasNoPUK"));
                        }
                    } else if (result == 4) {
                        // For code 4, the card's isPKCS15Active text is set to a localized
                        // DF_LOCKED (PIN) or DF_DEAD (PUK) string, and the remaining trial
                        // counters are re-read. A failed unblock only shows a message.
                        if (CommonGUIParameters.changePIN) {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_PINLocked"));
                            CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Active = CommonGUIParameters.languages.getString("DF_LOCKED");
                            AKiSFunctions.checkPINPUKTrialNumber(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, 0, true, 0L);
                        } else if (CommonGUIParameters.changePUK) {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_PUKLocked"));
                            CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Active = CommonGUIParameters.languages.getString("DF_DEAD");

                            AKiSFunctions.checkPINPUKTrialNumber(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, 0, true, 0L);
                        } else {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_UnblockPINFail"));
                        }
                    } else if (result == 5) {

                        // Code 5 shows no message here: failures from the boolean calls and from
                        // the system PIN checks end up in this branch, and the checks have already
                        // warned. It only recomputes card activeness.
                        CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.updatePKCS15Activeness();
                    } else if (result == 6) {
                        CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_ConnectionProblem"));
                        AKiSFunctions.checkPINPUKTrialNumber(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, 0, true, 0L);

                    } else {
                        // baska bir hata durumunda hata kodu hex olarak basiliyor
                        // parola deneme sayisi azalmis olabilir
                        byte res[] = new byte[2];
                        // The code is split into high and low bytes so it can be turned into hex
                        // and back. For example, 1000 gives 3 and 232, that is 0x03 0xE8, and is
                        // parsed back to 1000. Only the low 16 bits survive: 70000 gives 0x11
                        // 0x70, which is 4464.
                        res[0] = (byte) (result / 256);
                        res[1] = (byte) (result % 256);

                        String err = Conversions.hexBytetoHexString(res);
                        // The parsed value is looked up in ErrorCodes to get the text that is
                        // appended to the failure message.
                        long errCode = Integer.valueOf(err, 16);
                        String outErr = ErrorCodes.getAkisErrorCode(errCode);
                        if (CommonGUIParameters.changePIN) {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_PINChangeFail") + ": " + outErr);
                        } else if (CommonGUIParameters.changePUK) {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_PUKChangeFail") + ": " + outErr);
                        } else {
                            CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_UnblockPINFail") + ": " + outErr);
                        }
                        // Any unlisted code is followed by recomputing card activeness and the
                        // trial counters, since a failed attempt can change both.
                        CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.updatePKCS15Activeness();
                        AKiSFunctions.checkPINPUKTrialNumber(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, 0, true, 0L);
                    }
                }

            } else {
                // A mismatch between the two new-value fields is reported using the shared
                // new-value caption; no card call is made.
                CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_Inconsistency") + ": " + label2);
            }
        } else {
            CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_SelectCard"));
        }

        // Reached on every path except the two early returns above. It clears pcp's fields and
        // this panel's four fields, including the system PIN field, which clear() leaves
        // untouched.
        mainPanel.pcp.clear();
        TextEskiPin.setText("");
        TextSistemPini.setText("");
        TextYeniPin1.setText("");
        TextYeniPin2.setText("");
    }

    /**
     * Returns the typed old value as a String; it is "" when empty, which the handler tests for.
     */
    public String getEskiPin() {

        return TextEskiPin.getText();
    }

    /**
     * First new-value entry, compared by the handler with getYeniPin2 before any card call.
     */
    public String getYeniPin1() {

        return TextYeniPin1.getText();
    }

    /**
     * Second new-value entry, used only for the equality check.
     */
    public String getYeniPin2() {

        return TextYeniPin2.getText();
    }

    /**
     * Blanks the old and both new-value fields; the system PIN field keeps its contents.
     */
    public void clear() {

        TextEskiPin.setText("");
        TextYeniPin1.setText("");
        TextYeniPin2.setText("");
    }
    private JButton Button_Tamam;
    private JLabel Label_fid;
    private JPasswordField TextEskiPin;
    /**
     * Shown only when the selected application is "3f00"; it supplies the extra PIN needed to
     * change the PUK there.
     */
    private JPasswordField TextSistemPini;
    private JPasswordField TextYeniPin1;
    private JPasswordField TextYeniPin2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;

}
