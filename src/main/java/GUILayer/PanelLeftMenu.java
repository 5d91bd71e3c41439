package GUILayer;

import BusinessLayer.AKiSFunctions;
import BusinessLayer.InitializationFile;
import BusinessLayer.PKCS11Functions;

import DataLayer.AkisCard;
import DataLayer.CardReaderList;
import DataLayer.DFHeader;

import com.sun.jna.Platform;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import sun.security.pkcs11.wrapper.PKCS11Constants;

/**
 * Sol Menu Paneli.
 * 
 */
public class PanelLeftMenu extends JPanel implements Observer {

    // <editor-fold defaultstate="collapsed" desc="Degiskenlerin Tanimlanmasi">
    public boolean jpane1 = false;
    public boolean jpane2 = false;
    public boolean jpane3 = false;
    public boolean jpane4 = false;
    public boolean jpane5 = false;
    public boolean jpane6 = false;
    PanelMain mainPanel;
    CommonGUIParameters commonParam;
    Color acikMavi;
    Color koyuMavi;
    public static String userDir = new String("user.dir");
    public static String tmpDir = new String("java.io.tmpdir");
    // </editor-fold>

    /**
     * Creates new form LeftMenuPanel
     *
     * @param mainPanel
     */
    public PanelLeftMenu(PanelMain mainPanel) {
        initComponents();
        Button1_Kartlar.setText(CommonGUIParameters.languages.getString("Common"));
        Button_1_3_akiaBilgisi.setText(CommonGUIParameters.languages.getString("AkiaInfo"));
        Button_1_1_kartListesi.setText(CommonGUIParameters.languages.getString("ReaderList"));
        Button_1_2_kartozellikleri.setText(CommonGUIParameters.languages.getString("CardFeatures"));
        Button2_PinYonetimi.setText(CommonGUIParameters.languages.getString("PINManagement"));
        Button_2_1_PKCSChangePin.setText(CommonGUIParameters.languages.getString("ChangePIN"));
        Button_2_2_PKCSChangePuk.setText(CommonGUIParameters.languages.getString("ChangePUK"));
        Button_2_3_PKCSKilitCoz.setText(CommonGUIParameters.languages.getString("UnblockPIN"));
        Button3_SertifikaIslemleri.setText(CommonGUIParameters.languages.getString("CertificateManagement"));
        Button_4_1_NesneSil.setText(CommonGUIParameters.languages.getString("DeleteObject"));
        Button_4_2_KartSil.setText(CommonGUIParameters.languages.getString("DeleteAllObjects"));
        Button4_NesneIslemleri.setText(CommonGUIParameters.languages.getString("ObjectManagement"));
        Button_3_1_showCertificates.setText(CommonGUIParameters.languages.getString("ShowCertificate"));
        Button_3_2_disariAktar.setText(CommonGUIParameters.languages.getString("Export"));
        Button_3_3_varsayilan.setText(CommonGUIParameters.languages.getString("SetDefault"));
        Button_3_4_sistemeYukle.setText(CommonGUIParameters.languages.getString("UploadtoSystem"));
        Button_3_5_PfxYukle.setText(CommonGUIParameters.languages.getString("UploadPFX"));
        Button5_Uygulamalar.setText(CommonGUIParameters.languages.getString("ApplicationManagement"));
        Button_5_1_ChangePin.setText(CommonGUIParameters.languages.getString("ChangePIN"));
        Button_5_2_KilitCoz.setText(CommonGUIParameters.languages.getString("UnblockPIN"));
        Button_5_3_ChangePuk.setText(CommonGUIParameters.languages.getString("ChangePUK"));
        Button6_FileViewer.setText(CommonGUIParameters.languages.getString("FileManagement"));
        Button_6_1_viewFiles.setText(CommonGUIParameters.languages.getString("ViewFiles"));
        Button_6_2_readFile.setText(CommonGUIParameters.languages.getString("ReadFile"));

        this.mainPanel = mainPanel;
        commonParam = CommonGUIParameters.getInstance();
        Layer_Slider1.setBounds(0, 0, 162, 300);
        Layer_Slider2.setBounds(0, 100, 162, 270);

        // pane1 acik diger paneller kapali
        Layer_Buttons1.setVisible(true);
        Layer_Buttons2.setVisible(false);
        Layer_Buttons3.setVisible(false);
        Layer_Buttons4.setVisible(false);
        Layer_Buttons5.setVisible(false);
        Layer_Buttons6.setVisible(false);

        if (InitializationFile.getUserType() != InitializationFile.UserType.SUPERADMIN) {
            Layer_Slider5.setVisible(false);
            if (InitializationFile.getUserType() != InitializationFile.UserType.ADMIN) {
                Layer_Slider4.setVisible(false);
                Button_3_5_PfxYukle.setEnabled(false);
                Button_3_3_varsayilan.setEnabled(false);
                if (InitializationFile.getUserType() != InitializationFile.UserType.ABNORMALUSER) {
                    Button_2_2_PKCSChangePuk.setEnabled(false);
                    Button_2_3_PKCSKilitCoz.setEnabled(false);
                }
            }
        }

        if (!Platform.isWindows()) {
            Button_3_5_PfxYukle.setEnabled(false);
            Button_3_4_sistemeYukle.setEnabled(false);
        }


        jpane1 = true;
        // <editor-fold defaultstate="collapsed" desc="Renk Tanimlarinin Yapilmasi">
        float[] hsb = null;
        hsb = Color.RGBtoHSB(192, 199, 212, hsb);
        koyuMavi = Color.getHSBColor(hsb[0], hsb[1], hsb[2]);

        float[] hsb2 = null;
        hsb2 = Color.RGBtoHSB(229, 231, 237, hsb2);
        acikMavi = Color.getHSBColor(hsb2[0], hsb2[1], hsb2[2]);
        // </editor-fold>
        Layer_Slider1.setBackground(acikMavi);

        // CommonGUIParameters.lockLeftMenu ve
        // PanelLeftMenu.lockButtons arasindaki farklar icin
        // CommonGUIParameters.java dosyasina bakinabilir
        CommonGUIParameters.getInstance().lockLeftMenu();
        lockButtons();
    }

    // <editor-fold defaultstate="collapsed" desc="Syntax Error Istemiyoruz">
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="SyntaxError">
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        Layer_Slider1 = new JLayeredPane();
        Button1_Kartlar = new JButton();
        Layer_Buttons1 = new JLayeredPane();
        Button_1_1_kartListesi = new JButton();
        Button_1_2_kartozellikleri = new JButton();
        Button_1_3_akiaBilgisi = new JButton();
        Layer_Slider2 = new JLayeredPane();
        Button2_PinYonetimi = new JButton();
        Layer_Slider3 = new JLayeredPane();
        Button3_SertifikaIslemleri = new JButton();
        Layer_Buttons3 = new JLayeredPane();
        Button_3_2_disariAktar = new JButton();
        Button_3_1_showCertificates = new JButton();
        Button_3_3_varsayilan = new JButton();
        Button_3_4_sistemeYukle = new JButton();
        Button_3_5_PfxYukle = new JButton();
        Layer_Slider4 = new JLayeredPane();
        Button4_NesneIslemleri = new JButton();
        Layer_Buttons4 = new JLayeredPane();
        Button_4_1_NesneSil = new JButton();
        Button_4_2_KartSil = new JButton();
        Layer_Slider5 = new JLayeredPane();
        Button5_Uygulamalar = new JButton();
        Layer_Buttons5 = new JLayeredPane();
        Button_5_2_KilitCoz = new JButton();
        Button_5_3_ChangePuk = new JButton();
        Button_5_1_ChangePin = new JButton();
        Layer_Slider6 = new JLayeredPane();
        Button6_FileViewer = new JButton();
        Layer_Buttons6 = new JLayeredPane();
        Button_6_1_viewFiles = new JButton();
        Button_6_2_readFile = new JButton();
        Layer_Buttons2 = new JLayeredPane();
        Button_2_1_PKCSChangePin = new JButton();
        Button_2_2_PKCSChangePuk = new JButton();
        Button_2_3_PKCSKilitCoz = new JButton();

        Layer_Slider1.setBackground(new Color(192, 199, 212));
        Layer_Slider1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Layer_Slider1.setOpaque(true);
        Layer_Slider1.setPreferredSize(new Dimension(162, 300));

