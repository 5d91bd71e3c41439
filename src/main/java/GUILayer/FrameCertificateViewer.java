/*
 * Shows one X509Certificate in a Swing window with two tabs. The General tab lists the key usages,
 * holder, issuer and expiry date; the Details tab is a scrolling name/value grid with a text area
 * underneath. The constructor builds every component, localizes the captions, then calls
 * setValues, which reads the certificate once and writes plain strings into the value labels.
 * After that, clicks on a name or value label only copy label text into the bottom text area; the
 * certificate itself is not read again. Closing the window runs KapatAction, which updates the
 * shared CommonGUIParameters state so the main frame is usable again.
 */
package GUILayer;

import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;

/**
 * All state lives in the Swing component fields created by initComponents. setValues writes the
 * certificate data into them once, and the mouse handlers read them back. The handlers never call
 * back into the certificate, so what the labels show after construction is everything the Details
 * text area can show.
 */
public class FrameCertificateViewer extends javax.swing.JFrame {

    /**
     * The steps must run in this order: create the components, place and show the frame, replace
     * the Turkish captions with bundle strings, set the icon and close listener, then fill the
     * values. Each later step writes to fields that initComponents creates, so moving
     * initComponents down would make those writes fail on null fields.
     */
    public FrameCertificateViewer(java.awt.Frame parent, boolean modal,X509Certificate cert) {

        // initComponents ends with pack(), which sizes the frame to its preferred layout; the
        // setBounds call below then replaces that size.
        initComponents();

        // Opens 100 pixels right of and below the parent's top-left corner at a fixed 400 by 400
        // size, regardless of the size pack() computed. For example, a parent at (50, 80) puts
        // this frame at (150, 180).
        this.setBounds(parent.getX()+100,parent.getY()+100,400,400);
        setDefaultLookAndFeelDecorated(true);
        // The frame is already visible before the captions and certificate values are written, so
        // those are set on a showing window.
        this.setVisible(true);

        // Tab indexes 0 and 1 follow the addTab order in initComponents, "Genel" first and then
        // "Ayrıntılar". Adding or reordering tabs there shifts which title these calls replace.
        jTabbedPane1.setTitleAt(0,CommonGUIParameters.languages.getString("General"));
        jTabbedPane1.setTitleAt(1,CommonGUIParameters.languages.getString("Details"));
        jLabel5.setText(CommonGUIParameters.languages.getString("CertificateInformation"));
        jLabel7.setText(CommonGUIParameters.languages.getString("CertificatePurpose"));
        labelGiven.setText(CommonGUIParameters.languages.getString("Given"));
        // The General tab's issuer caption and the Details tab's issuer caption both use the
        // "Issuer" key, so they always show the same text.
        labelIssuer1.setText(CommonGUIParameters.languages.getString("Issuer"));
        labelValidity.setText(CommonGUIParameters.languages.getString("Validity"));
        labelVersion.setText(CommonGUIParameters.languages.getString("Version_plain"));
        labelSerial.setText(CommonGUIParameters.languages.getString("SerialNumber"));
        labelSignatureAlg.setText(CommonGUIParameters.languages.getString("SignatureAlgorithm"));
        labelIssuer.setText(CommonGUIParameters.languages.getString("Issuer"));
        labelValidSince.setText(CommonGUIParameters.languages.getString("ValidSince"));
        labelValidTill.setText(CommonGUIParameters.languages.getString("ValidTill"));
        labelSubject.setText(CommonGUIParameters.languages.getString("Subject"));
        labelCommonKey.setText(CommonGUIParameters.languages.getString("CommonKey"));
        labelAuthKeyID.setText(CommonGUIParameters.languages.getString("AuthKeyID"));
        labelSubjKeyDesc.setText(CommonGUIParameters.languages.getString("SubjectKeyID"));
        labelExtKeyUsage.setText(CommonGUIParameters.languages.getString("ExtendedKeyUsage"));
        labelCRL.setText(CommonGUIParameters.languages.getString("CRLPoints"));
        labelAuthInfo.setText(CommonGUIParameters.languages.getString("AuthorityInfoAccess"));
        labelOtherSubject.setText(CommonGUIParameters.languages.getString("SubjectAlternativeName"));
        labelKeyUsage.setText(CommonGUIParameters.languages.getString("KeyUsage"));
        labelBasicConst.setText(CommonGUIParameters.languages.getString("BasicConstraints"));
        labelThumbAlg.setText(CommonGUIParameters.languages.getString("ThumbprintAlgorithm"));
        labelThumb.setText(CommonGUIParameters.languages.getString("Thumbprint"));

        // The class loader resolves names from the classpath root, so this path has no leading
        // slash. The header image in initComponents uses Class.getResource with a leading slash,
        // which reaches the same root.
        ClassLoader cldr = this.getClass().getClassLoader();
        java.net.URL URLicon = cldr.getResource("BusinessLayer/Resimler/cert.PNG");
        // Registering the listener is what lets the main frame be unlocked when this window
        // closes; without it the main frame stays locked after the viewer goes away.
        this.addWindowListener(new KapatAction());
        ImageIcon imgIcon = new ImageIcon(URLicon);
        this.setIconImage(imgIcon.getImage());

        // Runs last because setValues writes into labels that must already exist, and it also
        // looks up localized strings such as those for basic constraints.
        setValues(cert);

    }

