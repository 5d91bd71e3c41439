/*
 * Builds the application's main screen: a left panel holding a card, file or application viewer, a
 * right panel holding a brief or detail view, a PIN field and a login/logoff button. The panel
 * observes the shared CommonGUIParameters singleton, and update dispatches on the static
 * changedObjectName to refresh labels and subpanels. A java.util.Timer polls
 * PKCS11Functions.getSlotStatus every 700 ms. On the event thread it reconciles the result with
 * the static CardReaderList.readers list, adding or removing readers or refreshing one whose token
 * presence changed. Most state lives in static fields of CommonGUIParameters (selectedReaderIndex,
 * kartaGir, PIN, the selected objects) and is read and written by every method here.
 */
package GUILayer;

import BusinessLayer.AKiSFunctions;
import BusinessLayer.JavaSmartCardIO;
import BusinessLayer.PKCS11Factory;
import BusinessLayer.PKCS11Functions;

import DataLayer.AkisCard;
import DataLayer.CardReader;
import DataLayer.CardReaderList;
import DataLayer.DFHeader;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.tree.TreeNode;

import sun.security.pkcs11.wrapper.PKCS11;

/**
 * @overview Ana ekran panelini temsil eden sınıf.
 */
public class PanelMain extends javax.swing.JPanel implements Observer{

    private boolean isInit;
    private int mainFrameState;
    /** Kart ağacını içeren JTree nesnesi. */
    public javax.swing.JTree tree;
    /** Ana ekranı referans eden FrameMain nesnesi. */
    public FrameMain mainFrame;
    /** Sağ panelde açık olan PanelChangePin nesnesi */
    public PanelChangePin pcp;
    /** Sol panelde açık olan PanelFileViewer nesnesi */
    public PanelFileViewer pfv;
    /** Sağ panelde açık olan PanelRigthBrief nesnesi */
    public PanelRigthBrief prb;
    /** Sağ panelde açık olan PanelDFFeatures nesnesi */
    public PanelDFFeatures pdf;
    /** Sağ panelde açık olan PanelAkiaInfo nesnesi */
    public PanelAkiaInfo pai;
    /** Sağ panelde açık olan PanelObjectFeatures nesnesi */
    public PanelObjectFeatures pof;
    /** Sol panelde açık olan PanelCardViewer nesnesi */
    public PanelCardViewer pcv;
    /** Sağ panelde açık olan PanelReadFile nesnesi */
    public PanelReadFile prf = null;
    public String systemPin = null;
    JPasswordField eskiPinF = new JPasswordField();
    JPasswordField yeniPinF = new JPasswordField();
    JPasswordField yeniPin2F = new JPasswordField();
    List<CardTerminal> CardTerminalsList;
    int selectedObjIndex = 0;
    TreeNode selectednode = null;
    /**
     * Static, so every PanelMain instance shares it; the constructor assigns it through
     * setCommonParam before anything that calls through it.
     */
    public static CommonGUIParameters commonParam;