        Button1_Kartlar.setText("Kart Okuyucuları");
        Button1_Kartlar.setPreferredSize(new Dimension(90, 25));
        Button1_Kartlar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button1_KartlarActionPerformed(evt);
            }
        });
        Button1_Kartlar.setBounds(0, 0, 160, 25);
        Layer_Slider1.add(Button1_Kartlar, JLayeredPane.DEFAULT_LAYER);

        Button_1_1_kartListesi.setText("Kart Bilgisi");
        Button_1_1_kartListesi.setOpaque(false);
        Button_1_1_kartListesi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_1_1_kartListesiActionPerformed(evt);
            }
        });
        Button_1_1_kartListesi.setBounds(0, 0, 130, 20);
        Layer_Buttons1.add(Button_1_1_kartListesi, JLayeredPane.DEFAULT_LAYER);

        Button_1_2_kartozellikleri.setText("Kart Özellikleri");
        Button_1_2_kartozellikleri.setOpaque(false);
        Button_1_2_kartozellikleri.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_1_2_kartozellikleriActionPerformed(evt);
            }
        });
        Button_1_2_kartozellikleri.setBounds(0, 20, 130, 20);
        Layer_Buttons1.add(Button_1_2_kartozellikleri, JLayeredPane.DEFAULT_LAYER);

        Button_1_3_akiaBilgisi.setText("Paket Bilgisi");
        Button_1_3_akiaBilgisi.setOpaque(false);
        Button_1_3_akiaBilgisi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_1_3_akiaBilgisiActionPerformed(evt);
            }
        });
        Button_1_3_akiaBilgisi.setBounds(0, 40, 130, 20);
        Layer_Buttons1.add(Button_1_3_akiaBilgisi, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons1.setBounds(20, 30, 130, 75);
        Layer_Slider1.add(Layer_Buttons1, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider2.setBackground(new Color(192, 199, 212));
        Layer_Slider2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Layer_Slider2.setOpaque(true);

        Button2_PinYonetimi.setText("Pin Yönetimi");
        Button2_PinYonetimi.setPreferredSize(new Dimension(90, 25));
        Button2_PinYonetimi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button2_PinYonetimiActionPerformed(evt);
            }
        });
        Button2_PinYonetimi.setBounds(0, 0, 160, 25);
        Layer_Slider2.add(Button2_PinYonetimi, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider3.setBackground(new Color(192, 199, 212));
        Layer_Slider3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Layer_Slider3.setOpaque(true);

        Button3_SertifikaIslemleri.setText("Sertifika İşlemleri");
        Button3_SertifikaIslemleri.setPreferredSize(new Dimension(90, 25));
        Button3_SertifikaIslemleri.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button3_SertifikaIslemleriActionPerformed(evt);
            }
        });
        Button3_SertifikaIslemleri.setBounds(0, 0, 160, 25);
        Layer_Slider3.add(Button3_SertifikaIslemleri, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons3.setOpaque(true);
        Layer_Buttons3.setPreferredSize(new Dimension(140, 100));

        Button_3_2_disariAktar.setText("Dışarı Aktar");
        Button_3_2_disariAktar.setMargin(new Insets(2, 2, 2, 2));
        Button_3_2_disariAktar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_3_2_disariAktarActionPerformed(evt);
            }
        });
        Button_3_2_disariAktar.setBounds(10, 20, 120, 20);
        Layer_Buttons3.add(Button_3_2_disariAktar, JLayeredPane.DEFAULT_LAYER);

        Button_3_1_showCertificates.setText("Sertifika Göster");
        Button_3_1_showCertificates.setIconTextGap(0);
        Button_3_1_showCertificates.setMargin(new Insets(0, 0, 0, 0));
        Button_3_1_showCertificates.setOpaque(false);
        Button_3_1_showCertificates.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_3_1_showCertificatesActionPerformed(evt);
            }
        });
        Button_3_1_showCertificates.setBounds(10, 0, 120, 20);
        Layer_Buttons3.add(Button_3_1_showCertificates, JLayeredPane.DEFAULT_LAYER);

        Button_3_3_varsayilan.setText("Varsayılan Yap");
        Button_3_3_varsayilan.setMargin(new Insets(2, 2, 2, 2));
        Button_3_3_varsayilan.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_3_3_varsayilanActionPerformed(evt);
            }
        });
        Button_3_3_varsayilan.setBounds(10, 40, 120, 20);
        Layer_Buttons3.add(Button_3_3_varsayilan, JLayeredPane.DEFAULT_LAYER);

        Button_3_4_sistemeYukle.setText("Sisteme Yükle");
        Button_3_4_sistemeYukle.setMargin(new Insets(2, 2, 2, 2));
        Button_3_4_sistemeYukle.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_3_4_sistemeYukleActionPerformed(evt);
            }
        });
        Button_3_4_sistemeYukle.setBounds(10, 60, 120, 20);
        Layer_Buttons3.add(Button_3_4_sistemeYukle, JLayeredPane.DEFAULT_LAYER);

        Button_3_5_PfxYukle.setText("PFX Yükle");
        Button_3_5_PfxYukle.setMargin(new Insets(2, 2, 2, 2));
        Button_3_5_PfxYukle.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_3_5_PfxYukleActionPerformed(evt);
            }
        });
        Button_3_5_PfxYukle.setBounds(10, 80, 120, 20);
        Layer_Buttons3.add(Button_3_5_PfxYukle, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons3.setBounds(10, 30, 140, 100);
        Layer_Slider3.add(Layer_Buttons3, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider4.setBackground(new Color(192, 199, 212));
        Layer_Slider4.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Layer_Slider4.setOpaque(true);

        Button4_NesneIslemleri.setText("Sertifika İşlemleri");
        Button4_NesneIslemleri.setMargin(new Insets(0, 0, 0, 0));
        Button4_NesneIslemleri.setPreferredSize(new Dimension(90, 25));
        Button4_NesneIslemleri.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button4_NesneIslemleriActionPerformed(evt);
            }
        });
        Button4_NesneIslemleri.setBounds(0, 0, 160, 25);
        Layer_Slider4.add(Button4_NesneIslemleri, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons4.setOpaque(true);
        Layer_Buttons4.setPreferredSize(new Dimension(140, 50));

        Button_4_1_NesneSil.setText("Nesne Sil");
        Button_4_1_NesneSil.setMargin(new Insets(2, 2, 2, 2));
        Button_4_1_NesneSil.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_4_1_NesneSilActionPerformed(evt);
            }
        });
        Button_4_1_NesneSil.setBounds(10, 0, 120, 20);
        Layer_Buttons4.add(Button_4_1_NesneSil, JLayeredPane.DEFAULT_LAYER);

        Button_4_2_KartSil.setText("Kart Sil");
        Button_4_2_KartSil.setMargin(new Insets(0, 2, 0, 2));
        Button_4_2_KartSil.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_4_2_KartSilActionPerformed(evt);
            }
        });
        Button_4_2_KartSil.setBounds(10, 20, 120, 20);
        Layer_Buttons4.add(Button_4_2_KartSil, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons4.setBounds(10, 30, 140, 50);
        Layer_Slider4.add(Layer_Buttons4, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider5.setBackground(new Color(192, 199, 212));
        Layer_Slider5.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Layer_Slider5.setOpaque(true);

        Button5_Uygulamalar.setText("Karttaki Diğer DF'ler");
        Button5_Uygulamalar.setMargin(new Insets(0, 0, 0, 0));
        Button5_Uygulamalar.setPreferredSize(new Dimension(90, 25));
        Button5_Uygulamalar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button5_UygulamalarActionPerformed(evt);
            }
        });
        Button5_Uygulamalar.setBounds(0, 0, 160, 25);
        Layer_Slider5.add(Button5_Uygulamalar, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons5.setOpaque(true);

        Button_5_2_KilitCoz.setText("Kilit Çöz");
        Button_5_2_KilitCoz.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_5_2_KilitCozActionPerformed(evt);
            }
        });
        Button_5_2_KilitCoz.setBounds(10, 20, 120, 20);
        Layer_Buttons5.add(Button_5_2_KilitCoz, JLayeredPane.DEFAULT_LAYER);

        Button_5_3_ChangePuk.setText("Puk Değiştir");
        Button_5_3_ChangePuk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_5_3_ChangePukActionPerformed(evt);
            }
        });
        Button_5_3_ChangePuk.setBounds(10, 40, 120, 20);
        Layer_Buttons5.add(Button_5_3_ChangePuk, JLayeredPane.DEFAULT_LAYER);

        Button_5_1_ChangePin.setText("Pin Değiştir");
        Button_5_1_ChangePin.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_5_1_ChangePinActionPerformed(evt);
            }
        });
        Button_5_1_ChangePin.setBounds(10, 0, 120, 20);
        Layer_Buttons5.add(Button_5_1_ChangePin, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons5.setBounds(10, 30, 130, 70);
        Layer_Slider5.add(Layer_Buttons5, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider6.setBackground(new Color(192, 199, 212));
        Layer_Slider6.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Layer_Slider6.setMinimumSize(new Dimension(162, 175));
        Layer_Slider6.setOpaque(true);
        Layer_Slider6.setRequestFocusEnabled(false);
        Layer_Slider6.setVerifyInputWhenFocusTarget(false);

        Button6_FileViewer.setText("Dosya Görüntüleyici");
        Button6_FileViewer.setPreferredSize(new Dimension(90, 25));
        Button6_FileViewer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button6_FileViewerActionPerformed(evt);
            }
        });
        Button6_FileViewer.setBounds(0, 0, 160, 25);
        Layer_Slider6.add(Button6_FileViewer, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons6.setOpaque(true);

        Button_6_1_viewFiles.setText("Dosya Yapısı");
        Button_6_1_viewFiles.setMargin(new Insets(0, 0, 0, 0));
        Button_6_1_viewFiles.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_6_1_viewFilesActionPerformed(evt);
            }
        });
        Button_6_1_viewFiles.setBounds(10, 0, 120, 20);
        Layer_Buttons6.add(Button_6_1_viewFiles, JLayeredPane.DEFAULT_LAYER);

        Button_6_2_readFile.setText("Dosya İçeriği");
        Button_6_2_readFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_6_2_readFileActionPerformed(evt);
            }
        });
        Button_6_2_readFile.setBounds(10, 20, 120, 20);
        Layer_Buttons6.add(Button_6_2_readFile, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons6.setBounds(10, 30, 140, 50);
        Layer_Slider6.add(Layer_Buttons6, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider6.setBounds(0, 25, 162, 230);
        Layer_Slider5.add(Layer_Slider6, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider5.setBounds(0, 25, 162, 250);
        Layer_Slider4.add(Layer_Slider5, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider4.setBounds(0, 25, 162, 270);
        Layer_Slider3.add(Layer_Slider4, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider3.setBounds(0, 25, 162, 300);
        Layer_Slider2.add(Layer_Slider3, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons2.setOpaque(true);

        Button_2_1_PKCSChangePin.setText("Pin Değiştir");
        Button_2_1_PKCSChangePin.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_2_1_PKCSChangePinActionPerformed(evt);
            }
        });
        Button_2_1_PKCSChangePin.setBounds(10, 0, 120, 20);
        Layer_Buttons2.add(Button_2_1_PKCSChangePin, JLayeredPane.DEFAULT_LAYER);

        Button_2_2_PKCSChangePuk.setText("Puk Değiştir");
        Button_2_2_PKCSChangePuk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_2_2_PKCSChangePukActionPerformed(evt);
            }
        });
        Button_2_2_PKCSChangePuk.setBounds(10, 40, 120, 20);
        Layer_Buttons2.add(Button_2_2_PKCSChangePuk, JLayeredPane.DEFAULT_LAYER);

        Button_2_3_PKCSKilitCoz.setText("Kilit Çöz");
        Button_2_3_PKCSKilitCoz.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Button_2_3_PKCSKilitCozActionPerformed(evt);
            }
        });
        Button_2_3_PKCSKilitCoz.setBounds(10, 20, 120, 20);
        Layer_Buttons2.add(Button_2_3_PKCSKilitCoz, JLayeredPane.DEFAULT_LAYER);

        Layer_Buttons2.setBounds(10, 30, 140, 60);
        Layer_Slider2.add(Layer_Buttons2, JLayeredPane.DEFAULT_LAYER);

        Layer_Slider2.setBounds(0, 25, 162, 320);
        Layer_Slider1.add(Layer_Slider2, JLayeredPane.DEFAULT_LAYER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(Layer_Slider1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(Layer_Slider1, GroupLayout.PREFERRED_SIZE, 355, GroupLayout.PREFERRED_SIZE));
    }
    // </editor-fold>
    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    private JButton Button1_Kartlar;
    private JButton Button2_PinYonetimi;
    private JButton Button3_SertifikaIslemleri;
    private JButton Button4_NesneIslemleri;
    private JButton Button5_Uygulamalar;
    private JButton Button6_FileViewer;
    private JButton Button_1_1_kartListesi;
    private JButton Button_1_2_kartozellikleri;
    private JButton Button_1_3_akiaBilgisi;
    private JButton Button_2_1_PKCSChangePin;
    private JButton Button_2_2_PKCSChangePuk;
    private JButton Button_2_3_PKCSKilitCoz;
    private JButton Button_3_1_showCertificates;
    private JButton Button_3_2_disariAktar;
    private JButton Button_3_3_varsayilan;
    private JButton Button_3_4_sistemeYukle;
    private JButton Button_3_5_PfxYukle;
    private JButton Button_4_1_NesneSil;
    private JButton Button_4_2_KartSil;
    private JButton Button_5_1_ChangePin;
    private JButton Button_5_2_KilitCoz;
    private JButton Button_5_3_ChangePuk;
    private JButton Button_6_1_viewFiles;
    private JButton Button_6_2_readFile;
    private JLayeredPane Layer_Buttons1;
    private JLayeredPane Layer_Buttons2;
    private JLayeredPane Layer_Buttons3;
    private JLayeredPane Layer_Buttons4;
    private JLayeredPane Layer_Buttons5;
    private JLayeredPane Layer_Buttons6;
    private JLayeredPane Layer_Slider1;
    private JLayeredPane Layer_Slider2;
    private JLayeredPane Layer_Slider3;
    private JLayeredPane Layer_Slider4;
    private JLayeredPane Layer_Slider5;
    private JLayeredPane Layer_Slider6;