    /**
     * Fills every value label from the certificate in one pass inside a single try block. Text is
     * built as plain strings; list-like fields are joined with ", " so the click handlers can turn
     * them into one item per line. If any step throws, the exception is logged and the remaining
     * steps are skipped. Labels filled before the failure keep their new text, and the rest keep
     * the placeholders from initComponents ("-" or the design-time words).
     */
    private void setValues(X509Certificate cert){
        
        try
        { 
            /** Anahtar kullanımı*/
            boolean[] keyUsageList =cert.getKeyUsage();
            // Collects the same key-usage names as the General tab's text area, but joined with ",
            // " for the Details tab's single-line label. For example, bits {true,false,true} give
            // "DigitalSignature-text, KeyEncipherment-text, " with a trailing separator.
            String strkeyUsage="";
            // keyUsageList follows the X.509 KeyUsage bit order. getKeyUsage leaves unset bits as
            // null, and only the set bits are listed. Without the extension nothing is listed.
            for(int i=0;keyUsageList!=null && i<keyUsageList.length;i++){
                // getKeyUsage returns names placed at the same index as their bit. Bits
                // {true,false,true} give ["DigitalSignature", null, "KeyEncipherment", null, ...],
                // so index 0 and index 2 are appended and index 1 is passed over by the null test.
                String[] keyUsage = getKeyUsage(keyUsageList);
                if( keyUsage[i] != null ){
                    Text_Amac.append(keyUsage[i]+"\n");
                    strkeyUsage=strkeyUsage.concat(keyUsage[i]+", ");
                }
            }

            /** kuruluş adı*/
            String[] temp =cert.getIssuerDN().toString().split(",");
            // Takes the value of the first attribute in the issuer DN's string form. "CN=Test CA,
            // O=Org, C=TR" splits on commas to "CN=Test CA", then on "=" to ["CN","Test CA"], so
            // "Test CA" is shown. A DN whose first attribute has no "=" would leave issuer with
            // one element and throw on index 1, which ends setValues here.
            String[] issuer = temp[0].split("=");
            Text_issuer.setText(issuer[1]);

            /** Sertifika sahibi*/
            temp =cert.getSubjectDN().toString().split(",");
            // Same first-attribute extraction as for the issuer. "CN=Alice, O=Org" shows "Alice"
            // as the holder on the General tab.
            String[] givenName = temp[0].split("=");
            Text_given.setText(givenName[1]);

            /** Bitiş tarihi*/
            String date = cert.getNotAfter().toString();
            // Date.toString uses the JVM's default time zone and the fixed "EEE MMM dd HH:mm:ss
            // zzz yyyy" layout, so the shown expiry depends on the machine's zone setting.
            Text_validUntil.setText(date);

            /** Sertifika Versiyon bilgisi */
            text1_version.setText("V"+ String.valueOf(cert.getVersion()));


            // The serial is a BigInteger, so String.valueOf prints it in decimal, for example
            // "4660", not hex.
            String serial = String.valueOf(cert.getSerialNumber());
            text2_serial.setText(serial);

            // The provider's name for the signature algorithm, for example "SHA256withRSA".
            String signAlg =cert.getSigAlgName();
            text3_signAlg.setText(signAlg);

            // Reuses the first-attribute issuer value computed for the General tab, so both tabs
            // show the same issuer text.
            text4_issuer.setText(issuer[1]);
            // Start and end of validity use the same Date.toString format as the General tab's
            // expiry.
            text5_date.setText(cert.getNotBefore().toString());
            text6_date2.setText(cert.getNotAfter().toString());

            // Splitting the subject DN on "=" gives pieces that mix one attribute's value with the
            // next attribute's type. "CN=Alice, O=Org, C=TR" gives ["CN", "Alice, O", "Org, C",
            // "TR"]. Keeping the text before the first comma of each piece gives ["CN", "Alice",
            // "Org", "TR"]. j follows i, so newSubject is filled at the same positions.
            int j=0;
            String[] subject = cert.getSubjectDN().toString().split("=");
            // Sized to the number of pieces, so every index the loop writes fits.
            String[] newSubject = new String[subject.length];
            for(int i=0;i<subject.length;i++,j++){
                if(!subject[i].contains("=")){
                    temp =subject[i].split(",");
                    // The part before the first comma, i.e. one attribute value, or the first
                    // attribute type for piece 0. A value that itself contains a comma is cut at
                    // that comma.
                    newSubject[j] = temp[0];
                }else{
                    j--;
                    break;
                }
            }

            // Joins the kept pieces from index 1 onward, skipping piece 0, which is only the first
            // attribute's type. ["CN","Alice","Org","TR"] becomes "Alice, Org, TR", with no
            // trailing separator because ", " is added only before the last element.
            String newestSubject="";

            if(newSubject.length > 1){
               for(int k=1;k<newSubject.length;k++)  {
                   newestSubject =newestSubject.concat(newSubject[k]);
                   if(!(k==newSubject.length-1))
                       newestSubject+=", ";
               }
            }else{
                // A DN string without "=" splits into one piece, and that whole piece is shown as
                // is.
                newestSubject=newSubject[0];
            }
           
            // The ", " separators make the subject click handlers in this class show the same
            // text; only the multi-value handlers split on ", ".
            text7_subject.setText(newestSubject);
            
            // Keeps only the text before the first comma of the key's toString output. What that
            // text contains depends on the security provider's key class.
            String[] commonKey = cert.getPublicKey().toString().split(",");            
            text8_commonKey.setText(commonKey[0]);

            String subjectKeyID = "";
            boolean[] bool = new boolean[2];

            
            // getExtensionValue returns the DER-encoded OCTET STRING that wraps the
            // SubjectKeyIdentifier extension value, or null without the extension, which keeps "-".
            // Each byte becomes two lowercase hex digits and a space.
            byte[] subjectKeyExtension = cert.getExtensionValue("2.5.29.14");
            // Each byte goes through Integer.toHexString on its int value, and the three branches
            // below pick its two-digit form by the length of that string.
            if(subjectKeyExtension!=null){
                for(byte bin : subjectKeyExtension){

                    // Negative bytes are sign-extended to int, so toHexString gives eight digits.
                    // -85 gives "ffffffab", and substring(6) keeps "ab".
                    if(Integer.toHexString(bin).length()==8){
                        subjectKeyID=subjectKeyID.concat(Integer.toHexString(bin).substring(8-2)+" ");
                        continue;
                    }
                    // Values 0 to 15 give a single digit and are padded. 10 gives "a", written as
                    // "0a".
                    if(Integer.toHexString(bin).length()==1){
                        subjectKeyID=subjectKeyID.concat("0"+Integer.toHexString(bin)+" ");
                        continue;
                    }
                    // Values 16 to 127 already give exactly two digits. 32 gives "20".
                    subjectKeyID=subjectKeyID.concat(Integer.toHexString(bin)+" ");

                }
                // Each byte takes three characters ("xx "), so dropping 12 characters removes the
                // first four bytes. For an identifier under 128 bytes these are the outer OCTET
                // STRING tag and length and the inner OCTET STRING tag and length. A 20-byte
                // identifier starts with "04 16 04 14 ", so only the identifier's own bytes
                // remain, each followed by a space.
                text9_subjectKey.setText(subjectKeyID.substring(12));
            }

            // Joined with ", " so clicking the row shows one purpose per line.
            String keyUsageConcat="";
            // getExtendedKeyUsage returns the purpose OIDs as dotted strings, or null without the
            // extension, which keeps "-".
            List<String> keyUsage = cert.getExtendedKeyUsage();
            if(keyUsage!=null){
                for(int i=0;i<keyUsage.size();i++){

                   String str= getExtendedKeyUsage(keyUsage.get(i));
                   if(str!=null)
                    keyUsageConcat=keyUsageConcat.concat(str+", ");
                }
                // The text keeps a trailing ", ", which the click handler turns into a trailing
                // newline.
                text10_advKey.setText(keyUsageConcat);
            }

            // The authority information access row is explicitly set to "-", the same text
            // initComponents gives it.
            text12_yetkiliErisim.setText("-");

            String names = "";
            // Each element is a List of two entries: an Integer general-name type, then the name
            // value. Without the extension the collection is null and "-" is kept.
            Collection<List<?>> alternativeNameSet = cert.getSubjectAlternativeNames();
            if(alternativeNameSet!=null){
                // Converted to an array so each entry can be reached by index. Each entry is one
                // two-element list.
                Object[] alternativeNames = alternativeNameSet.toArray();// alternatif isimler kümesi

                for (int i =0 ;i< alternativeNames.length;i++) {
                    // Entry order follows the collection's iterator order.
                    List<?> item = (List<?>) alternativeNames[i];
                    // her öğe {tür, değer} biçiminde bir listedir
                    Object[] itemElements = item.toArray();
                    // names given as DER bytes are skipped
                    if (!itemElements[1].getClass().isArray()) {
                        // Non-array values are Strings, such as a DNS name, email address or URI,
                        // so toString gives the name itself. Each is followed by ", ", for example
                        // "host.example, mail@example, ".
                        names = names.concat(itemElements[1].toString() + ", ");
                    }
                }
                // Written only when the extension is present; otherwise the row keeps the "-" from
                // initComponents. A present extension whose entries are all byte arrays leaves
                // names empty, and the row becomes blank.
                text13_SubjectNames.setText(names);     
            }
            // Without the KeyUsage extension strkeyUsage is still "", so the row becomes blank
            // instead of keeping "-".
            text14_KeyUsage.setText(strkeyUsage);

            // getBasicConstraints returns -1 when the certificate is not a CA, and otherwise the
            // path length constraint (Integer.MAX_VALUE when unlimited). So only the end-entity
            // versus CA distinction is shown, not the number.
            if(cert.getBasicConstraints() ==-1)
                text15_constraints.setText(CommonGUIParameters.languages.getString("EndEntityNo"));
            else
                text15_constraints.setText(CommonGUIParameters.languages.getString("CANo"));

            // The thumbprint algorithm row is set to the fixed text "sha1" rather than anything
            // read from the certificate.
            text16_fingerAlg.setText("sha1");
            // Starts the Details text area with the version text, the same content a click on the
            // version row gives.
            certValueText.setText(text1_version.getText());

        }catch(Exception e){
            // Only the exception's toString is logged, at SEVERE, with no stack trace. The window
            // stays open with whatever was filled before the failure.
            CommonGUIParameters.logger.log(Level.SEVERE, e.toString());
        }

    }