    /**
     * @effects PanelMain nesnesini yaratır. Ana ekranı, kart ağacını ve sağ paneli
     * oluşturur ve okuyucu durumlarını izleyen zamanlayıcıyı başlatır.
     */
    public PanelMain(FrameMain mainFrame) {
        // Must run first, because the next lines set texts on labels that initComponents creates;
        // calling them earlier would hit null fields.
        initComponents();
        this.baslikLabel.setText("");
        // These localized texts from the languages bundle replace the Turkish defaults that
        // initComponents puts on the same components.
        this.baslikLabel1.setText(CommonGUIParameters.languages.getString("SelectedCard"));
        this.Button_KartaGir.setText(CommonGUIParameters.languages.getString("Login"));
        this.Text_KartOkuyucu.setText(CommonGUIParameters.languages.getString("NoCardReaderSelected"));
        // Writes 11 to the static state directly; the timer and addRemoveReader later write the
        // same value through setCurrentState whenever the reader set or a card changes.
        CommonGUIParameters.currentState = 11;
        // Must come before showCardViewer, which calls commonParam.setEjectRigthPart and setL_CV
        // and would otherwise dereference a null field.
        this.setCommonParam(CommonGUIParameters.getInstance());
        // new Timer() runs its tasks on a non-daemon thread, so the polling keeps the JVM alive;
        // labelkapatMouseClicked ends the program with System.exit.
        Timer timer = new Timer();
        showCardViewer();

        //Eğer dll yüklenememişse orası için uyarı mesajı göster
        PKCS11 pPKCS11 = PKCS11Factory.getInstance();
        // A null instance only produces a warning; construction continues and the slot poll below
        // is still scheduled.
        if (pPKCS11 == null) {
            commonParam.showWarningMessage(CommonGUIParameters.languages.getString("M_NO_DLL"));
        }
        //700 ms'lik periyotlarla slot durumlarını kontrol eden TimerTask oluştur.
        TimerTask task = new TimerTask() {

            // Runs on the timer thread, so the slot query happens off the event thread and only
            // the list comparison and the panel changes run inside invokeAndWait.
            public void run() {
                // Declared final so the anonymous Runnable below can capture it.
                final CardReader[] slotList = PKCS11Functions.getSlotStatus();
                // The reader list and the panels are changed on the event thread, which reads them.
                try {
                    // invokeAndWait blocks the timer thread until the event-thread pass ends, and
                    // a Timer runs its tasks on one thread, so two passes never overlap; after a
                    // slow pass, fixed-rate scheduling runs the delayed ticks back to back.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            //Eğer okuyucu bulunamazsa sol menünün kilidini aç
                            if (slotList == null || (slotList.length == 0 && CardReaderList.readers.size() == 0)) {
                                CommonGUIParameters.getInstance().unlockLeftMenu();

                            } //Eğer eldeki okuyucu listesi ile alınan slot listesi aynı uzunlukta değilse, yeni okuyucunun eklendiğini veya
                            //okuyucunun çıkarıldığını anlamışızdır.
                            else if (slotList.length != CardReaderList.readers.size()) {
                                //Eski listede kontrol et, eğer yeni listede yoksa eskiden okuyucuyu çıkartmışsındır.
                                if (CardReaderList.readers.size() != 0) {
                                    // backwards, so a removal does not skip the reader after it
                                    for (int i = CardReaderList.readers.size() - 1; i >= 0; i--) {
                                        // The inner loop has no break; the flag just stays true
                                        // once any slot has the same description.
                                        boolean foundFlag = false;
                                        for (int k = 0; k < slotList.length; k++) {
                                            if (slotList[k].getSlotDescription().equals(CardReaderList.readers.get(i).getSlotDescription())) {
                                                foundFlag = true;
                                            }
                                        }
                                        if (foundFlag == false) {
                                            // Mode 0 removes by index. For known [A, B, C] and
                                            // slots [A], i = 2 removes C, then i = 1 removes B,
                                            // and A stays at index 0.
                                            addRemoveReader(null, i, 0);
                                        }
                                    }
                                    //Yeni listede eleman var ama onun karşılığı eski listede yoksa, yeni okuyucu eklenmiştir
                                    for (int k = 0; k < slotList.length; k++) {
                                        boolean foundFlag = false;
                                        for (int i = 0; i < CardReaderList.readers.size(); i++) {
                                            if (slotList[k].getSlotDescription().equals(CardReaderList.readers.get(i).getSlotDescription())) {
                                                foundFlag = true;
                                            }
                                        }
                                        if (foundFlag == false) {
                                            // Mode 1 ignores removeIndex and appends the given
                                            // reader.
                                            addRemoveReader(slotList[k], 0, 1);
                                        }
                                    }
                                } else {
                                    // No reader known yet but slots reported: mode 2 reloads the
                                    // whole list through refreshReaders instead of appending the
                                    // slotList entries.
                                    addRemoveReader(null, 0, 2);
                                }
                            } else {
                                // Equal non-zero counts: slots and known readers are paired by
                                // position only, not by description, and a change in token
                                // presence marks a card inserted or removed.
                                if (slotList.length != 0) {
                                    boolean flag = false;
                                    for (int i = 0; i < slotList.length; i++) {
                                        //Eğer slot için kartta değişiklik varsa. (Yeni bir kart takılmış veya kart çıkartılmış)
                                        if (slotList[i].isTokenPresent() != CardReaderList.readers.get(i).isTokenPresent()) {
                                            flag = true;
                                            // Every changed slot repeats the wait cursor, wait
                                            // icon and left-menu lock; the flag lets the restore
                                            // below run once after the loop.
                                            commonParam.setCurrentState(11);
                                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                            CommonGUIParameters.getInstance().setWaitIcon(true);
                                            CommonGUIParameters.getInstance().lockLeftMenu();
                                            //Oturum tanıtıcısını sıfırla
                                            CardReaderList.readers.get(i).card.hSession = 0;
                                            refreshReader(i);
                                            // When a reader is selected, setSelectedReaderIndex is
                                            // called again with the same index so the reader label
                                            // and login mode are recomputed, and the right panel
                                            // is rebuilt as a fresh brief.
                                            if (CommonGUIParameters.selectedReaderIndex != -1) {
                                                commonParam.setSelectedReaderIndex(CommonGUIParameters.selectedReaderIndex);
                                                showRigthBrief();
                                                // The selections are cleared and the index is set to
                                                // 0 by direct assignment, not through
                                                // setSelectedReaderIndex.
                                                CommonGUIParameters.selectedApplication = null;
                                                CommonGUIParameters.selectedCardObject = null;
                                                CommonGUIParameters.selectedFile = null;
                                                CommonGUIParameters.selectedKey = null;
                                                CommonGUIParameters.selectedReaderIndex = 0;
                                            }
                                        }
                                    }
                                    // Undoes the lock and wait state only if at least one slot
                                    // changed in this pass, matching the lock taken inside the
                                    // loop.
                                    if (flag) {
                                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                            CommonGUIParameters.getInstance().setWaitIcon(false);
                                            CommonGUIParameters.getInstance().unlockLeftMenu();
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Catching here keeps the task alive; an exception leaving a TimerTask's run
                    // ends the Timer's thread, and polling would stop for good.
                    Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        // Delay 0 makes the first poll run at once; after that it runs every 700 ms.
        timer.scheduleAtFixedRate(task, 0, 700);
        // R_RB is set by setR_RB inside showRigthBrief; while it is false the right side has no
        // brief panel yet, so one is built here.
        if (CommonGUIParameters.R_RB == false) {
            this.showRigthBrief();
        }
        // If readers were loaded before this panel existed, the first one is selected so the label
        // and login mode follow it.
        if (CardReaderList.readers.size() > 0) {
            commonParam.setSelectedReaderIndex(0);
        }
        // update and the wait-icon branch repaint through mainFrame, and the lock branches enable
        // or disable it through this reference.
        this.mainFrame = mainFrame;
        mainFrame.repaint();
        // Publishes this instance through a static field so other code can reach the main panel.
        CommonGUIParameters.mainPanel = this;
    }

    /**
     * A static setter, though the constructor calls it through this; it replaces the instance
     * shared by every PanelMain.
     */
    public static void setCommonParam(CommonGUIParameters commonParam) {
        PanelMain.commonParam = commonParam;
    }

    /**
     * @modifies this
     * @effects Ana panelin bileşenleri ve boyutları belirlenir.
     */
    private void initComponents() {

        // Every component is created before the GroupLayout below references it.
        jLabel3 = new javax.swing.JLabel();
        panelRight = new javax.swing.JPanel();
        Panel_TreeView = new javax.swing.JPanel();
        baslikLabel = new javax.swing.JLabel();
        Text_KartOkuyucu = new javax.swing.JLabel();
        baslikLabel1 = new javax.swing.JLabel();
        labelkapat = new javax.swing.JLabel();
        Text_Pin = new JPasswordField();
        jLabel1 = new javax.swing.JLabel();
        Button_KartaGir = new javax.swing.JButton();
        labelAcKapat = new javax.swing.JLabel();
        

        jLabel3.setText("jLabel3");

        // Preferred size 600 x 317 fits two 300-wide subpanels side by side.
        setMaximumSize(new java.awt.Dimension(650, 320));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(600, 317));

        // The right container only holds a gap of up to 296 x 298; with the 2-pixel bevel inset on
        // each side it reaches the 300-pixel preferred width. Panels placed here get setBounds(2,
        // 2, 294, 296), inside the border.
        panelRight.setBackground(new java.awt.Color(192, 199, 212));
        panelRight.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        panelRight.setPreferredSize(new java.awt.Dimension(300, 382));

        GroupLayout panelRightLayout = new GroupLayout(panelRight);
        panelRight.setLayout(panelRightLayout);
        panelRightLayout.setHorizontalGroup(
                panelRightLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 296, Short.MAX_VALUE));
        panelRightLayout.setVerticalGroup(
                panelRightLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 298, Short.MAX_VALUE));

        // Built the same way as the right container; showCardViewer, showFileViewer and
        // showApplications swap its only child.
        Panel_TreeView.setBackground(new java.awt.Color(192, 199, 212));
        Panel_TreeView.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Panel_TreeView.setAlignmentX(0.0F);
        Panel_TreeView.setAlignmentY(0.0F);
        Panel_TreeView.setAutoscrolls(true);
        Panel_TreeView.setPreferredSize(new java.awt.Dimension(300, 272));

        GroupLayout Panel_TreeViewLayout = new GroupLayout(Panel_TreeView);
        Panel_TreeView.setLayout(Panel_TreeViewLayout);
        Panel_TreeViewLayout.setHorizontalGroup(
                Panel_TreeViewLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 295, Short.MAX_VALUE));
        Panel_TreeViewLayout.setVerticalGroup(
                Panel_TreeViewLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 298, Short.MAX_VALUE));

        // Font style 1 is Font.BOLD; the PIN label below uses 0, Font.PLAIN.
        baslikLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        // This default is cleared by the constructor and later set from baslik_str in update.
        baslikLabel.setText("Kart Okuyucu Listesi");

        Text_KartOkuyucu.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        Text_KartOkuyucu.setForeground(new java.awt.Color(37, 68, 159));
        // Replaced in the constructor by the no-reader text and then by update with the selected
        // reader's toString.
        Text_KartOkuyucu.setText(" - ");

        baslikLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        baslikLabel1.setText("Seçilen Kart:");

        // The image is loaded from the classpath at this path; construction of the panel fails if
        // the resource is not found.
        labelkapat.setIcon(new javax.swing.ImageIcon(getClass().getResource("/BusinessLayer/Resimler/kapat2.PNG"))); // NOI18N
        // Clicking the close icon ends the whole program, see labelkapatMouseClicked.
        labelkapat.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labelkapatMouseClicked(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel1.setText("PIN:");

        Button_KartaGir.setText("Karta Gir");
        Button_KartaGir.setPreferredSize(new Dimension(75, 20));
        // One button serves both login and logoff; the action handler chooses by
        // CommonGUIParameters.kartaGir.
        Button_KartaGir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Button_KartaGirActionPerformed(evt);
            }
        });