// End of variables declaration
// </editor-fold>

    /**
     * Ana Panelin butonlari devre disi birakmasi icin kullanir.
     */
    public void lockButtons() {
        this.setEnabled(false);
        Button1_Kartlar.setEnabled(false);
        Button2_PinYonetimi.setEnabled(false);
        Button3_SertifikaIslemleri.setEnabled(false);
        Button4_NesneIslemleri.setEnabled(false);
        Button5_Uygulamalar.setEnabled(false);
        Button6_FileViewer.setEnabled(false);
        Button_1_3_akiaBilgisi.setEnabled(false);
        Button_1_1_kartListesi.setEnabled(false);
        Button_1_2_kartozellikleri.setEnabled(false);
        Button_2_1_PKCSChangePin.setEnabled(false);
        Button_2_2_PKCSChangePuk.setEnabled(false);
        Button_2_3_PKCSKilitCoz.setEnabled(false);
        Button_4_1_NesneSil.setEnabled(false);
        Button_4_2_KartSil.setEnabled(false);
        Button_3_1_showCertificates.setEnabled(false);
        Button_3_2_disariAktar.setEnabled(false);
        Button_3_3_varsayilan.setEnabled(false);
        Button_3_4_sistemeYukle.setEnabled(false);
        Button_3_5_PfxYukle.setEnabled(false);
        Button_5_1_ChangePin.setEnabled(false);
        Button_5_2_KilitCoz.setEnabled(false);
        Button_5_3_ChangePuk.setEnabled(false);
        Button_6_1_viewFiles.setEnabled(false);
        Button_6_2_readFile.setEnabled(false);
    }

    /**
     * Ana Panelin butonlari aktif eder
     */
    public void unLockButtons() {
        this.setEnabled(true);
        Layer_Slider1.setEnabled(true);
        Button1_Kartlar.setEnabled(true);
        Button2_PinYonetimi.setEnabled(true);
        Button3_SertifikaIslemleri.setEnabled(true);
        Button4_NesneIslemleri.setEnabled(true);
        Button5_Uygulamalar.setEnabled(true);
        Button6_FileViewer.setEnabled(true);
        Button_1_3_akiaBilgisi.setEnabled(true);
        Button_1_1_kartListesi.setEnabled(true);
        Button_1_2_kartozellikleri.setEnabled(true);
        Button_2_1_PKCSChangePin.setEnabled(true);
        Button_2_2_PKCSChangePuk.setEnabled(true);
        Button_2_3_PKCSKilitCoz.setEnabled(true);
        Button_4_1_NesneSil.setEnabled(true);
        Button_4_2_KartSil.setEnabled(true);
        Button_3_1_showCertificates.setEnabled(true);
        Button_3_2_disariAktar.setEnabled(true);
        Button_3_3_varsayilan.setEnabled(true);
        Button_3_4_sistemeYukle.setEnabled(true);
        Button_3_5_PfxYukle.setEnabled(true);
        Button_5_1_ChangePin.setEnabled(true);
        Button_5_2_KilitCoz.setEnabled(true);
        Button_5_3_ChangePuk.setEnabled(true);
        Button_6_1_viewFiles.setEnabled(true);
        Button_6_2_readFile.setEnabled(true);
        if (InitializationFile.getUserType() != InitializationFile.UserType.SUPERADMIN) {
            Layer_Slider5.setVisible(false);
            if (InitializationFile.getUserType() != InitializationFile.UserType.ADMIN) {
                Layer_Slider4.setVisible(false);
                Button_4_1_NesneSil.setEnabled(false);
                Button_4_2_KartSil.setEnabled(false);
                Button_3_5_PfxYukle.setEnabled(false);
                Button_3_3_varsayilan.setEnabled(false);
                if (InitializationFile.getUserType() != InitializationFile.UserType.ABNORMALUSER) {
                    Button_2_2_PKCSChangePuk.setEnabled(false);
                    Button_2_3_PKCSKilitCoz.setEnabled(false);
                }
            }
        }

        if (!Platform.isWindows()) {
            Button_3_5_PfxYukle.setEnabled(false);
            Button_3_4_sistemeYukle.setEnabled(false);
        }
    }

    /**
     * Ana Panelin varsayilan haline dondurulmesini saglar.
     */
    public void setDefaultState() {
        CommonGUIParameters.currentState = 0;
        CommonGUIParameters.selectedApplication = null;
        CommonGUIParameters.selectedFile = null;
        CommonGUIParameters.selectedKey = null;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("Common"));
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        mainPanel.showRigthBrief();
        mainPanel.mainFrame.repaint();
    }

    /**
     * Kart Okuyucularimiz sol menu butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button1_KartlarActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button1_Kartlar.getText());
        CommonGUIParameters.currentState = 0;
        setCurrentState();
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("Common"));
        commonParam.setSelectedApplication(null);
        CommonGUIParameters.selectedApplication = null;
        CommonGUIParameters.selectedFile = null;
        CommonGUIParameters.selectedKey = null;

        // <editor-fold defaultstate="collapsed" desc="Panel Animasyonu">
        if (jpane1 != true) {
            if (jpane2 == true) {
                Layer_Slider3.setBounds(0, 25, 162, 350);
                Layer_Buttons2.setVisible(false);
                Layer_Slider2.setBackground(koyuMavi);
                jpane2 = false;
            }
            if (jpane3 == true) {
                Layer_Slider4.setBounds(0, 25, 162, 350);
                Layer_Buttons3.setVisible(false);
                Layer_Slider3.setBackground(koyuMavi);
                jpane3 = false;
            }
            if (jpane4 == true) {
                Layer_Slider5.setBounds(0, 25, 162, 350);
                Layer_Buttons4.setVisible(false);
                Layer_Slider4.setBackground(koyuMavi);
                jpane4 = false;
            }
            if (jpane5 == true) {
                Layer_Slider6.setBounds(0, 25, 162, 350);
                Layer_Buttons5.setVisible(false);
                Layer_Slider5.setBackground(koyuMavi);
                jpane5 = false;
            }
            if (jpane6 == true) {
                Layer_Buttons6.setVisible(false);
                Layer_Slider6.setBackground(koyuMavi);
                jpane6 = false;
            }
            Layer_Slider1.setBounds(0, 0, 162, 350);
            Layer_Slider2.setBounds(0, 100, 162, 350);
            Layer_Buttons1.setVisible(true);
            Layer_Slider1.setBackground(acikMavi);
            jpane1 = true;
        } else {
            Layer_Slider2.setBounds(0, 25, 162, 350);
            Layer_Buttons1.setVisible(false);
            Layer_Slider1.setBackground(koyuMavi);
            jpane1 = false;
        }
        // </editor-fold>
    }

    /**
     * Pin Yonetimi sol menu butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button2_PinYonetimiActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button2_PinYonetimi.getText());
        CommonGUIParameters.currentState = 0;
        setCurrentState();
        CommonGUIParameters.selectedApplication = null;
        CommonGUIParameters.selectedFile = null;
        CommonGUIParameters.selectedKey = null;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("PINManagement"));

        // <editor-fold defaultstate="collapsed" desc="Panel Animasyonu">
        if (jpane2 != true) {
            if (jpane1 == true) {
                Layer_Slider2.setBounds(0, 25, 162, 350);
                Layer_Buttons1.setVisible(false);
                Layer_Slider1.setBackground(koyuMavi);
                jpane1 = false;
            }
            if (jpane3 == true) {
                Layer_Slider4.setBounds(0, 25, 162, 350);
                Layer_Buttons3.setVisible(false);
                Layer_Slider3.setBackground(koyuMavi);
                jpane3 = false;
            }
            if (jpane4 == true) {
                Layer_Slider5.setBounds(0, 25, 162, 350);
                Layer_Buttons4.setVisible(false);
                Layer_Slider4.setBackground(koyuMavi);
                jpane4 = false;
            }
            if (jpane5 == true) {
                Layer_Slider6.setBounds(0, 25, 162, 350);
                Layer_Buttons5.setVisible(false);
                Layer_Slider5.setBackground(koyuMavi);
                jpane5 = false;
            }
            if (jpane6 == true) {
                Layer_Buttons6.setVisible(false);
                Layer_Slider6.setBackground(koyuMavi);
                jpane6 = false;
            }

            Layer_Slider3.setBounds(0, 100, 162, 350);
            Layer_Buttons2.setVisible(true);
            Layer_Slider2.setBackground(acikMavi);
            jpane2 = true;
        } else {
            Layer_Slider3.setBounds(0, 25, 162, 350);
            Layer_Buttons2.setVisible(false);
            Layer_Slider2.setBackground(koyuMavi);
            jpane2 = false;
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="PIN Policy Message">
        String newPINPolicy = "01.01.2011 tarihinden sonra üretilen Nitelikli Elektronik Sertifika'ları (NES),\n"
                + "içeren akıllı kartların, \"Kilit Çöz\" işlemi http:\\nesbireysel.kamusm.gov.tr (Bireysel İşlemler)\n"
                + "web adresinden çevrim içi olarak gerçekleştirilecektir.\n\n"
                + "Bu mesajı bir daha görmek istiyor musunuz?";
        if (InitializationFile.getPINPolicyChoice().contains("YES")) {
            int choice = CommonGUIParameters.getInstance().showConfirmationDialog(newPINPolicy);
            if (choice == JOptionPane.YES_OPTION) {
                InitializationFile.setPINPolicyChoice("YES");
            }

            if (choice == JOptionPane.NO_OPTION) {
                InitializationFile.setPINPolicyChoice("NO");
            }
        }
        // </editor-fold>
    }

    /**
     * Sertifika Islemleri sol menu butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button3_SertifikaIslemleriActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button3_SertifikaIslemleri.getText());
        CommonGUIParameters.currentState = 0;
        setCurrentState();
        CommonGUIParameters.selectedApplication = null;
        CommonGUIParameters.selectedFile = null;
        CommonGUIParameters.selectedKey = null;
        commonParam.setSelectedApplication(null);
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("CertificateManagement"));

        // <editor-fold defaultstate="collapsed" desc="Panel Animasyonu">
        if (jpane3 != true) {
            if (jpane1 == true) {
                Layer_Slider2.setBounds(0, 25, 162, 350);
                Layer_Buttons1.setVisible(false);
                Layer_Slider1.setBackground(koyuMavi);
                jpane1 = false;
            }
            if (jpane2 == true) {
                Layer_Slider3.setBounds(0, 25, 162, 350);
                Layer_Buttons2.setVisible(false);
                Layer_Slider2.setBackground(koyuMavi);
                jpane2 = false;
            }
            if (jpane4 == true) {
                Layer_Slider5.setBounds(0, 25, 162, 350);
                Layer_Buttons4.setVisible(false);
                Layer_Slider4.setBackground(koyuMavi);
                jpane4 = false;
            }
            if (jpane5 == true) {
                Layer_Slider6.setBounds(0, 25, 162, 350);
                Layer_Buttons5.setVisible(false);
                Layer_Slider5.setBackground(koyuMavi);
                jpane5 = false;
            }
            if (jpane6 == true) {
                Layer_Buttons6.setVisible(false);
                Layer_Slider6.setBackground(koyuMavi);
                jpane6 = false;
            }

            Layer_Slider4.setBounds(0, 140, 162, 350);
            Layer_Buttons3.setVisible(true);
            Layer_Slider3.setBackground(acikMavi);
            jpane3 = true;
        } else {
            Layer_Slider4.setBounds(0, 25, 162, 350);
            Layer_Buttons3.setVisible(false);
            Layer_Slider3.setBackground(koyuMavi);
            jpane3 = false;
        }
        // </editor-fold>
    }

    /**
     * Uygulamalar sol menu butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button5_UygulamalarActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button5_Uygulamalar.getText());
        CommonGUIParameters.currentState = 5;
        mainPanel.mainFrame.repaint();
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("ApplicationManagement"));
        commonParam.setSelectedApplication(null);
        CommonGUIParameters.selectedApplication = null;
        CommonGUIParameters.selectedFile = null;
        CommonGUIParameters.selectedKey = null;
        if (!CommonGUIParameters.L_AV) {
            mainPanel.showApplications();
        }
        mainPanel.showRigthBrief();

        // <editor-fold defaultstate="collapsed" desc="Panel Animasyonu">
        if (jpane5 != true) {
            if (jpane1 == true) {
                Layer_Slider2.setBounds(0, 25, 162, 350);
                Layer_Buttons1.setVisible(false);
                Layer_Slider1.setBackground(koyuMavi);
                jpane1 = false;
            }
            if (jpane2 == true) {
                Layer_Slider3.setBounds(0, 25, 162, 350);
                Layer_Buttons2.setVisible(false);
                Layer_Slider2.setBackground(koyuMavi);
                jpane2 = false;
            }
            if (jpane3 == true) {
                Layer_Slider4.setBounds(0, 25, 162, 350);
                Layer_Buttons3.setVisible(false);
                Layer_Slider3.setBackground(koyuMavi);
                jpane3 = false;
            }
            if (jpane4 == true) {
                Layer_Slider5.setBounds(0, 25, 162, 350);
                Layer_Buttons4.setVisible(false);
                Layer_Slider4.setBackground(koyuMavi);
                jpane4 = false;
            }
            if (jpane6 == true) {
                Layer_Buttons6.setVisible(false);
                Layer_Slider6.setBackground(koyuMavi);
                jpane6 = false;
            }

            Layer_Slider6.setBounds(0, 100, 162, 350);
            Layer_Buttons5.setVisible(true);
            Layer_Slider5.setBackground(acikMavi);
            jpane5 = true;

        } else {
            Layer_Slider6.setBounds(0, 25, 162, 350);
            Layer_Buttons5.setVisible(false);
            Layer_Slider5.setBackground(koyuMavi);
            jpane5 = false;
        }
        // </editor-fold>
    }

    /**
     * Uygulamalar sol menu butonu secildiginde acilan alt paneldeki "Kilit Coz"
     * butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_5_2_KilitCozActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_5_2_KilitCoz.getText());
        CommonGUIParameters.changePIN = false;
        CommonGUIParameters.changePUK = false;

        CommonGUIParameters.currentState = 52;
        if (!CommonGUIParameters.L_AV) {
            mainPanel.showApplications();
        }
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("ApplicationManagement")
                + "/" + CommonGUIParameters.languages.getString("UnblockPIN"));

        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {

            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CommonGUIParameters.selectedApplication == null) {
                String str = CommonGUIParameters.languages.getString("M_SelectApplication");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            PanelChangePin pcp = new PanelChangePin(mainPanel);
            mainPanel.showChangePin(pcp);
            mainPanel.acKapatPencere(true);
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Uygulamalar sol menu butonu secildiginde acilan alt paneldeki 
     * "Puk Degistir" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_5_3_ChangePukActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_5_3_ChangePuk.getText());
        CommonGUIParameters.changePUK = true;
        CommonGUIParameters.changePIN = false;
        CommonGUIParameters.currentState = 53;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("ApplicationManagement")
                + "/" + CommonGUIParameters.languages.getString("ChangePUK"));
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CommonGUIParameters.selectedApplication == null) {
                String str = CommonGUIParameters.languages.getString("M_SelectApplication");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            PanelChangePin pcp = new PanelChangePin(mainPanel);
            mainPanel.showChangePin(pcp);
            mainPanel.acKapatPencere(true);
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Uygulamalar sol menu butonu secildiginde acilan alt paneldeki
     * "Pin Degistir" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_5_1_ChangePinActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_5_1_ChangePin.getText());
        CommonGUIParameters.changePIN = true;
        CommonGUIParameters.changePUK = false;

        CommonGUIParameters.currentState = 51;
        if (!CommonGUIParameters.L_AV) {
            mainPanel.showApplications();
        }
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("ApplicationManagement")
                + "/" + CommonGUIParameters.languages.getString("ChangePIN"));
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }

        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CommonGUIParameters.selectedApplication == null) {
                String str = CommonGUIParameters.languages.getString("M_SelectApplication");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            PanelChangePin pcp = new PanelChangePin(mainPanel);
            mainPanel.showChangePin(pcp);
            mainPanel.acKapatPencere(true);
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Dosya Goruntuleyici sol menu butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button6_FileViewerActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button6_FileViewer.getText());
        CommonGUIParameters.currentState = 0;
        setCurrentState();
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("FileManagement"));
        commonParam.setSelectedApplication(null);
        CommonGUIParameters.selectedKey = null;
        CommonGUIParameters.selectedApplication = null;
        CommonGUIParameters.selectedCardObject = null;
        CommonGUIParameters.selectedFile = null;
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        mainPanel.showRigthBrief();

        // <editor-fold defaultstate="collapsed" desc="Panel Animasyonu">
        if (jpane6 != true) {
            if (jpane1 == true) {
                Layer_Slider2.setBounds(0, 25, 162, 350);
                Layer_Buttons1.setVisible(false);
                Layer_Slider1.setBackground(koyuMavi);
                jpane1 = false;
            }
            if (jpane2 == true) {
                Layer_Slider3.setBounds(0, 25, 162, 350);
                Layer_Buttons2.setVisible(false);
                Layer_Slider2.setBackground(koyuMavi);
                jpane2 = false;
            }
            if (jpane3 == true) {
                Layer_Slider4.setBounds(0, 25, 162, 350);
                Layer_Buttons3.setVisible(false);
                Layer_Slider3.setBackground(koyuMavi);
                jpane3 = false;
            }
            if (jpane4 == true) {
                Layer_Slider5.setBounds(0, 25, 162, 350);
                Layer_Buttons4.setVisible(false);
                Layer_Slider4.setBackground(koyuMavi);
                jpane4 = false;
            }
            if (jpane5 == true) {
                Layer_Slider6.setBounds(0, 25, 162, 350);
                Layer_Buttons5.setVisible(false);
                Layer_Slider5.setBackground(koyuMavi);
                jpane5 = false;
            }

            Layer_Buttons6.setVisible(true);
            Layer_Slider6.setBackground(acikMavi);
            jpane6 = true;

        } else {
            Layer_Buttons6.setVisible(false);
            Layer_Slider6.setBackground(koyuMavi);
            jpane6 = false;
        }
        // </editor-fold>
    }

    /**
     * Dosya Goruntuleyici sol menu butonu secildiginde acilan alt paneldeki
     * "Dosya Yapisi" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_6_1_viewFilesActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_6_1_viewFiles.getText());
        CommonGUIParameters.currentState = 61;
        mainPanel.showDFFeatures();
        CommonGUIParameters.currentState = 61;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("FileManagement")
                + "/" + CommonGUIParameters.languages.getString("ViewFiles"));
        DFHeader[] dfList = null;
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }

        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                CommonGUIParameters.currentState = 1;
                setCurrentState();
                return;
            }
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                CommonGUIParameters.currentState = 1;
                setCurrentState();
                return;
            }
            try {
                dfList = AKiSFunctions.AKS_Dir(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, "3f00", null);
            } catch (CardException ex) {
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            } catch (UnsupportedEncodingException ex) {
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            }
            PanelFileViewer pfv = new PanelFileViewer(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, dfList, mainPanel);
            mainPanel.showFileViewer(pfv);
            mainPanel.showDFFeatures();
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Nesne Islemleri sol menu butonu secildiginde acilan alt paneldeki
     * "Nesne Sil" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_4_1_NesneSilActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_4_1_NesneSil.getText());
        CommonGUIParameters.currentState = 31;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("ObjectManagement")
                + "/" + CommonGUIParameters.languages.getString("DeleteObject"));
        if (CommonGUIParameters.selectedReaderIndex != -1) {
            if (CommonGUIParameters.selectedCardObject != null) {
                if (CardReaderList.readers.size() < 1) {
                    String str = CommonGUIParameters.languages.getString("M_NoReader");
                    CommonGUIParameters.getInstance().showWarningMessage(str);
                    return;
                }
                if ((CommonGUIParameters.selectedReaderIndex < 0) || (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) == null)) {
                    String str = CommonGUIParameters.languages.getString("M_SelectCard");
                    CommonGUIParameters.getInstance().showWarningMessage(str);
                    return;
                }
                if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion() == AkisCard.OSVersion.Unknown) {
                    String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                    CommonGUIParameters.getInstance().showWarningMessage(str);
                    return;
                }
                if (!(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isLogin)) {
                    CommonGUIParameters.getInstance().showErrorMessage(
                            CommonGUIParameters.languages.getString("M_NotLoggedIn"));
                    return;
                }
                int sileyimmi = commonParam.showConfirmationDialog(CommonGUIParameters.languages.getString("M_WanttoDeleteObject"));
                if (sileyimmi == JOptionPane.YES_OPTION) {
                    if (PKCS11Functions.nesneSil(CommonGUIParameters.selectedCardObject, CommonGUIParameters.selectedReaderIndex)) {
                        CommonGUIParameters.getInstance().showInfoMessage(
                                CommonGUIParameters.languages.getString("M_ObjectDeleted"));
                        mainPanel.refreshReader(CommonGUIParameters.selectedReaderIndex);
                        CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isLogin = true;
                    } else {
                        CommonGUIParameters.getInstance().showErrorMessage(
                                CommonGUIParameters.languages.getString("M_ObjectNotDeleted"));
                    }
                }
            } else if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.objectList.size() == 0) {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_EmptyCard"));
            } else {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_SelectObject"));
            }
        } else {
            CommonGUIParameters.getInstance().showWarningMessage(
                    CommonGUIParameters.languages.getString("M_SelectCard"));
        }
    }

    /**
     * Sertifika Islemleri sol menu butonu secildiginde acilan alt paneldeki
     * "Sertifika Goster" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_3_1_showCertificatesActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_3_1_showCertificates.getText());
        CommonGUIParameters.currentState = 41;
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        CommonGUIParameters.getInstance().setBaslik_str(CommonGUIParameters.languages.getString("CertificateManagement")
                + "/" + CommonGUIParameters.languages.getString("ShowCertificate"));
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }

            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.objectList.size() == 0) {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_EmptyCard"));
                return;
            }
            if (CommonGUIParameters.selectedCardObject != null) {
                try {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    X509Certificate cert = PKCS11Functions.getCert(CommonGUIParameters.selectedCardObject);
                    if (CommonGUIParameters.selectedCardObject.type.longValue() != PKCS11Constants.CKO_CERTIFICATE) {
                        CommonGUIParameters.getInstance().showWarningMessage(
                                CommonGUIParameters.languages.getString("M_SelectCertificate"));
                    } else {
                        try {
                            FileOutputStream out = new FileOutputStream("C:\\Program Files\\temp.cer");
                            PrintStream print = new PrintStream(out);
                            byte[] certValue = PKCS11Functions.getObjectValue(CommonGUIParameters.selectedCardObject);
                            print.write(certValue);
                            print.close();
                        } catch (Exception e) {
                            CommonGUIParameters.logger.log(Level.SEVERE, e.toString());
                        }
                        String OS = System.getProperty("os.name");

                        if (!OS.contains("Windows1") && cert != null) {
                            new FrameCertificateViewer(mainPanel.mainFrame, true, cert);
                            CommonGUIParameters.getInstance().lockMainFrame(true);
                        } else {
                            Runtime.getRuntime().exec("cmd /c " + "\"C:/Program Files/temp.cer\" ");
                        }
                    }
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception e) {
                }
            } else {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_SelectCertificate"));
            }
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Pin Yonetimi sol menu butonu secildiginde acilan alt paneldeki 
     * "Pin Degistir" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_2_1_PKCSChangePinActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_2_1_PKCSChangePin.getText());
        CommonGUIParameters.changePIN = true;
        CommonGUIParameters.changePUK = false;
        CommonGUIParameters.currentState = 21;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("PINManagement")
                + "/" + CommonGUIParameters.languages.getString("ChangePIN"));
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            DFHeader pkcs = new DFHeader();
            byte[] pkcs11AID = {(byte) 'P', (byte) 'K', (byte) 'C', (byte) 'S', (byte) '-', (byte) '1', (byte) '5',};
            pkcs.FID = AKiSFunctions.AKS_getFID(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, pkcs11AID);

            CommonGUIParameters.getInstance().setSelectedApplication(pkcs);
            PanelChangePin pcp = new PanelChangePin(mainPanel);
            mainPanel.showChangePin(pcp);
            mainPanel.acKapatPencere(true);
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Pin Yonetimi sol menu butonu secildiginde acilan alt paneldeki 
     * "Puk Degistir" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_2_2_PKCSChangePukActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_2_2_PKCSChangePuk.getText());
        CommonGUIParameters.changePUK = true;
        CommonGUIParameters.changePIN = false;
        CommonGUIParameters.currentState = 22;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("PINManagement")
                + "/" + CommonGUIParameters.languages.getString("ChangePUK"));
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
            } else {
                if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                        == AkisCard.OSVersion.Unknown) {
                    String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                    CommonGUIParameters.getInstance().showWarningMessage(str);
                    return;
                }
                DFHeader pkcs = new DFHeader();
                byte[] pkcs11AID = {(byte) 'P', (byte) 'K', (byte) 'C', (byte) 'S', (byte) '-', (byte) '1', (byte) '5',};
                pkcs.FID = AKiSFunctions.AKS_getFID(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, pkcs11AID);

                CommonGUIParameters.getInstance().setSelectedApplication(pkcs);
                PanelChangePin pcp = new PanelChangePin(mainPanel);
                mainPanel.showChangePin(pcp);
                mainPanel.acKapatPencere(true);
            }
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Pin Yonetimi sol menu butonu secildiginde acilan alt paneldeki 
     * "Kilit Coz" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_2_3_PKCSKilitCozActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_2_3_PKCSKilitCoz.getText());
        CommonGUIParameters.changePIN = false;
        CommonGUIParameters.changePUK = false;

        CommonGUIParameters.currentState = 23;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("PINManagement")
                + "/" + CommonGUIParameters.languages.getString("UnblockPIN"));
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            DFHeader pkcs = new DFHeader();
            byte[] pkcs11AID = {(byte) 'P', (byte) 'K', (byte) 'C', (byte) 'S', (byte) '-', (byte) '1', (byte) '5',};
            pkcs.FID = AKiSFunctions.AKS_getFID(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, pkcs11AID);
            CommonGUIParameters.getInstance().setSelectedApplication(pkcs);
            PanelChangePin pcp = new PanelChangePin(mainPanel);
            mainPanel.showChangePin(pcp);
            mainPanel.acKapatPencere(true);
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Dosya Goruntuleyici sol menu butonu secildiginde acilan alt paneldeki 
     * "Dosya Icerigi" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_6_2_readFileActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_6_2_readFile.getText());
        CommonGUIParameters.currentState = 62;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("FileManagement")
                + "/" + CommonGUIParameters.languages.getString("ReadFile"));
        String[] texts = null;
        if (CommonGUIParameters.selectedReaderIndex != -1) {

            if (CardReaderList.readers.size() < 1) {
                String str = CommonGUIParameters.languages.getString("M_NoReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if ((CommonGUIParameters.selectedReaderIndex < 0) || (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) == null)) {
                String str = CommonGUIParameters.languages.getString("M_SelectCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                CommonGUIParameters.currentState = 1;
                setCurrentState();
                return;
            }
            if (CommonGUIParameters.selectedFile == null) {
                CommonGUIParameters.currentState = 61;
                String str = CommonGUIParameters.languages.getString("M_SelectFile");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                if (!CommonGUIParameters.R_DF) {
                    mainPanel.showDFFeatures();
                }
            } else {
                mainPanel.showReadFile();
                mainPanel.acKapatPencere(true);
            }
        } else {
            CommonGUIParameters.getInstance().showWarningMessage(
                    CommonGUIParameters.languages.getString("M_SelectCard"));
        }

    }

    /**
     * Nesne Islemleri sol menu butonu secildiginde acilan alt paneldeki 
     * "Kart Sil" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_4_2_KartSilActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_4_2_KartSil.getText());
        CommonGUIParameters.currentState = 32;

        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("ObjectManagement")
                + "/" + CommonGUIParameters.languages.getString("DeleteAllObjects"));
        if (CommonGUIParameters.selectedReaderIndex != -1) {

            if (CardReaderList.readers.size() < 1) {
                String str = CommonGUIParameters.languages.getString("M_NoReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }

            if ((CommonGUIParameters.selectedReaderIndex < 0) || (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) == null)) {
                String str = CommonGUIParameters.languages.getString("M_SelectCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }

            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.objectList.size() == 0) {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_EmptyCard"));
                return;
            }

            if (!(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isLogin)) {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_NotLoggedIn"));
                return;
            }

            int sileyimmi = commonParam.showConfirmationDialog(CommonGUIParameters.languages.getString("M_WanttoDeleteObjects"));
            if (sileyimmi == JOptionPane.YES_OPTION) {
                if (PKCS11Functions.kartSil(CommonGUIParameters.selectedReaderIndex)) {
                    CommonGUIParameters.getInstance().showInfoMessage(
                            CommonGUIParameters.languages.getString("M_ObjectsDeleted"));
                    mainPanel.refreshReader(CommonGUIParameters.selectedReaderIndex);
                    CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isLogin = true;
                } else {
                    CommonGUIParameters.getInstance().showErrorMessage(
                            CommonGUIParameters.languages.getString("M_ObjectsNotDeleted"));
                }
            }
        } else {
            CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_SelectCard"));
        }

    }

    /**
     * Nesne Islemleri sol menu butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button4_NesneIslemleriActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button4_NesneIslemleri.getText());
        CommonGUIParameters.currentState = 0;
        setCurrentState();
        CommonGUIParameters.selectedApplication = null;
        CommonGUIParameters.selectedFile = null;
        CommonGUIParameters.selectedKey = null;
        commonParam.setSelectedApplication(null);
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("ObjectManagement"));

        // <editor-fold defaultstate="collapsed" desc="Panel Animasyonu">
        if (jpane4 != true) {
            if (jpane1 == true) {
                Layer_Slider2.setBounds(0, 25, 162, 350);
                Layer_Buttons1.setVisible(false);
                Layer_Slider1.setBackground(koyuMavi);
                jpane1 = false;
            }
            if (jpane2 == true) {
                Layer_Slider3.setBounds(0, 25, 162, 350);
                Layer_Buttons2.setVisible(false);
                Layer_Slider2.setBackground(koyuMavi);
                jpane2 = false;
            }
            if (jpane3 == true) {
                Layer_Slider4.setBounds(0, 25, 162, 350);
                Layer_Buttons3.setVisible(false);
                Layer_Slider3.setBackground(koyuMavi);
                jpane3 = false;
            }
            if (jpane5 == true) {
                Layer_Slider6.setBounds(0, 25, 162, 350);
                Layer_Buttons5.setVisible(false);
                Layer_Slider5.setBackground(koyuMavi);
                jpane5 = false;
            }
            if (jpane6 == true) {
                Layer_Buttons6.setVisible(false);
                Layer_Slider6.setBackground(koyuMavi);
                jpane6 = false;
            }

            Layer_Slider5.setBounds(0, 80, 162, 350);
            Layer_Buttons4.setVisible(true);
            Layer_Slider4.setBackground(acikMavi);
            jpane4 = true;
        } else {
            Layer_Slider5.setBounds(0, 25, 162, 350);
            Layer_Buttons4.setVisible(false);
            Layer_Slider4.setBackground(koyuMavi);
            jpane4 = false;
        }
        // </editor-fold>
    }

    /**
     * Sertifika Islemleri sol menu butonu secildiginde acilan alt paneldeki 
     * "Disari Aktar" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_3_2_disariAktarActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_3_2_disariAktar.getText());
        CommonGUIParameters.currentState = 42;
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        if (!CommonGUIParameters.isStatus44) {
            CommonGUIParameters.getInstance().setBaslik_str(CommonGUIParameters.languages.getString("CertificateManagement")
                    + "/" + CommonGUIParameters.languages.getString("Export"));
        }
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }

            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.objectList.size() == 0) {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_EmptyCard"));
                return;
            }

            if (CommonGUIParameters.selectedCardObject != null) {
                try {
                    if (CommonGUIParameters.selectedCardObject.type.longValue() != PKCS11Constants.CKO_CERTIFICATE) {
                        CommonGUIParameters.getInstance().showWarningMessage(
                                CommonGUIParameters.languages.getString("M_SelectCertificate"));
                        return;
                    }
                    FileOutputStream out = null;

                    String outStr = null;
                    String certName = CommonGUIParameters.selectedCardObject.label + ".cer";
                    if (!CommonGUIParameters.isStatus44) {
                        DialogFileChooser fileChooser = new DialogFileChooser(mainPanel.mainFrame, true, certName);
                        outStr = fileChooser.getDirectoryPath();
                    } else {
                        outStr = System.getProperty(tmpDir) + "\\Sertifika.cer";
                    }
                    try {
                        out = new FileOutputStream(outStr);
                        PrintStream print = new PrintStream(out);
                        byte[] certValue = PKCS11Functions.getObjectValue(CommonGUIParameters.selectedCardObject);
                        print.write(certValue);
                        print.close();
                    } catch (Exception e) {
                        if (!CommonGUIParameters.isStatus44) {
                            if (out != null) {
                                CommonGUIParameters.getInstance().showErrorMessage(
                                        CommonGUIParameters.languages.getString("M_NotExported") + ": " + e.getMessage());
                            }
                        }
                        return;
                    }
                    if (!CommonGUIParameters.isStatus44) {
                        CommonGUIParameters.getInstance().showInfoMessage(
                                CommonGUIParameters.languages.getString("CreatedFile") + outStr);
                    }
                } catch (Exception ex) {
                    if (!CommonGUIParameters.isStatus44) {
                        CommonGUIParameters.getInstance().showErrorMessage(
                                CommonGUIParameters.languages.getString("M_NotExported"));
                    }
                }
            } else {
                if (!CommonGUIParameters.isStatus44) {
                    CommonGUIParameters.getInstance().showWarningMessage(
                            CommonGUIParameters.languages.getString("M_SelectCertificate"));
                }
            }
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Sertifika Islemleri sol menu butonu secildiginde acilan alt paneldeki 
     * "Varsayilan Yap" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_3_3_varsayilanActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_3_3_varsayilan.getText());
        CommonGUIParameters.currentState = 43;
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        CommonGUIParameters.getInstance().setBaslik_str(CommonGUIParameters.languages.getString("CertificateManagement")
                + "/" + CommonGUIParameters.languages.getString("SetDefault"));
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.objectList.size() == 0) {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_EmptyCard"));
                return;
            }

            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isLogin) {
                CommonGUIParameters.getInstance().showErrorMessage(
                        CommonGUIParameters.languages.getString("M_NotLoggedIn"));
                return;
            }

            if (CommonGUIParameters.selectedCardObject != null) {

                if (CommonGUIParameters.selectedCardObject.type.longValue() != PKCS11Constants.CKO_CERTIFICATE) {
                    CommonGUIParameters.getInstance().showWarningMessage(
                            CommonGUIParameters.languages.getString("M_SelectCertificate"));
                    return;
                }

                Card javaCard = null;
                boolean sonuc = false;
                byte[] certLabel = CommonGUIParameters.selectedCardObject.labelByteArray.clone();
                sonuc = AKiSFunctions.AKS_PKCS15_setDefaultCertificate(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card, certLabel);

                if (sonuc) {
                    CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.setVarsayilanSertifika(CommonGUIParameters.selectedCardObject);
                    mainPanel.showCardViewer();
                    CommonGUIParameters.getInstance().showInfoMessage(
                            CommonGUIParameters.languages.getString("M_BecomeDefault"));
                } else {
                    CommonGUIParameters.getInstance().showErrorMessage(
                            CommonGUIParameters.languages.getString("M_NotDefault"));
                }
            } else {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_SelectCertificate"));
            }
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Sertifika Islemleri sol menu butonu secildiginde acilan alt paneldeki
     * "Sisteme Yukle" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_3_4_sistemeYukleActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_3_4_sistemeYukle.getText());
        CommonGUIParameters.currentState = 44;
        // raised only around the export below, so an early return leaves the Export button as it is
        CommonGUIParameters.isStatus44 = false;
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        CommonGUIParameters.getInstance().setBaslik_str(CommonGUIParameters.languages.getString("CertificateManagement")
                + "/" + CommonGUIParameters.languages.getString("UploadtoSystem"));

        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.objectList.size() == 0) {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_EmptyCard"));
                return;
            }

            if (CommonGUIParameters.selectedCardObject != null) {
                if (CommonGUIParameters.selectedCardObject.type.longValue() != PKCS11Constants.CKO_CERTIFICATE) {
                    CommonGUIParameters.getInstance().showWarningMessage(
                            CommonGUIParameters.languages.getString("M_SelectCertificate"));
                } else {
                    try {

                        CommonGUIParameters.isStatus44 = true;
                        Button_3_2_disariAktar.doClick(1);
                        CommonGUIParameters.currentState = 44;
                        String certPath = System.getProperty(tmpDir) + "\\Sertifika.cer";
                        String loaderPath = System.getProperty(userDir) + "\\SertifikaYukleyici.exe";
                        String label = CommonGUIParameters.selectedCardObject.label;
                        String[] commandLine = {loaderPath, certPath, label};
                        Process p = Runtime.getRuntime().exec(commandLine);
                        int returnCode = -1;
                        try {
                            returnCode = p.waitFor();
                        } catch (InterruptedException ex) {
                            CommonGUIParameters.getInstance().showWarningMessage(ex.toString());
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                            return;
                        }
                        switch (returnCode) {
                            case 0:
                                CommonGUIParameters.getInstance().showInfoMessage(
                                        CommonGUIParameters.languages.getString("CertificateUploaded"));
                                break;
                            case 1:
                                CommonGUIParameters.getInstance().showErrorMessage(
                                        CommonGUIParameters.languages.getString("M_CertUpMissingParam"));
                                CommonGUIParameters.logger.log(Level.SEVERE,
                                        CommonGUIParameters.languages.getString("M_CertUpMissingParam"));
                                break;
                            case 2:
                                CommonGUIParameters.getInstance().showErrorMessage(
                                        CommonGUIParameters.languages.getString("M_CertUpNullParam"));
                                CommonGUIParameters.logger.log(Level.SEVERE,
                                        CommonGUIParameters.languages.getString("M_CertUpNullParam"));
                                break;
                            case 3:
                                CommonGUIParameters.getInstance().showErrorMessage(
                                        CommonGUIParameters.languages.getString("M_CertUpFileNotOpen"));
                                CommonGUIParameters.logger.log(Level.SEVERE,
                                        CommonGUIParameters.languages.getString("M_CertUpFileNotOpen"));
                                break;
                            case 4:
                                CommonGUIParameters.getInstance().showErrorMessage(
                                        CommonGUIParameters.languages.getString("M_CertUpFileNotRead"));
                                CommonGUIParameters.logger.log(Level.SEVERE,
                                        CommonGUIParameters.languages.getString("M_CertUpFileNotRead"));
                                break;
                        }
                    } catch (IOException ex) {
                        CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                    }
                }
            } else {
                CommonGUIParameters.getInstance().showWarningMessage(
                        CommonGUIParameters.languages.getString("M_SelectCertificate"));
            }
            CommonGUIParameters.isStatus44 = false;
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Sertifika Islemleri sol menu butonu secildiginde acilan alt paneldeki 
     * "PFX Yukle" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_3_5_PfxYukleActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_3_5_PfxYukle.getText());
        CommonGUIParameters.currentState = 45;
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        CommonGUIParameters.getInstance().setBaslik_str(CommonGUIParameters.languages.getString("CertificateManagement")
                + "/" + CommonGUIParameters.languages.getString("UploadPFX"));
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }
        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion()
                    == AkisCard.OSVersion.Unknown) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            try {
                String loaderPath = "\"" + System.getProperty(userDir) + "\\PFX Yukleyici" + "\\PFX_Okuyucu.exe" + "\"";
                Process p = Runtime.getRuntime().exec("cmd /c" + loaderPath);
                commonParam.lockMainFrame(true);
                try {
                    p.waitFor();
                } catch (Exception ex) {
                    CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                    CommonGUIParameters.getInstance().showErrorMessage(
                            CommonGUIParameters.languages.getString("M_PFXLoadernotOpen") + " \n" + ex);
                    return;
                }
                commonParam.lockMainFrame(false);
                if (p.exitValue() != 0) {
                    CommonGUIParameters.logger.log(Level.SEVERE,
                            CommonGUIParameters.languages.getString("M_PFXLoadernotOpen"));
                    CommonGUIParameters.getInstance().showErrorMessage(
                            CommonGUIParameters.languages.getString("M_PFXLoadernotOpen"));
                } else {
                    PKCS11Functions.closeSession(CommonGUIParameters.selectedReaderIndex);
                    mainPanel.refreshReader(CommonGUIParameters.selectedReaderIndex);
                }
            } catch (IOException ex) {
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                CommonGUIParameters.getInstance().showErrorMessage(
                        CommonGUIParameters.languages.getString("M_PFXLoadernotOpen"));
            }
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Kart Okuyucularimiz sol menu butonu secildiginde acilan alt paneldeki 
     * "Paket Bilgisi" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_1_3_akiaBilgisiActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_1_3_akiaBilgisi.getText());
        CommonGUIParameters.currentState = 13;
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("Common") + "/" + CommonGUIParameters.languages.getString("AkiaInfo"));
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        mainPanel.showAkiaInfo();
        mainPanel.acKapatPencere(true);
    }

    /**
     * Kart Okuyucularimiz sol menu butonu secildiginde acilan alt paneldeki 
     * "Kart Ozellikleri" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_1_2_kartozellikleriActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_1_2_kartozellikleri.getText());
        CommonGUIParameters.currentState = 12;
        if (CardReaderList.readers.size() < 1) {
            String str = CommonGUIParameters.languages.getString("M_NoReader");
            CommonGUIParameters.getInstance().showWarningMessage(str);
            return;
        }

        if ((CommonGUIParameters.selectedReaderIndex >= 0) && (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex) != null)) {
            if (!CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                String str = CommonGUIParameters.languages.getString("M_NoCardInReader");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }
            if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion().equals(AkisCard.OSVersion.Unknown)) {
                String str = CommonGUIParameters.languages.getString("M_UnkownCard");
                CommonGUIParameters.getInstance().showWarningMessage(str);
                return;
            }

            commonParam.setBaslik_str(CommonGUIParameters.languages.getString("Common")
                    + "/" + CommonGUIParameters.languages.getString("CardFeatures"));

            AkisCard.OSVersion osVersion = null;
            String serial = null;
            String version = null;
            String phase = null;
            String memFree = null;
            String memTot = null;
            String maxPinLen = null;
            String minPinLen = null;
            String uretici = null;

            if (CardReaderList.readers.size() > 0
                    && CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()
                    && CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card != null) {
                try {
                    serial = CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getSerial();
                } catch (CardException ex) {
                    CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                }
                if (serial == null) {
                    serial = " - ";
                }

                osVersion = CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion();
                if (osVersion != null && osVersion != AkisCard.OSVersion.Unknown) {
                    version = osVersion.toString();
                } else if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                    version = CommonGUIParameters.languages.getString("Unknown");
                } else {
                    version = " - ";
                }
                phase = CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getPhase();
                memFree = String.valueOf(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.tokenInfo.ulFreePublicMemory);
                if (memFree == null) {
                    memFree = " - ";
                }
                memTot = String.valueOf(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.tokenInfo.ulTotalPublicMemory);
                if (memTot == null) {
                    memTot = " - ";
                }
                maxPinLen = String.valueOf(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.tokenInfo.ulMaxPinLen);
                if (maxPinLen == null) {
                    maxPinLen = " - ";
                }
                minPinLen = String.valueOf(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.tokenInfo.ulMinPinLen);
                if (minPinLen == null) {
                    minPinLen = " - ";
                }

                if (CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.tokenInfo.manufacturerID
                        != null) {
                    uretici = String.valueOf(CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.tokenInfo.manufacturerID);
                }

                if (uretici != null) {
                    char[] uretici_char = uretici.toCharArray();
                    int end = 0;
                    for (int i = 0; i < uretici_char.length; i++) {
                        if (uretici_char[i] == '\u0000') {
                            end = i;
                            uretici = uretici.substring(0, end);
                            break;
                        }
                    }
                } else {
                    uretici = " - ";
                }
            } else {
                serial = " - ";
                version = " - ";
                phase = " - ";
                memFree = " - ";
                memTot = " - ";
                maxPinLen = " - ";
                minPinLen = " - ";
                uretici = " - ";
            }
            String[] labelList = new String[8];
            labelList[0] = serial;
            labelList[1] = version;
            labelList[2] = phase;
            labelList[3] = memTot;
            labelList[4] = memFree;
            labelList[5] = maxPinLen;
            labelList[6] = minPinLen;
            labelList[7] = uretici;

            PanelCardFeatures pcf = new PanelCardFeatures(labelList);
            if (!CommonGUIParameters.L_CV) {
                mainPanel.showCardViewer();
            }
            mainPanel.showCardFeatures(pcf);
            mainPanel.acKapatPencere(true);
        } else {
            String str = CommonGUIParameters.languages.getString("M_SelectCard");
            CommonGUIParameters.getInstance().showWarningMessage(str);
        }
    }

    /**
     * Kart Okuyucularimiz sol menu butonu secildiginde acilan alt paneldeki 
     * "Kart Listesi" butonu secildiginde calisacak.
     *
     * @param evt
     */
    private void Button_1_1_kartListesiActionPerformed(ActionEvent evt) {
        CommonGUIParameters.logger.finest(Button_1_1_kartListesi.getText());
        CommonGUIParameters.currentState = 11;
        Button1_KartlarActionPerformed(evt);
        Button1_KartlarActionPerformed(evt);
        commonParam.setBaslik_str(CommonGUIParameters.languages.getString("Common") + "/"
                + CommonGUIParameters.languages.getString("CardInfo"));
        if (!CommonGUIParameters.L_CV) {
            mainPanel.showCardViewer();
        }
        mainPanel.showRigthBrief();
        mainPanel.acKapatPencere(true);
    }

    /**
     * currentState degerine gore ilgili butonu tetikler.
     */
    public void setCurrentState() {
        switch (CommonGUIParameters.currentState) {
            case 0:
                setDefaultState();
                break;
            case 1:
                setDefaultState();
                break;
            case 5:
                Button5_Uygulamalar.doClick(2);
                break;
            case 11:
                Button_1_1_kartListesi.doClick(2);
                break;
            case 12:
                Button_1_2_kartozellikleri.doClick(2);
                break;
            case 21:
                Button_2_1_PKCSChangePin.doClick(2);
                break;
            case 22:
                Button_2_2_PKCSChangePuk.doClick(2);
                break;
            case 23:
                Button_2_3_PKCSKilitCoz.doClick(2);
                break;
            case 31:
                Button_4_1_NesneSil.doClick(2);
                break;
            case 32:
                Button_4_2_KartSil.doClick(2);
                break;

            case 41:
                Button_3_1_showCertificates.doClick(2);
                break;
            case 42:
                Button_3_2_disariAktar.doClick(2);
                break;
            case 43:
                Button_3_3_varsayilan.doClick(2);
                break;
            case 44:
                Button_3_4_sistemeYukle.doClick(2);
                break;
            case 45:
                Button_3_5_PfxYukle.doClick(2);
                break;
            case 51:
                Button_5_1_ChangePin.doClick(2);
                break;
            case 52:
                Button_5_2_KilitCoz.doClick(2);
                break;
            case 53:
                Button_5_3_ChangePuk.doClick(2);
                break;
            case 61:
                Button_6_1_viewFiles.doClick(2);
                break;
            case 62:
                Button_6_2_readFile.doClick(2);
                break;
        }
    }

    /**
     * Secili kartin surumunu okur; sonuc kullanilmaz.
     *
     * @throws CardException
     */
    public void setVersionButton() throws CardException {
        AkisCard.OSVersion version;

        if (CommonGUIParameters.selectedReaderIndex != -1) {
            if (CardReaderList.readers.size() > 0 && CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).isTokenPresent()) {
                version = CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.getVersion();
                version = AkisCard.OSVersion.AKIS_V10i;
            }
        }
    }

    /**
     * CommonGUIParameters uzerindeki degisiklige gore menuyu gunceller.
     *
     * @param o
     * @param arg
     */
    public void update(Observable o, Object arg) {
        if (CommonGUIParameters.changedObjectName.equals("lockLeftMenu")) {
            Layer_Slider1.setEnabled(false);
            lockButtons();
            repaint();
        }

        if (CommonGUIParameters.changedObjectName.equals("unlockLeftMenu")) {
            Layer_Slider1.setEnabled(true);
            unLockButtons();
            repaint();
        }

        if (CommonGUIParameters.changedObjectName.equals("version_str")) {
            try {
                setVersionButton();
            } catch (CardException ex) {
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            }
        }
        if (CommonGUIParameters.changedObjectName.equals("currentState")) {
            setCurrentState();
        }
        if (CommonGUIParameters.changedObjectName.equals("HexorAscii")) {
            if (!CommonGUIParameters.isNewFiletoView) {
                mainPanel.prf.reverseText();
            } else {
                mainPanel.showReadFile();
            }
        }
    }
}