    /**
     * Inner listener, so it can run alongside the frame's DISPOSE_ON_CLOSE handling. Swing calls
     * windowClosing before the frame is disposed.
     */
    private class KapatAction extends WindowAdapter {

        /**
         * Sets the shared repaint flag, then unlocks the main frame. This runs on every close of
         * this window, whatever setValues managed to fill.
         */
        public void windowClosing(WindowEvent e){
            CommonGUIParameters.rePaint=true;
            CommonGUIParameters.getInstance().lockMainFrame(false);
        }
    }

    /**
     * Creates every component field, gives it Turkish default text and fonts, wires a mouse
     * listener to each Details-row label, then builds three nested GroupLayouts: the General
     * panel, the Details grid inside a scroll pane above the value text area, and the content pane
     * holding the tabs. pack() at the end sizes the frame from those layouts. The constructor then
     * overwrites most captions from the language bundle.
     */
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        labelGiven = new javax.swing.JLabel();
        labelIssuer1 = new javax.swing.JLabel();
        labelValidity = new javax.swing.JLabel();
        Text_validUntil = new javax.swing.JLabel();
        Text_issuer = new javax.swing.JLabel();
        Text_given = new javax.swing.JLabel();
        Scroll_Amac = new javax.swing.JScrollPane();
        Text_Amac = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        certValueText = new javax.swing.JTextArea();
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        labelVersion = new javax.swing.JLabel();
        text1_version = new javax.swing.JLabel();
        text2_serial = new javax.swing.JLabel();
        labelSerial = new javax.swing.JLabel();
        labelSignatureAlg = new javax.swing.JLabel();
        text3_signAlg = new javax.swing.JLabel();
        text4_issuer = new javax.swing.JLabel();
        labelIssuer = new javax.swing.JLabel();
        labelValidSince = new javax.swing.JLabel();
        text5_date = new javax.swing.JLabel();
        text6_date2 = new javax.swing.JLabel();
        labelValidTill = new javax.swing.JLabel();
        text7_subject = new javax.swing.JLabel();
        labelSubject = new javax.swing.JLabel();
        labelCommonKey = new javax.swing.JLabel();
        text8_commonKey = new javax.swing.JLabel();
        text9_subjectKey = new javax.swing.JLabel();
        labelSubjKeyDesc = new javax.swing.JLabel();
        labelExtKeyUsage = new javax.swing.JLabel();
        text10_advKey = new javax.swing.JLabel();
        text11_crl = new javax.swing.JLabel();
        labelCRL = new javax.swing.JLabel();
        text12_yetkiliErisim = new javax.swing.JLabel();
        labelAuthInfo = new javax.swing.JLabel();
        text13_SubjectNames = new javax.swing.JLabel();
        labelOtherSubject = new javax.swing.JLabel();
        labelKeyUsage = new javax.swing.JLabel();
        text14_KeyUsage = new javax.swing.JLabel();
        labelBasicConst = new javax.swing.JLabel();
        text15_constraints = new javax.swing.JLabel();
        labelThumbAlg = new javax.swing.JLabel();
        text16_fingerAlg = new javax.swing.JLabel();
        labelThumb = new javax.swing.JLabel();
        text17_finger = new javax.swing.JLabel();
        text_authKeyID = new javax.swing.JLabel();
        labelAuthKeyID = new javax.swing.JLabel();