        labelAcKapat.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // The text itself holds the open/closed state of the right part: ">>" while closed, "<<"
        // while open.
        labelAcKapat.setText(">>");
        labelAcKapat.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labelAcKapatMouseClicked(evt);
            }
        });

        // Horizontal layout in three rows: the toggle label alone at x 281, then the title and
        // close icon beside the PIN field, then the tree container and right container side by
        // side.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(281, 281, 281)
                .addComponent(labelAcKapat)
                .addGap(461, 461, 461))
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(baslikLabel, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(labelkapat)
                        .addGap(139, 139, 139))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(baslikLabel1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(Text_KartOkuyucu, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(Text_Pin, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE))
                .addComponent(Button_KartaGir, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
            .addGap(154, 154, 154))
            .addGroup(layout.createSequentialGroup()
                .addComponent(Panel_TreeView, GroupLayout.PREFERRED_SIZE, 299, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
            // Vertical order: the PIN row and the button row, a 13-pixel gap, the two subpanel
            // containers at least 302 high, then the toggle label.
            layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(Text_Pin, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1)
                            .addComponent(baslikLabel, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(Button_KartaGir, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(baslikLabel1)
                            .addComponent(Text_KartOkuyucu)))
                    .addComponent(labelkapat))
                .addGap(13, 13, 13)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(panelRight, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
                    .addComponent(Panel_TreeView, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE))
                .addGap(4, 4, 4)
                .addComponent(labelAcKapat)
                .addGap(86, 86, 86)));
    }

    /**
     * Sağ kısmı açar veya kapatır.
     * @param evt MouseEvent nesnesi.
     */
    private void labelAcKapatMouseClicked(java.awt.event.MouseEvent evt) {
        // Decides by the label text; opening the right part also hides the close icon, and closing
        // shows it again. acKapatPencere does the same from a Boolean.
        if (labelAcKapat.getText().equals(">>")) {
            commonParam.setEjectRigthPart(true);
            labelAcKapat.setText("<<");
            labelkapat.setVisible(false);
        } else {
            commonParam.setEjectRigthPart(false);
            labelAcKapat.setText(">>");
            labelkapat.setVisible(true);
        }
    }

    /**
     * Karta giriş veya karttan çıkış yapar.
     * @param evt ActionEvent nesnesi
     */
    private void Button_KartaGirActionPerformed(java.awt.event.ActionEvent evt) {
        // kartaGir true means the button logs in with the typed PIN; false means the current card
        // is logged off.
        if (CommonGUIParameters.kartaGir) {
            // The PIN is copied to the shared static before any check, so a PIN that is then
            // rejected is still stored there.
            CommonGUIParameters.PIN = Text_Pin.getText();
            // -1 means no reader is selected.
            if (CommonGUIParameters.selectedReaderIndex != -1) {
                if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card != null) {
                    // The application's FID is looked up with the fixed AID bytes and set as the
                    // selected application before the token-presence check, so this happens even
                    // when the login later stops.
                    DFHeader header = new DFHeader();
                    byte[] pkcs11AID = {0x50, 0x4B, 0x43, 0x53, 0x2D, 0x31, 0x35};
                    header.FID = AKiSFunctions.AKS_getFID(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, pkcs11AID);
                    CommonGUIParameters.getInstance().setSelectedApplication(header);
                    // Checks run in this order: token present, PKCS15 loaded, PIN not empty, PIN
                    // at least 4 characters. For example "123" is rejected and cleared, while
                    // "1234" goes on to login.
                    if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                        String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                        CommonGUIParameters.getInstance().showWarningMessage(str);
                        return;
                    }

                    if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Loaded) {
                        commonParam.showWarningMessage(CommonGUIParameters.languages.getString("M_NoPKCS15"));
                        Text_Pin.setText("");
                        return;
                    }

                    if (Text_Pin.getText().equals("")) {
                        CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_DontEmpty"));
                        return;
                    }
                    if (Text_Pin.getText().length() < 4) {
                        CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_InsufficientPINLength"));
                        Text_Pin.setText("");
                        return;
                    }

                    // Logs in on the selected reader's slot with the stored PIN.
                    boolean result = PKCS11Functions.login(CommonGUIParameters.PIN, CommonGUIParameters.selectedReaderIndex);
                    if (result) {
                        // On success the mode turns to logoff, the card is marked logged in, its
                        // objects are reloaded, and both panels are rebuilt before the selection
                        // is announced again.
                        commonParam.setKartaGir(false);
                        CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isLogin = true;
                        PKCS11Functions.loadObjects(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card);
                        showCardViewer();
                        showRigthBrief();
                        commonParam.setSelectedReaderIndex(CommonGUIParameters.selectedReaderIndex);
                    } else {
                        // A failed login only clears the field; the mode stays login.
                        Text_Pin.setText("");
                    }
                } else {
                    // A selected reader without a card object gets the same warning as no
                    // selection at all.
                    String str = CommonGUIParameters.languages.getString("M_SelectCard");
                    commonParam.showWarningMessage(str);
                    Text_Pin.setText("");
                }

            } else {
                String str = CommonGUIParameters.languages.getString("M_SelectCard");
                commonParam.showWarningMessage(str);
                Text_Pin.setText("");
            }
        } else {
            // Logoff needs a selected reader with a card; on success the mode goes back to login
            // and the card's objects are reloaded with isLogin false.
            if (CommonGUIParameters.selectedReaderIndex != -1
                    && CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card != null) {
                boolean result = PKCS11Functions.logout(CommonGUIParameters.selectedReaderIndex);
                if (result) {
                    commonParam.setKartaGir(true);
                    CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isLogin = false;
                    PKCS11Functions.loadObjects(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card);
                    showCardViewer();
                }
            } else {
                String str = CommonGUIParameters.languages.getString("M_SelectCard");
                commonParam.showWarningMessage(str);
            }
            // Cleared in the logoff branch whether or not the logout succeeded.
            Text_Pin.setText("");
        }
    }

    /**
     * Uygulamadan çıkar.
     * @param evt MouseEvent nesnesi.
     */
    private void labelkapatMouseClicked(java.awt.event.MouseEvent evt) {
        // Exit code 0; this also stops the polling timer's thread.
        System.exit(0);
    }

    /**
    * Değişen ortak parametreye göre ilgili bileşenleri günceller.
    * @param obs Observable nesnesi.
    * @param changeObj Değişen nesne.
    */
    public void update(Observable obs, Object changeObj) {
        // Dispatch uses the static changedObjectName, not the changeObj argument; each call
        // handles one key, and unknown names do nothing.
        if (CommonGUIParameters.changedObjectName.equals("setSelectedReaderIndex")) {
            mainFrame.repaint();
            // With a reader selected, the login mode follows its card's isLogin; a reader without
            // a card object leaves the mode as it was.
            if (CommonGUIParameters.selectedReaderIndex == -1) {
                this.Text_KartOkuyucu.setText(CommonGUIParameters.languages.getString("NoCardReaderSelected"));
            } else {
                this.Text_KartOkuyucu.setText(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).toString());
                if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card != null) {
                    if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isLogin) {
                        // The PIN field and button text then follow from the kartaGir branch at
                        // the end of this method.
                        commonParam.setKartaGir(true);
                    } else {
                        commonParam.setKartaGir(false);
                    }
                }
            }
        } else if (CommonGUIParameters.changedObjectName.equals("callShowCardViewer")) {
            showCardViewer();
        } else if (CommonGUIParameters.changedObjectName.equals("hidePrivateObjects")) {
            // Hiding and revealing private objects both reload only the selected reader, and only
            // while the left side shows the card viewer (L_CV, set by setL_CV in showCardViewer).
            if(CommonGUIParameters.L_CV){
                refreshReader(CommonGUIParameters.selectedReaderIndex);
            }
            
        } else if (CommonGUIParameters.changedObjectName.equals("revealPrivateObjects")) {
            if(CommonGUIParameters.L_CV){
                refreshReader(CommonGUIParameters.selectedReaderIndex);
            }
        } else if (CommonGUIParameters.changedObjectName.equals("showWaitIcon")) {
            // pcv is created by showCardViewer, which the constructor calls before the timer
            // starts. After requesting a repaint the calling thread pauses 100 ms; an interrupt
            // ends the pause early and is ignored.
            if (CommonGUIParameters.showWaitIcon) {
                pcv.setIconVisible();
                mainFrame.repaint();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interruptedException) {
                }
            } else {
                pcv.setIconInvisible();
                mainFrame.repaint();
            }
        } else if (CommonGUIParameters.changedObjectName.equals("lockMainFrame")) {
            // Disables the whole frame; unlockMainFrame turns it back on.
            mainFrame.setEnabled(false);
        } else if (CommonGUIParameters.changedObjectName.equals("unlockMainFrame")) {
            mainFrame.setEnabled(true);
        } else if (CommonGUIParameters.changedObjectName.equals("ejectRigthPart")) {
            mainFrame.eject();
            // Only this branch clears the name after handling it.
            CommonGUIParameters.changedObjectName = "";
        } else if (CommonGUIParameters.changedObjectName.equals("pkcs15_str")) {
            // prb is the brief panel most recently created by showRigthBrief; these branches copy
            // the shared strings into it.
            prb.setText_Pkcs15(CommonGUIParameters.pkcs15_str, CommonGUIParameters.pkcs15_str2);
        } else if (CommonGUIParameters.changedObjectName.equals("serial_str")) {
            prb.setText_Serial(CommonGUIParameters.serial_str);
        } else if (CommonGUIParameters.changedObjectName.equals("version_str")) {
            prb.setText_Version(CommonGUIParameters.version_str);
        } else if (CommonGUIParameters.changedObjectName.equals("manufacturer_str")) {
            prb.setText_Manufacturer(CommonGUIParameters.manufacturer_str);
        } else if (CommonGUIParameters.changedObjectName.equals("application_str")) {
            prb.setText_Application(CommonGUIParameters.application_str);
        } else if (CommonGUIParameters.changedObjectName.equals("selectedApplication")) {
            // pcp stays null until showChangePin has run once, so the application label is only
            // updated after that.
            if (pcp != null) {
                if (CommonGUIParameters.selectedApplication != null) {
                    // With an application selected the system PIN text is refreshed and its
                    // toString is shown as the FID; without one the label shows " - ".
                    pcp.setTextSistemPini();
                    pcp.setLabel_fid(CommonGUIParameters.selectedApplication.toString());
                } else {
                    pcp.setLabel_fid(" - ");
                }
            }
        } else if (CommonGUIParameters.changedObjectName.equals("baslik_str")) {
            baslikLabel.setText(CommonGUIParameters.baslik_str);
        } else if (CommonGUIParameters.changedObjectName.equals("DF_ID")) {
            // pdf and pof are the panels last created by showDFFeatures and showObjectFeatures.
            pdf.setText_id(CommonGUIParameters.DF_ID);
        } else if (CommonGUIParameters.changedObjectName.equals("DF_type")) {
            pdf.setText_type(CommonGUIParameters.DF_type);
        } else if (CommonGUIParameters.changedObjectName.equals("DF_erisim")) {
            pdf.setText_fileErisim();
        } else if (CommonGUIParameters.changedObjectName.equals("DF_isim")) {
            pdf.setText_fileName(CommonGUIParameters.DF_isim);
        } else if (CommonGUIParameters.changedObjectName.equals("OF_ID")) {
            pof.setText_id(CommonGUIParameters.OF_ID);
        } else if (CommonGUIParameters.changedObjectName.equals("OF_type")) {
            pof.setText_type(CommonGUIParameters.OF_type);
        } else if (CommonGUIParameters.changedObjectName.equals("OF_isim")) {
            pof.setText_fileName(CommonGUIParameters.OF_isim);
        } else if (CommonGUIParameters.changedObjectName.equals("kartaGir")) {
            // Login mode enables an empty PIN field and shows Login. Logged-in mode disables the
            // field, fills it with a fixed text so it shows as masked, and shows Logoff.
            if (CommonGUIParameters.kartaGir) {
                this.Text_Pin.setEnabled(true);
                this.Text_Pin.setText("");
                this.Button_KartaGir.setText(CommonGUIParameters.languages.getString("Login"));
            } else {
                this.Text_Pin.setEnabled(false);
                this.Text_Pin.setText("12345");
                this.Button_KartaGir.setText(CommonGUIParameters.languages.getString("Logoff"));
            }
        }
    }

    /**
     * @modifies this
     * @effects SolPaneli PanelCardViewer paneli ile doldurur.
     */
    public void showCardViewer() {
        // A new viewer is built on each call and the field is overwritten, so the wait-icon branch
        // of update always targets the newest one.
        pcv = new PanelCardViewer(this);
        pcv.setBounds(2, 2, 294, 296);
        pcv.show();
        // The old child is dropped before the new one is added, so the container only ever holds
        // one panel.
        Panel_TreeView.removeAll();
        Panel_TreeView.add(pcv);
        // Hiding and showing the container again makes Swing redraw the swapped child.
        Panel_TreeView.setVisible(false);
        Panel_TreeView.setVisible(true);
        // Re-applies the current ejectRigthPart value through its setter after the left side
        // changes.
        commonParam.setEjectRigthPart(CommonGUIParameters.ejectRigthPart);
        commonParam.setL_CV();
    }

    /**
     * @modifies this
     * @effects SağPaneli PanelRigthBrief paneli ile doldurur.
     */
    public void showRigthBrief() {
        // Fills a fresh brief through showBrief, whose setters supply the strings that update
        // copies into prb.
        prb = new PanelRigthBrief();
        prb.setBounds(2, 2, 294, 296);
        prb.show();
        panelRight.removeAll();
        panelRight.add(prb);
        panelRight.setVisible(false);
        panelRight.setVisible(true);
        showBrief();
        commonParam.setR_RB();
    }

    /**
     * @modifies this
     * @effects SağPaneli PanelAkiaInfo paneli ile doldurur.
     */
    public void showAkiaInfo() {
        // run is called only after the panel is attached and visible.
        pai = new PanelAkiaInfo();
        pai.setBounds(2, 2, 294, 296);
        pai.show();
        panelRight.removeAll();
        panelRight.add(pai);
        panelRight.setVisible(false);
        panelRight.setVisible(true);
        commonParam.setR_AI();
        pai.run();
    }

    /**
     * @modifies this
     * @effects SağPaneli PanelDFFeatures paneli ile doldurur.
     */
    public void showDFFeatures() {
        pdf = new PanelDFFeatures();
        pdf.setBounds(2, 2, 294, 296);
        pdf.show();
        panelRight.removeAll();
        panelRight.add(pdf);
        panelRight.setVisible(false);
        panelRight.setVisible(true);
        commonParam.setR_DF();
    }

    /**
     * @modifies this
     * @effects SağPaneli PanelObjectFeatures paneli ile doldurur.
     */
    public void showObjectFeatures() {
        pof = new PanelObjectFeatures();
        pof.setBounds(2, 2, 294, 296);
        pof.show();
        panelRight.removeAll();
        panelRight.add(pof);
        panelRight.setVisible(false);
        panelRight.setVisible(true);
        commonParam.setR_OF();
    }

    /**
     * @modifies this
     * @effects SağPaneli PanelCardFeatures paneli ile doldurur.
     */
    public void showCardFeatures(PanelCardFeatures pcf) {
        // The caller builds the features panel; only its placement and the R_CF flag are set here.
        pcf.setBounds(2, 2, 294, 296);
        pcf.show();
        panelRight.removeAll();
        panelRight.add(pcf);
        panelRight.setVisible(false);
        panelRight.setVisible(true);
        commonParam.setR_CF();
    }

    /**
     * @modifies this
     * @effects SağPaneli PanelChangePin paneli ile doldurur.
     */
    public void showChangePin(PanelChangePin pcp1) {
        // Kept in pcp so update can refresh its FID label when the selected application changes.
        pcp = pcp1;
        pcp.setBounds(2, 2, 294, 296);
        pcp.show();
        panelRight.removeAll();
        panelRight.add(pcp);
        panelRight.setVisible(false);
        panelRight.setVisible(true);
        commonParam.setR_CP();
    }

    /**
     * @modifies this
     * @effects SolPaneli PanelFileViewer paneli ile doldurur.
     */
    public void showFileViewer(PanelFileViewer pfv1) {
        pfv = pfv1;
        pfv.setBounds(2, 2, 294, 296);
        pfv.show();
        Panel_TreeView.removeAll();
        Panel_TreeView.add(pfv);
        Panel_TreeView.setVisible(false);
        Panel_TreeView.setVisible(true);
        commonParam.setL_FV();
    }

    /**
     * @modifies this
     * @effects SağPaneli PanelReadFile paneli ile doldurur.
     */
    public void showReadFile() {
        // If construction throws, the error is logged and nothing is shown. The panel is shown
        // only when isShowable is true.
        try {
            // If the panel is built but isShowable is false, prf still refers to it even though it
            // is never attached.
            prf = new PanelReadFile(this);
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            return;
        }
        if (prf.isShowable == true) {
            prf.setBounds(2, 2, 294, 296);
            prf.show();
            panelRight.removeAll();
            panelRight.add(prf);
            panelRight.setVisible(false);
            panelRight.setVisible(true);
            commonParam.setR_RF();
        }
    }

    /**
     * @modifies this
     * @effects SolPaneli PanelApplications paneli ile doldurur.
     */
    public void showApplications() {
        // Local only; unlike the other viewers, no field keeps a reference to the applications
        // panel.
        PanelApplications pa = null;
        try {
            pa = new PanelApplications(this);
         } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            return;
        }
        pa.setBounds(2, 2, 294, 296);
        pa.show();
        Panel_TreeView.removeAll();
        Panel_TreeView.add(pa);
        Panel_TreeView.setVisible(false);
        Panel_TreeView.setVisible(true);
        commonParam.setL_AV();
    }

    /**
     * Giriş durumunu ayarlar ve Karta Gir düğmesini tetikler.
     * @param gir
     */
    public void kartaGir(boolean gir) {
        // doClick(2) presses the button for 2 ms and runs Button_KartaGirActionPerformed on the
        // calling thread with the mode just set; kartaGir(false) takes the logoff path whatever
        // the previous mode was.
        CommonGUIParameters.kartaGir = gir;
        Button_KartaGir.doClick(2);
    }

    /**
     * @modifies this
     * @effects Okuyucu listesini yeniden yükler.
     */
    public void refreshReaders() {
        // A failure here is only logged; the PKCS11 reload below still runs.
        try {
            JavaSmartCardIO.getReadersList();
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
        }
        PKCS11Functions.loadReaders();
        // Objects are loaded only for readers that have a card object and report a token.
        for (int i = 0; i < CardReaderList.readers.size(); i++) {
            if (CardReaderList.readers.get(i).card != null) {
                if (CardReaderList.readers.get(i).isTokenPresent()) {
                    PKCS11Functions.loadObjects(CardReaderList.readers.get(i).card);
                }
            }
        }
        showCardViewer();
    }

    /**
     * @modifies this
     * @effects Refresh the given reader
     */
    public void refreshReader(int readerIndex) {
        // Reloads one slot by its index; objects are loaded only if a token is present after the
        // reload, then the left viewer is rebuilt.
        PKCS11Functions.refreshReader(readerIndex);
        if (CardReaderList.readers.get(readerIndex).isTokenPresent()) {
            PKCS11Functions.loadObjects(CardReaderList.readers.get(readerIndex).card);
        }
        showCardViewer();
    }

    /**
     * @modifies this
     * @effects isAdd 0 ise removeIndex'teki okuyucuyu çıkarır, 1 ise cardReader'ı ekler,
     * 2 ise tüm okuyucuları yeniden yükler; ardından panelleri yeniler.
     */
    public void addRemoveReader(CardReader cardReader, int removeIndex, int isAdd) {
        // Every mode first clears all selections and shows the wait state, so whatever was
        // selected is lost even when one reader is added.
        commonParam.setCurrentState(11);
        CommonGUIParameters.selectedApplication = null;
        CommonGUIParameters.selectedCardObject = null;
        CommonGUIParameters.selectedFile = null;
        CommonGUIParameters.selectedKey = null;
        CommonGUIParameters.selectedReaderIndex = 0;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        CommonGUIParameters.getInstance().lockLeftMenu();
        CommonGUIParameters.getInstance().setWaitIcon(true);
        // A CardException is logged and the list change below still happens.
        try {
            JavaSmartCardIO.getReadersList();
        } catch (CardException ex) {
            Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Modes: 0 removes, 1 adds, 2 reloads all. Any other value changes no list but the UI
        // reset below still runs.
        switch (isAdd) {
            case 0:
                // Removal by index shifts later readers down one place.
                CardReaderList.readers.remove(removeIndex);
                break;
            case 1:
                CardReaderList.readers.add(cardReader);
                // The new reader is last, so with 2 readers known before the add its index is 2.
                int readerIndex = CardReaderList.readers.size() - 1;
                PKCS11Functions.refreshReader(readerIndex);
                if (CardReaderList.readers.get(readerIndex).isTokenPresent()) {
                    PKCS11Functions.loadObjects(CardReaderList.readers.get(readerIndex).card);
                }
                break;
            case 2:
                // refreshReaders already rebuilds the card viewer, so mode 2 builds it again at
                // the next step.
                refreshReaders();
                break;
        }

        showCardViewer();
        CommonGUIParameters.getInstance().unlockLeftMenu();
        // Ends with no reader selected; the user has to pick one again.
        commonParam.setSelectedReaderIndex(-1);
        showRigthBrief();
        CommonGUIParameters.getInstance().setWaitIcon(false);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // The button is re-enabled and the PIN cleared whatever mode ran.
        Button_KartaGir.setEnabled(true);
        Text_Pin.setText("");

    }

    /**
     * Kartın brief bilgilerini yazar.
     */
    public void showBrief() {
        // Fills real values only for a valid selection: index not -1, below the list size, and a
        // token present. With 2 readers and index 2 the else branch writes dashes.
        if (commonParam != null && CardReaderList.readers != null && CommonGUIParameters.selectedReaderIndex != -1 && CardReaderList.readers.size() > CommonGUIParameters.selectedReaderIndex && CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
            // Every field is set to " - " first, so an exception part way through leaves dashes in
            // the fields not yet filled.
            commonParam.setSerial_str(" - ");
            commonParam.setPhase_str(" - ");
            commonParam.setVersion_str(" - ");
            commonParam.setManufacturer_str(" - ");
            commonParam.setPkcs15_str(" - ", " - ");
            commonParam.setIcao_str(" - ");
            commonParam.setApplication_str();
            try {
                String version = " - ";
                AkisCard.OSVersion OSversion = CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion();

                // Unknown shows the localized Unknown text; null counts as known, shows " - " as
                // the version, and still reads chip firm and serial.
                if (OSversion != AkisCard.OSVersion.Unknown) {
                    if (OSversion == null) {
                        version = " - ";
                    } else {
                        version = OSversion.toString();
                    }
                    commonParam.setVersion_str(version);
                    String chipFirm = CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getChipFirm();
                    commonParam.setManufacturer_str(chipFirm);
                    String serial = CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getSerial();
                    commonParam.setSerial_str(serial);
                    if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card != null) {
                        // When PKCS15 is loaded the second value comes from isPKCS15Active; when
                        // not loaded it is " - ".
                        if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Loaded) {
                            commonParam.setPkcs15_str(CommonGUIParameters.languages.getString("Loaded"), CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Active);
                        } else if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card == null) {
                            commonParam.setPkcs15_str(" - ", " - ");
                        } else {
                            commonParam.setPkcs15_str(CommonGUIParameters.languages.getString("Unloaded"), " - ");
                        }
                    }
                    // Only when an application is selected are the application strings set once
                    // more after the card details.
                    if (CommonGUIParameters.selectedApplication != null) {
                        commonParam.setApplication_str();
                    }
                } else {
                    commonParam.setVersion_str(CommonGUIParameters.languages.getString("Unknown"));
                    commonParam.setApplication_str();
                    if (CommonGUIParameters.logLevel > 1) {
                        CommonGUIParameters.logger.log(Level.WARNING, "Unknown");
                    }
                }

            } catch (Exception ex) {
                // Errors are logged only when logLevel is above 1; otherwise they pass silently
                // and the fields keep what was set before the failure.
                if(CommonGUIParameters.logLevel > 1)
                    CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            }
        } else if (commonParam != null) {
            // No usable card: every brief field shown shows " - ".
            commonParam.setSerial_str(" - ");
            commonParam.setPhase_str(" - ");
            commonParam.setVersion_str(" - ");
            commonParam.setManufacturer_str(" - ");
            commonParam.setPkcs15_str(" - ", " - ");
            commonParam.setApplication_str();
        }
    }

    /**
     * Sağ kısmı açar veya kapatır.
     * @param ac Açık mı kapalı mı bilgisi - boolean.
     */
    public void acKapatPencere(Boolean ac) {
        // Same effect as clicking the toggle label, but driven by the argument; a null Boolean
        // throws on unboxing.
        if (ac) {
            commonParam.setEjectRigthPart(true);
            labelAcKapat.setText("<<");
            labelkapat.setVisible(false);
        } else {
            commonParam.setEjectRigthPart(false);
            labelAcKapat.setText(">>");
            labelkapat.setVisible(true);
        }
    }
    /**
     * Assigned in initComponents, which the constructor runs first.
     */
    private JButton Button_KartaGir;
    private JPanel Panel_TreeView;
    private JLabel Text_KartOkuyucu;
    private JPasswordField Text_Pin;
    private JLabel baslikLabel;
    private JLabel baslikLabel1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel labelAcKapat;
    private JLabel labelkapat;
    private JPanel panelRight;
}