        // Closing disposes only this frame, not the application. The KapatAction listener runs as
        // part of the same close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("AKiA Sertifika Görüntüleyici");
        // Zero bounds are only a starting value; pack() and then the constructor's setBounds
        // decide the real size and position.
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        setFocusCycleRoot(false);
        jTabbedPane1.setBackground(new java.awt.Color(229, 231, 237));
        // Minimum and maximum are both 371 by 360, but the content pane's layout still stretches
        // the tab pane with the frame because its maximum there is Short.MAX_VALUE.
        jTabbedPane1.setMaximumSize(new java.awt.Dimension(371, 360));
        jTabbedPane1.setMinimumSize(new java.awt.Dimension(371, 360));
        jPanel1.setBackground(new java.awt.Color(229, 231, 237));

        // Bold 11-point Tahoma is used for every caption label; the value labels keep the
        // look-and-feel default font.
        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel5.setText("Sertifika Bilgisi");

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel7.setText("Bu sertifika, aşağıdaki amaçlarla verilmektedir:");

        labelGiven.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelGiven.setText("Verilen:");

        labelIssuer1.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelIssuer1.setText("Veren:");

        labelValidity.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelValidity.setText("Geçerlilik:");

        // Size hints of 28 by 14 are given, but the General layout lets this label stretch to the
        // column's width, so longer dates still fit.
        Text_validUntil.setText("date");
        Text_validUntil.setMaximumSize(new java.awt.Dimension(28, 14));
        Text_validUntil.setMinimumSize(new java.awt.Dimension(28, 14));
        Text_validUntil.setPreferredSize(new java.awt.Dimension(28, 14));

        Text_issuer.setText("issuer");

        Text_given.setText("given");

        // Read-only area filled by setValues with one key-usage name per line; five rows high and
        // scrollable through Scroll_Amac.
        Text_Amac.setBackground(new java.awt.Color(192, 199, 212));
        Text_Amac.setColumns(25);
        Text_Amac.setEditable(false);
        Text_Amac.setRows(5);
        Scroll_Amac.setViewportView(Text_Amac);

        // Header image loaded through Class.getResource with a leading slash, i.e. from the
        // classpath root.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/BusinessLayer/Resimler/sertifika.PNG")));

        // Horizontally, one left-aligned column holds the header, separators, purpose text and the
        // scrolling usage list. The Given/Issuer/Validity captions sit in a sub-column with their
        // values 20 pixels to the right.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(Scroll_Amac, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addComponent(jSeparator2, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addComponent(jLabel6)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelGiven)
                            .addComponent(labelIssuer1)
                            .addComponent(labelValidity))
                        .addGap(20, 20, 20)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(Text_given, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(Text_validUntil, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(Text_issuer, javax.swing.GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)))
                    .addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 298, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 166, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Top to bottom: icon and title baseline row, separator, purpose heading, usage list (140
        // pixels preferred, growable), second separator, then the three caption/value rows aligned
        // on their baselines.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel5))
                .addGap(16, 16, 16)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel7))
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(Scroll_Amac, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelGiven)
                    .addComponent(Text_given))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelIssuer1)
                    .addComponent(Text_issuer))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelValidity)
                    .addComponent(Text_validUntil, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Added first, so it is tab index 0 for the constructor's setTitleAt calls.
        jTabbedPane1.addTab("Genel", jPanel1);

        jPanel2.setBackground(new java.awt.Color(229, 231, 237));
        // The bottom text area of the Details tab that every row click writes into.
        certValueText.setBackground(new java.awt.Color(192, 199, 212));
        certValueText.setColumns(20);
        certValueText.setRows(3);
        jScrollPane1.setViewportView(certValueText);

        // jPanel4 holds the name/value grid and sits in this scroll pane, so a grid larger than
        // the tab can be scrolled.
        jScrollPane2.setBackground(new java.awt.Color(192, 199, 212));
        jPanel4.setBackground(new java.awt.Color(192, 199, 212));
        labelVersion.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelVersion.setText("Sürüm:");
        // Every caption label and value label on the Details tab gets a listener like this. Each
        // forwards to a handler that copies the row's value text into certValueText, so clicking
        // either the name or the value shows the same result.
        labelVersion.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelVersionMouseClicked(evt);
            }
        });

        text1_version.setText("sürüm");
        // The 4 by 14 size hints are overridden horizontally by the widths the Details layout
        // gives these labels (for example 164 pixels for the version label).
        text1_version.setMaximumSize(new java.awt.Dimension(4, 14));
        text1_version.setMinimumSize(new java.awt.Dimension(4, 14));
        text1_version.setPreferredSize(new java.awt.Dimension(4, 14));
        text1_version.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text1_versionMouseClicked(evt);
            }
        });

        text2_serial.setText("serino");
        text2_serial.setMaximumSize(new java.awt.Dimension(4, 14));
        text2_serial.setMinimumSize(new java.awt.Dimension(4, 14));
        text2_serial.setPreferredSize(new java.awt.Dimension(4, 14));
        text2_serial.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text2_serialMouseClicked(evt);
            }
        });

        labelSerial.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelSerial.setText("Seri No:");
        labelSerial.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelSerialMouseClicked(evt);
            }
        });

        labelSignatureAlg.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelSignatureAlg.setText("İmza Algoritması:");
        labelSignatureAlg.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelSignatureAlgMouseClicked(evt);
            }
        });

        text3_signAlg.setText("alg");
        text3_signAlg.setMaximumSize(new java.awt.Dimension(4, 14));
        text3_signAlg.setMinimumSize(new java.awt.Dimension(4, 14));
        text3_signAlg.setPreferredSize(new java.awt.Dimension(4, 14));
        text3_signAlg.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text3_signAlgMouseClicked(evt);
            }
        });

        text4_issuer.setText("issuer");
        text4_issuer.setMaximumSize(new java.awt.Dimension(4, 14));
        text4_issuer.setMinimumSize(new java.awt.Dimension(4, 14));
        text4_issuer.setPreferredSize(new java.awt.Dimension(4, 14));
        text4_issuer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text4_issuerMouseClicked(evt);
            }
        });

        labelIssuer.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelIssuer.setText("Sertifikayı Veren:");
        labelIssuer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelIssuerMouseClicked(evt);
            }
        });

        labelValidSince.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelValidSince.setText("Geçerlilik Başlangıcı:");
        labelValidSince.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelValidSinceMouseClicked(evt);
            }
        });

        text5_date.setText("date1");
        text5_date.setMaximumSize(new java.awt.Dimension(4, 14));
        text5_date.setMinimumSize(new java.awt.Dimension(4, 14));
        text5_date.setPreferredSize(new java.awt.Dimension(4, 14));
        text5_date.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text5_dateMouseClicked(evt);
            }
        });

        text6_date2.setText("date2");
        text6_date2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text6_date2MouseClicked(evt);
            }
        });

        labelValidTill.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelValidTill.setText("Geçerlilik Sonu:");
        labelValidTill.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelValidTillMouseClicked(evt);
            }
        });

        text7_subject.setText("konu");
        text7_subject.setMaximumSize(new java.awt.Dimension(4, 14));
        text7_subject.setMinimumSize(new java.awt.Dimension(4, 14));
        text7_subject.setPreferredSize(new java.awt.Dimension(4, 14));
        text7_subject.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text7_subjectMouseClicked(evt);
            }
        });

        labelSubject.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelSubject.setText("Konu:");
        labelSubject.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelSubjectMouseClicked(evt);
            }
        });

        labelCommonKey.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelCommonKey.setText("Ortak Anahtar:");
        labelCommonKey.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelCommonKeyMouseClicked(evt);
            }
        });

        text8_commonKey.setText("key1");
        text8_commonKey.setMaximumSize(new java.awt.Dimension(4, 14));
        text8_commonKey.setMinimumSize(new java.awt.Dimension(4, 14));
        text8_commonKey.setPreferredSize(new java.awt.Dimension(4, 14));
        text8_commonKey.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text8_commonKeyMouseClicked(evt);
            }
        });

        // Rows for optional extensions start as "-", and setValues leaves them that way when the
        // certificate lacks the extension.
        text9_subjectKey.setText("-");
        text9_subjectKey.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text9_subjectKeyMouseClicked(evt);
            }
        });

        labelSubjKeyDesc.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelSubjKeyDesc.setText("Konu Anahtarı Tanımlayıcısı:");
        labelSubjKeyDesc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelSubjKeyDescMouseClicked(evt);
            }
        });

        labelExtKeyUsage.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelExtKeyUsage.setText("Gelişmiş Anahtar Kullanımı:");
        labelExtKeyUsage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelExtKeyUsageMouseClicked(evt);
            }
        });

        text10_advKey.setText("-");
        text10_advKey.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text10_advKeyMouseClicked(evt);
            }
        });

        text11_crl.setText("-");
        text11_crl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text11_crlMouseClicked(evt);
            }
        });

        labelCRL.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelCRL.setText("Crl Dağıtım Noktaları:");
        labelCRL.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelCRLMouseClicked(evt);
            }
        });

        text12_yetkiliErisim.setText("-");
        text12_yetkiliErisim.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text12_yetkiliErisimMouseClicked(evt);
            }
        });

        labelAuthInfo.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelAuthInfo.setText("Yetkili Bilgi Erişimi:");
        labelAuthInfo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelAuthInfoMouseClicked(evt);
            }
        });

        text13_SubjectNames.setText("-");
        text13_SubjectNames.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text13_SubjectNamesMouseClicked(evt);
            }
        });

        labelOtherSubject.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelOtherSubject.setText("Konu Diğer Adı:");
        labelOtherSubject.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelOtherSubjectMouseClicked(evt);
            }
        });

        labelKeyUsage.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelKeyUsage.setText("Anahtar Kullanımı:");
        labelKeyUsage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelKeyUsageMouseClicked(evt);
            }
        });

        text14_KeyUsage.setText("-");
        text14_KeyUsage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text14_KeyUsageMouseClicked(evt);
            }
        });

        labelBasicConst.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelBasicConst.setText("Temel Kısıtlamalar:");
        labelBasicConst.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelBasicConstMouseClicked(evt);
            }
        });

        text15_constraints.setText("-");
        text15_constraints.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text15_constraintsMouseClicked(evt);
            }
        });

        labelThumbAlg.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelThumbAlg.setText("Parmak İzi Algoritması:");
        labelThumbAlg.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelThumbAlgMouseClicked(evt);
            }
        });

        text16_fingerAlg.setText("-");
        text16_fingerAlg.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text16_fingerAlgMouseClicked(evt);
            }
        });

        labelThumb.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelThumb.setText("Parmak İzi:");
        labelThumb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelThumbMouseClicked(evt);
            }
        });

        text17_finger.setText("-");
        text17_finger.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text17_fingerMouseClicked(evt);
            }
        });

        text_authKeyID.setText("-");
        text_authKeyID.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                text_authKeyIDMouseClicked(evt);
            }
        });

        labelAuthKeyID.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelAuthKeyID.setText("Yetkili Anahtarı Tanımlayıcısı:");
        labelAuthKeyID.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelAuthKeyIDMouseClicked(evt);
            }
        });

        // Captions form the left column, and values start 199 pixels from the left edge or after a
        // 28-pixel gap from a caption. The large fixed gaps and container gaps (772, 607, 587,
        // 631, 616) make the grid's preferred width far wider than the 304-pixel scroll pane, so
        // the pane scrolls sideways. A new row needs both a caption entry and a value entry at
        // matching offsets to line up.
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(labelSerial, javax.swing.GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                                    .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(labelSignatureAlg)
                                        .addGap(79, 79, 79))
                                    .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(labelIssuer)
                                        .addGap(82, 82, 82))
                                    .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(labelValidTill)
                                        .addGap(93, 93, 93))
                                    .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(labelValidSince)
                                        .addGap(65, 65, 65)))
                                .addGap(18, 18, 18))
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(labelVersion)
                                .addGap(166, 166, 166)))
                        .addGap(772, 772, 772))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addGap(199, 199, 199)
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(text2_serial, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(text1_version, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
                            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(text5_date, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(text4_issuer, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(text6_date2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(text3_signAlg, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)))
                        .addContainerGap(607, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelBasicConst, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelExtKeyUsage, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(labelAuthInfo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(labelCRL, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(labelOtherSubject, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelSubjKeyDesc, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelKeyUsage, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelThumbAlg, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelThumb, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(28, 28, 28)
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(text17_finger, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(text16_fingerAlg, javax.swing.GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                            .addComponent(text12_yetkiliErisim, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(text13_SubjectNames, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                                    .addComponent(text14_KeyUsage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(text15_constraints, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                                .addGap(1, 1, 1))
                            .addComponent(text9_subjectKey, javax.swing.GroupLayout.PREFERRED_SIZE, 172, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(text10_advKey, javax.swing.GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                            .addComponent(text11_crl, javax.swing.GroupLayout.PREFERRED_SIZE, 164, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(587, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(labelAuthKeyID, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(28, 28, 28)
                        .addComponent(text_authKeyID, javax.swing.GroupLayout.PREFERRED_SIZE, 172, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(607, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(labelCommonKey, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addGap(199, 199, 199)
                                .addComponent(text8_commonKey, javax.swing.GroupLayout.PREFERRED_SIZE, 148, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(631, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(labelSubject)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addGap(199, 199, 199)
                                .addComponent(text7_subject, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(616, Short.MAX_VALUE))))
        );
        // Version and serial rows align caption and value on their baselines. Signature algorithm
        // through validity end, and the extension rows from subject key identifier downward, are
        // laid out as two separate vertical sequences, one of captions and one of values. They
        // line up only while both sequences keep the same order and gaps, so a row added or
        // removed in one sequence must be mirrored in the other.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelVersion, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(text1_version, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelSerial)
                    .addComponent(text2_serial, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(labelSignatureAlg)
                            .addComponent(text3_signAlg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelIssuer)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelValidSince)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelValidTill))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(26, 26, 26)
                        .addComponent(text4_issuer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text5_date, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text6_date2)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelSubject)
                    .addComponent(text7_subject, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelCommonKey)
                    .addComponent(text8_commonKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelAuthKeyID)
                    .addComponent(text_authKeyID, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(labelSubjKeyDesc)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelExtKeyUsage)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelCRL)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelAuthInfo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelOtherSubject)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelKeyUsage)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelBasicConst)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelThumbAlg)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelThumb))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(text9_subjectKey, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text10_advKey, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text11_crl, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text12_yetkiliErisim, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text13_SubjectNames, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text14_KeyUsage, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text15_constraints, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(text16_fingerAlg, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(text17_finger, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(20, 20, 20))
        );

        // Places the grid panel inside the scroll pane; without this the grid would not be shown.
        jScrollPane2.setViewportView(jPanel4);

        // The grid's scroll pane (174 pixels preferred, growable) sits above the 92-pixel value
        // text area. Both share the tab's width with 304 pixels preferred.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Added second, so it is tab index 1 for the constructor's setTitleAt calls.
        jTabbedPane1.addTab("Ayrıntılar", jPanel2);

        // The content pane holds only the tab pane, framed by default container gaps. Its
        // preferred size is 329 by 316, and it stretches with the frame.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 329, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 316, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Computes the frame size from the layouts. The constructor replaces it right after with a
        // fixed 400 by 400.
        pack();
    }

    /**
     * Maps the nine purpose ids 1.3.6.1.5.5.7.3.1 to .9 to localized names through the language
     * bundle, comparing the dotted string exactly. Any other id, including unlisted ones under the
     * same arc, is returned unchanged, so the caller always gets a displayable text. For example,
     * "1.3.6.1.5.5.7.3.3" gives the "CodeSigning" entry, while "1.3.6.1.5.5.7.3.10" comes back as
     * is.
     */
    public String getExtendedKeyUsage(String code){
        String str= code;
        if( str.equals("1.3.6.1.5.5.7.3.1"))
            str = CommonGUIParameters.languages.getString("ServerAuth");
        else if( str.equals("1.3.6.1.5.5.7.3.2"))
            str = CommonGUIParameters.languages.getString("ClientAuth");
        else if( str.equals("1.3.6.1.5.5.7.3.3"))
            str = CommonGUIParameters.languages.getString("CodeSigning");
        else if( str.equals("1.3.6.1.5.5.7.3.4"))
            str = CommonGUIParameters.languages.getString("EmailProtection");
        else if( str.equals("1.3.6.1.5.5.7.3.5"))
            str = CommonGUIParameters.languages.getString("IPSecEndSystem");
        else if( str.equals("1.3.6.1.5.5.7.3.6"))
            str = CommonGUIParameters.languages.getString("IPSecTunnel");
        else if( str.equals("1.3.6.1.5.5.7.3.7"))
            str = CommonGUIParameters.languages.getString("IPSecUser");
        else if( str.equals("1.3.6.1.5.5.7.3.8"))
            str = CommonGUIParameters.languages.getString("TimeStamping");
        else if( str.equals("1.3.6.1.5.5.7.3.9"))
            str = CommonGUIParameters.languages.getString("OCSPSSigning");

        // Holds the original code unless one of the branches replaced it.
        return str;
    }

    /**
     * Builds nine slots indexed like the KeyUsage bit positions 0 to 8 (digitalSignature to
     * decipherOnly). A slot holds the localized name only when its bit is true, and stays null
     * otherwise. Bits past index 8 match no branch, so they are ignored here. For example,
     * {false,false,false,false,false,true,true} fills slots 5 and 6 with the CertificateSigning
     * and CRLSigning texts.
     */
    public String[] getKeyUsage(boolean[] bits){
        // The array is always nine long, whatever the input length, so callers can index it by bit
        // position.
        String[] str= new String[9];
        for(int i=0;i<bits.length;i++){
            // Only true bits produce a name, which is why callers use a null slot to mean the
            // usage is absent.
            if(bits[i]!=false){
                if(i==0)
                    str[i] = CommonGUIParameters.languages.getString("DigitalSignature");
                else if(i==1)
                    str[i] = CommonGUIParameters.languages.getString("NonRepudiation");
                else if(i==2)
                    str[i] = CommonGUIParameters.languages.getString("KeyEncipherment");
                else if(i==3)
                    str[i] = CommonGUIParameters.languages.getString("DataEncipherment");
                else if(i==4)
                    str[i] = CommonGUIParameters.languages.getString("KeyAgreement");
                else if(i==5)
                    str[i] = CommonGUIParameters.languages.getString("CertificateSigning");
                else if(i==6)
                    str[i] = CommonGUIParameters.languages.getString("CRLSigning");
                else if(i==7)
                    str[i] = CommonGUIParameters.languages.getString("EncipherOnly");
                else if(i==8)
                    str[i] = CommonGUIParameters.languages.getString("DecipherOnly");
            }
        }

        // The array is newly built on every call, so callers may change it without affecting later
        // results.
        return str;
    }   
    
    /**
     * General tab list of key-usage names, one per line, appended by setValues.
     */
    private javax.swing.JTextArea Text_Amac;
    private javax.swing.JLabel Text_given;
    private javax.swing.JLabel Text_issuer;
    private javax.swing.JLabel Text_validUntil;
    private javax.swing.JScrollPane Scroll_Amac;
    /**
     * Shared output of every Details-tab click handler, and first set to the version text at the
     * end of setValues.
     */
    private javax.swing.JTextArea certValueText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    /**
     * Holds the General panel at index 0 and the Details panel at index 1; the constructor relies
     * on that order when it retitles them.
     */
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel labelAuthInfo;
    private javax.swing.JLabel labelAuthKeyID;
    private javax.swing.JLabel labelBasicConst;
    private javax.swing.JLabel labelCRL;
    private javax.swing.JLabel labelCommonKey;
    private javax.swing.JLabel labelExtKeyUsage;
    private javax.swing.JLabel labelGiven;
    private javax.swing.JLabel labelIssuer;
    private javax.swing.JLabel labelIssuer1;
    private javax.swing.JLabel labelKeyUsage;
    private javax.swing.JLabel labelOtherSubject;
    private javax.swing.JLabel labelSerial;
    private javax.swing.JLabel labelSignatureAlg;
    private javax.swing.JLabel labelSubjKeyDesc;
    private javax.swing.JLabel labelSubject;
    private javax.swing.JLabel labelThumb;
    private javax.swing.JLabel labelThumbAlg;
    private javax.swing.JLabel labelValidSince;
    private javax.swing.JLabel labelValidTill;
    private javax.swing.JLabel labelValidity;
    private javax.swing.JLabel labelVersion;
    /**
     * Extended key usage purposes joined with ", ", or "-" without the extension.
     */
    private javax.swing.JLabel text10_advKey;
    private javax.swing.JLabel text11_crl;
    private javax.swing.JLabel text12_yetkiliErisim;
    /**
     * Subject alternative names joined with ", ", or "-" without the extension.
     */
    private javax.swing.JLabel text13_SubjectNames;
    /**
     * Key-usage names joined with ", ", left empty when the certificate has no KeyUsage extension.
     */
    private javax.swing.JLabel text14_KeyUsage;
    /**
     * Localized end-entity or CA text, chosen from getBasicConstraints.
     */
    private javax.swing.JLabel text15_constraints;
    private javax.swing.JLabel text16_fingerAlg;
    private javax.swing.JLabel text17_finger;
    /**
     * "V" followed by the certificate version number, for example "V3".
     */
    private javax.swing.JLabel text1_version;
    private javax.swing.JLabel text2_serial;
    private javax.swing.JLabel text3_signAlg;
    private javax.swing.JLabel text4_issuer;
    private javax.swing.JLabel text5_date;
    private javax.swing.JLabel text6_date2;
    /**
     * Subject attribute values joined with ", " from the second piece onward, built by the split
     * logic in setValues.
     */
    private javax.swing.JLabel text7_subject;
    private javax.swing.JLabel text8_commonKey;
    /**
     * Space-separated two-digit hex bytes of the subject key identifier, or "-" without the
     * extension.
     */
    private javax.swing.JLabel text9_subjectKey;
    private javax.swing.JLabel text_authKeyID;

    /**
     * Single-value rows copy the label text unchanged; multi-value rows further down split on ", "
     * instead.
     */
    private void text1_versionMouseClicked(MouseEvent evt) {
        certValueText.setText(text1_version.getText());
    }

    private void text2_serialMouseClicked(MouseEvent evt) {
        certValueText.setText(text2_serial.getText());
    }

    private void text3_signAlgMouseClicked(MouseEvent evt) {
        certValueText.setText(text3_signAlg.getText());
    }

    private void text4_issuerMouseClicked(MouseEvent evt) {
        certValueText.setText(text4_issuer.getText());
    }

    private void text5_dateMouseClicked(MouseEvent evt) {
        certValueText.setText(text5_date.getText());
    }

    private void text6_date2MouseClicked(MouseEvent evt) {
        certValueText.setText(text6_date2.getText());
    }

    private void text7_subjectMouseClicked(MouseEvent evt) {
        certValueText.setText(text7_subject.getText());
    }

    private void text8_commonKeyMouseClicked(MouseEvent evt) {
        certValueText.setText(text8_commonKey.getText());
    }

    /**
     * Replaces each ", " with a newline, so a joined list shows one item per line in the text
     * area. "a, b, " becomes "a\nb\n", including the trailing newline.
     */
    private void text9_subjectKeyMouseClicked(MouseEvent evt) {
        String splittedStr = text9_subjectKey.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * Shows one extended key usage purpose per line, including raw dotted ids for purposes that
     * have no localized name.
     */
    private void text10_advKeyMouseClicked(MouseEvent evt) {
        String splittedStr = text10_advKey.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    private void text11_crlMouseClicked(MouseEvent evt) {
        String splittedStr = text11_crl.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * The authority information row holds "-", so this shows "-".
     */
    private void text12_yetkiliErisimMouseClicked(MouseEvent evt) {
        String splittedStr = text12_yetkiliErisim.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * Each alternative name gets its own line because setValues joined them with ", ".
     */
    private void text13_SubjectNamesMouseClicked(MouseEvent evt) {
        String splittedStr = text13_SubjectNames.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * When the label is empty because the certificate has no KeyUsage extension, the text area is
     * cleared.
     */
    private void text14_KeyUsageMouseClicked(MouseEvent evt) {
        String splittedStr = text14_KeyUsage.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * Constraint text is a single localized string, so the replace changes it only if that string
     * contains ", ".
     */
    private void text15_constraintsMouseClicked(MouseEvent evt) {
        String splittedStr = text15_constraints.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    private void text16_fingerAlgMouseClicked(MouseEvent evt) {
        String splittedStr = text16_fingerAlg.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * The thumbprint row holds "-" as set in initComponents.
     */
    private void text17_fingerMouseClicked(MouseEvent evt) {
        certValueText.setText(text17_finger.getText());
    }

    private void text_authKeyIDMouseClicked(MouseEvent evt) {
        certValueText.setText(text_authKeyID.getText());
    }

/**
 * Handlers from here on belong to the caption labels. Each shows the same value as its row's value
 * handler, so clicking a name behaves like clicking its value.
 */
private void labelVersionMouseClicked(MouseEvent evt) {
        certValueText.setText(text1_version.getText());
    }

    private void labelSerialMouseClicked(MouseEvent evt) {
        certValueText.setText(text2_serial.getText());
    }

    private void labelSignatureAlgMouseClicked(MouseEvent evt) {
        certValueText.setText(text3_signAlg.getText());
    }

    private void labelIssuerMouseClicked(MouseEvent evt) {
        certValueText.setText(text4_issuer.getText());
    }

    private void labelValidSinceMouseClicked(MouseEvent evt) {
        certValueText.setText(text5_date.getText());
    }

    private void labelValidTillMouseClicked(MouseEvent evt) {
        certValueText.setText(text6_date2.getText());
    }

    private void labelSubjectMouseClicked(MouseEvent evt) {
        certValueText.setText(text7_subject.getText());
    }

    private void labelCommonKeyMouseClicked(MouseEvent evt) {
        certValueText.setText(text8_commonKey.getText());
    }

    private void labelAuthKeyIDMouseClicked(MouseEvent evt) {
        certValueText.setText(text_authKeyID.getText());
    }

    /**
     * Uses the same ", " to newline split as the value label's own handler, so both clicks give
     * the same text.
     */
    private void labelSubjKeyDescMouseClicked(MouseEvent evt) {
        String splittedStr = text9_subjectKey.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    private void labelExtKeyUsageMouseClicked(MouseEvent evt) {
        String splittedStr = text10_advKey.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    private void labelCRLMouseClicked(MouseEvent evt) {
        String splittedStr = text11_crl.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * Shows the "-" written to the authority information row in setValues.
     */
    private void labelAuthInfoMouseClicked(MouseEvent evt) {
        String splittedStr = text12_yetkiliErisim.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    private void labelOtherSubjectMouseClicked(MouseEvent evt) {
        String splittedStr = text13_SubjectNames.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    private void labelKeyUsageMouseClicked(MouseEvent evt) {
        String splittedStr = text14_KeyUsage.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    private void labelBasicConstMouseClicked(MouseEvent evt) {
        String splittedStr = text15_constraints.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * The algorithm row holds the fixed "sha1" text, which contains no ", ", so it is shown
     * unchanged.
     */
    private void labelThumbAlgMouseClicked(MouseEvent evt) {
        String splittedStr = text16_fingerAlg.getText().replace(", ", "\n");
        certValueText.setText(splittedStr);
    }

    /**
     * Copies the thumbprint row's text as is, without the ", " split the other extension rows use.
     */
    private void labelThumbMouseClicked(MouseEvent evt) {
        certValueText.setText(text17_finger.getText());
    }


}
