/*
 * Shows read-only details of the item currently selected in the shared CommonGUIParameters state,
 * which may be a card file or folder, a key, or a card object. The constructor builds the Swing
 * form through initComponents and swaps the caption labels for texts from the shared language
 * bundle. It then calls setText_fileErisim to caption and tick the eight check boxes, and fills
 * the name, ID and type labels through the three setText_ setters. Each check box mirrors one bit
 * of a selected file's erisimKosulu or a selected key's components, and setText_fileErisim
 * disables all eight at its end. The selection is read only when these methods run, so a later
 * change shows only after a new panel is built or the public methods are called again.
 */
package GUILayer;

import BusinessLayer.Conversions;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Small detail panel with three caption and value rows above two columns of four status check
 * boxes, all inside a scroll pane.
 */
public class PanelDFFeatures extends javax.swing.JPanel {
    /**
     * Reads the shared selection once, with selectedFile taking precedence over
     * selectedCardObject; if both are null, the name, ID and type values keep the " - "
     * placeholder set in initComponents.
     */
    public PanelDFFeatures() {
        initComponents();
        //Configuration of components
        jLabel8.setText(CommonGUIParameters.languages.getString("Name"));
        jLabel5.setText("ID");
        jLabel6.setText(CommonGUIParameters.languages.getString("Type"));
        // Places the panel at its parent's origin at 297 by 177 pixels, which only matters when
        // the parent positions children by their bounds rather than with a layout manager.
        setBounds(0, 0, 297, 177);        
        // The check boxes are handled separately from the three labels below, using their own
        // checks on selectedFile, selectedKey and selectedCardObject.
        setText_fileErisim();
        if(CommonGUIParameters.selectedFile!=null){
                // "2f" and "3d" are the hex spellings of 47 and 61, the same two file types that
                // setText_fileErisim compares numerically.
                if(Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.type).equals("2f")){
                    // Files and folders show their FID converted by the same helper as the type,
                    // so both come out in the same text form.
                    setText_id(Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.FID));
                    setText_type(CommonGUIParameters.languages.getString("File"));                }
                else if(Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.type).equals("3d")){
                    setText_id(Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.FID));
                    setText_type(CommonGUIParameters.languages.getString("Folder"));                }
                // The name is set for every selected file, even when its type matches neither code
                // and the ID and type labels keep " - ".
                setText_fileName(Conversions.hexBytetoPrintableString(CommonGUIParameters.selectedFile.name, true));
            }else if(CommonGUIParameters.selectedCardObject!=null){
                // Type 1 is shown as a certificate, and its serial number with a "(Serial) "
                // prefix fills the ID row instead of the object's ID.
                if(CommonGUIParameters.selectedCardObject.type.equals(1L)){
                     setText_id("(Serial) "+CommonGUIParameters.selectedCardObject.serialNumber.toString());
                     setText_type(CommonGUIParameters.languages.getString("Certificate"));
                     setText_fileName(CommonGUIParameters.selectedCardObject.label);
                }else{
                    // Types 2, 3 and 4 get specific key captions; any other type falls back to the
                    // generic "Key" caption.
                    if(CommonGUIParameters.selectedCardObject.type.equals(2L)){
                        setText_type(CommonGUIParameters.languages.getString("PublicKey"));
                    }else if(CommonGUIParameters.selectedCardObject.type.equals(3L)){
                        setText_type(CommonGUIParameters.languages.getString("PrivateKey"));
                    }else if(CommonGUIParameters.selectedCardObject.type.equals(4L)){
                        setText_type(CommonGUIParameters.languages.getString("SecretKey"));
                    }else{
                        setText_type(CommonGUIParameters.languages.getString("Key"));
                    }
                    setText_fileName(CommonGUIParameters.selectedCardObject.label);
                    // Every non-certificate object shows its label as the name and its ID as text,
                    // whichever key caption was chosen.
                    setText_id(CommonGUIParameters.selectedCardObject.ID.toString());
                }
            }
        
    }
    
    /**
     * The three setters only pass text to their value labels, with no formatting or null check of
     * their own, so callers must convert values to text first.
     */
    public void setText_id(String Text){
        Text_id.setText(Text);
    }
    
    public void setText_type(String Text_type) {
        this.Text_type.setText(Text_type);
    }
    
    public void setText_fileName(String Text_fileName) {
        this.Text_fileName.setText(Text_fileName);
    }

    /**
     * Sets visibility, captions and ticks of the eight check boxes from the shared selection, then
     * disables them all. Each branch first clears every tick so that nothing from an earlier call
     * lingers. Box 1 reflects bit 0x80 and box 8 reflects bit 0x01, with one bit per box in
     * between, in descending order.
     */
    public void setText_fileErisim(){
        // Also covers the case where only a card object is selected, because the branches below
        // are reached only when a file or a key is selected.
        if(CommonGUIParameters.selectedFile==null && CommonGUIParameters.selectedKey==null){
            jCheckBox1.setVisible(false);
            jCheckBox2.setVisible(false);
            jCheckBox3.setVisible(false);
            jCheckBox4.setVisible(false);
            jCheckBox5.setVisible(false);
            jCheckBox6.setVisible(false);
            jCheckBox7.setVisible(false);
            jCheckBox8.setVisible(false);            
        }else{
            //EF ise
            if(CommonGUIParameters.selectedFile!=null && CommonGUIParameters.selectedFile.type==47){
                // Type 47 is 0x2f, the value the constructor matches as "2f" and captions as a
                // file.
                jCheckBox1.setVisible(true);
                jCheckBox2.setVisible(true);
                jCheckBox3.setVisible(true);
                jCheckBox4.setVisible(true);
                jCheckBox5.setVisible(true);
                jCheckBox6.setVisible(true);
                jCheckBox7.setVisible(true);
                jCheckBox8.setVisible(true);
                jCheckBox1.setText("FID");
                jCheckBox1.setSelected(false);
                jCheckBox2.setText(CommonGUIParameters.languages.getString("IndeletableWithPIN"));
                jCheckBox2.setSelected(false);
                jCheckBox3.setText(CommonGUIParameters.languages.getString("Write"));
                jCheckBox3.setSelected(false);
                jCheckBox4.setText(CommonGUIParameters.languages.getString("Read"));
                jCheckBox4.setSelected(false);
                jCheckBox5.setText(CommonGUIParameters.languages.getString("WriteWithoutPIN"));
                jCheckBox5.setSelected(false);
                jCheckBox6.setText(CommonGUIParameters.languages.getString("ReadWithoutPIN"));
                jCheckBox6.setSelected(false);
                jCheckBox7.setText(CommonGUIParameters.languages.getString("WriteWithoutAuthantication"));
                jCheckBox7.setSelected(false);
                jCheckBox8.setText(CommonGUIParameters.languages.getString("ReadWithoutAuthantication"));
                jCheckBox8.setSelected(false);            
                // Each test ORs the value with a mask that has every bit set except the one being
                // tested, so the result equals -1 only if that bit is set. This first mask, 0x7f,
                // leaves bits 7 to 31 clear, so all of them must be set, which is how a byte with
                // its top bit set looks after sign extension. Example: 0xffffff85 | 0x7f = -1, so
                // box 1 is ticked.
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0x7f)==-1){
                    jCheckBox1.setSelected(true);
                }
                // 0xffffffbf clears only bit 6 (0x40); with the value 0xffffff85 the OR gives
                // 0xffffffbf, not -1, so box 2 stays unticked, while the bit 2 and bit 0 tests for
                // boxes 6 and 8 do pass.
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xffffffbf)==-1){
                    jCheckBox2.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xffffffdf)==-1){
                    jCheckBox3.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xffffffef)==-1){
                    jCheckBox4.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xfffffff7)==-1){
                    jCheckBox5.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xfffffffb)==-1){
                    jCheckBox6.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xfffffffd)==-1){
                    jCheckBox7.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xfffffffe)==-1){
                    jCheckBox8.setSelected(true);
                }
            }else if(CommonGUIParameters.selectedFile!=null && CommonGUIParameters.selectedFile.type==61){
                // Type 61 is 0x3d, the folder type in the constructor; it uses the same bit layout
                // as files with different captions, and box 3 keeps the "Write" caption.
                jCheckBox1.setVisible(true);
                jCheckBox2.setVisible(true);
                jCheckBox3.setVisible(true);
                jCheckBox4.setVisible(true);
                jCheckBox5.setVisible(true);
                jCheckBox6.setVisible(true);
                jCheckBox7.setVisible(true);
                jCheckBox8.setVisible(true);
                jCheckBox1.setText(CommonGUIParameters.languages.getString("LastPINTrial"));
                jCheckBox1.setSelected(false);
                jCheckBox2.setText(CommonGUIParameters.languages.getString("1wrongPIN"));
                jCheckBox2.setSelected(false);
                jCheckBox3.setText(CommonGUIParameters.languages.getString("Write"));
                jCheckBox3.setSelected(false);
                jCheckBox4.setText(CommonGUIParameters.languages.getString("AuthanticationValid"));
                jCheckBox4.setSelected(false);
                jCheckBox5.setText(CommonGUIParameters.languages.getString("EncryptedMessage"));
                jCheckBox5.setSelected(false);
                jCheckBox6.setText(CommonGUIParameters.languages.getString("WithPIN"));
                jCheckBox6.setSelected(false);
                jCheckBox7.setText(CommonGUIParameters.languages.getString("PINValid"));
                jCheckBox7.setSelected(false);
                jCheckBox8.setText(CommonGUIParameters.languages.getString("WithAuthantication"));
                jCheckBox8.setSelected(false);            
                // The masks and their order match the file branch, so each box follows the same
                // bit, read with the folder meaning given by its caption.
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0x7f)==-1){
                    jCheckBox1.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xffffffbf)==-1){
                    jCheckBox2.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xffffffdf)==-1){
                    jCheckBox3.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xffffffef)==-1){
                    jCheckBox4.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xfffffff7)==-1){
                    jCheckBox5.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xfffffffb)==-1){
                    jCheckBox6.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xfffffffd)==-1){
                    jCheckBox7.setSelected(true);
                }
                if((CommonGUIParameters.selectedFile.erisimKosulu | 0xfffffffe)==-1){
                    jCheckBox8.setSelected(true);
                }
            }else if(CommonGUIParameters.selectedKey!=null){
                // Reached when no selected file has type 47 or 61, so a key is shown even when a
                // file of another type is also selected.
                jCheckBox1.setVisible(true);
                jCheckBox2.setVisible(true);
                jCheckBox3.setVisible(true);
                jCheckBox4.setVisible(true);
                jCheckBox5.setVisible(true);
                jCheckBox6.setVisible(true);
                jCheckBox7.setVisible(true);
                jCheckBox8.setVisible(true);
                // The key captions are fixed strings, not looked up in the language bundle.
                jCheckBox1.setText("DES/3DES");
                jCheckBox1.setSelected(false);
                jCheckBox2.setText("MODULUS");
                jCheckBox2.setSelected(false);
                jCheckBox3.setText("PUBLIC");
                jCheckBox3.setSelected(false);
                jCheckBox4.setText("QINVDAT");
                jCheckBox4.setSelected(false);
                jCheckBox5.setText("DQDAT");
                jCheckBox5.setSelected(false);
                jCheckBox6.setText("DPDAT");
                jCheckBox6.setSelected(false);
                jCheckBox7.setText("QD1AT");
                jCheckBox7.setSelected(false);
                jCheckBox8.setText("PDAT");
                jCheckBox8.setSelected(false);            
                // The components value is tested with the same masks, so box 1 follows bit 0x80
                // and box 8 follows bit 0x01.
                if((CommonGUIParameters.selectedKey.components | 0x7f)==-1){
                    jCheckBox1.setSelected(true);
                }
                if((CommonGUIParameters.selectedKey.components | 0xffffffbf)==-1){
                    jCheckBox2.setSelected(true);
                }
                if((CommonGUIParameters.selectedKey.components | 0xffffffdf)==-1){
                    jCheckBox3.setSelected(true);
                }
                if((CommonGUIParameters.selectedKey.components | 0xffffffef)==-1){
                    jCheckBox4.setSelected(true);
                }
                if((CommonGUIParameters.selectedKey.components | 0xfffffff7)==-1){
                    jCheckBox5.setSelected(true);
                }
                if((CommonGUIParameters.selectedKey.components | 0xfffffffb)==-1){
                    jCheckBox6.setSelected(true);
                }
                if((CommonGUIParameters.selectedKey.components | 0xfffffffd)==-1){
                    jCheckBox7.setSelected(true);
                }
                if((CommonGUIParameters.selectedKey.components | 0xfffffffe)==-1){
                    jCheckBox8.setSelected(true);
                }
            }else if(CommonGUIParameters.selectedCardObject!=null){
                // Reached only when a file of another type is selected, no key is selected, and a
                // card object is; card objects have no bit flags to show, so the boxes are hidden.
                jCheckBox1.setVisible(false);
                jCheckBox2.setVisible(false);
                jCheckBox3.setVisible(false);
                jCheckBox4.setVisible(false);
                jCheckBox5.setVisible(false);
                jCheckBox6.setVisible(false);
                jCheckBox7.setVisible(false);
                jCheckBox8.setVisible(false);                
            }
        }
        // Runs after every branch, so the boxes always act as indicators only; disabled boxes
        // cannot be toggled with the mouse, which keeps the ticks matching the selection.
        jCheckBox1.setEnabled(false);
        jCheckBox2.setEnabled(false);
        jCheckBox3.setEnabled(false);
        jCheckBox4.setEnabled(false);
        jCheckBox5.setEnabled(false);
        jCheckBox6.setEnabled(false);
        jCheckBox7.setEnabled(false);
        jCheckBox8.setEnabled(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component before any property or layout call below refers to it.
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        Text_fileName = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        Text_id = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        Text_type = new javax.swing.JLabel();
        jCheckBox8 = new javax.swing.JCheckBox();
        jCheckBox7 = new javax.swing.JCheckBox();
        jCheckBox6 = new javax.swing.JCheckBox();
        jCheckBox5 = new javax.swing.JCheckBox();
        jCheckBox1 = new javax.swing.JCheckBox();
        jCheckBox2 = new javax.swing.JCheckBox();
        jCheckBox3 = new javax.swing.JCheckBox();
        jCheckBox4 = new javax.swing.JCheckBox();

        // The panel, the inner panel and every check box share this background colour, so the
        // boxes blend into the form.
        setBackground(new java.awt.Color(192, 199, 212));
        setAutoscrolls(true);
        setPreferredSize(new java.awt.Dimension(283, 168));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(263, 316));

        jPanel1.setBackground(new java.awt.Color(192, 199, 212));
        jPanel1.setForeground(new java.awt.Color(255, 255, 255));
        jPanel1.setAutoscrolls(true);
        jPanel1.setPreferredSize(new java.awt.Dimension(263, 316));

        // These design-time captions are replaced by bundle texts in the constructor.
        jLabel8.setText("Isim:");

        Text_fileName.setFont(new java.awt.Font("Tahoma", 1, 12));
        Text_fileName.setForeground(new java.awt.Color(37, 68, 159));
        // " - " remains the visible value whenever the constructor's branches leave this label
        // unset.
        Text_fileName.setText(" - ");

        jLabel5.setText("ID:");

        Text_id.setFont(new java.awt.Font("Tahoma", 1, 12));
        Text_id.setForeground(new java.awt.Color(37, 68, 159));
        Text_id.setText(" - ");

        jLabel6.setText("Tip:");

        Text_type.setFont(new java.awt.Font("Tahoma", 1, 12));
        Text_type.setForeground(new java.awt.Color(37, 68, 159));
        Text_type.setText(" - ");

        jCheckBox8.setBackground(new java.awt.Color(192, 199, 212));
        jCheckBox8.setFont(new java.awt.Font("Tahoma", 0, 9));
        jCheckBox8.setText(" - ");
        // Rollover is turned off on every box, so hovering gives no visual feedback on these
        // read-only indicators.
        jCheckBox8.setRolloverEnabled(false);

        jCheckBox7.setBackground(new java.awt.Color(192, 199, 212));
        jCheckBox7.setFont(new java.awt.Font("Tahoma", 0, 9));
        jCheckBox7.setText(" - ");
        jCheckBox7.setRolloverEnabled(false);

        jCheckBox6.setBackground(new java.awt.Color(192, 199, 212));
        jCheckBox6.setFont(new java.awt.Font("Tahoma", 0, 9));
        jCheckBox6.setText(" - ");
        jCheckBox6.setRolloverEnabled(false);

        jCheckBox5.setBackground(new java.awt.Color(192, 199, 212));
        jCheckBox5.setFont(new java.awt.Font("Tahoma", 0, 9));
        jCheckBox5.setText(" - ");
        jCheckBox5.setRolloverEnabled(false);

        jCheckBox1.setBackground(new java.awt.Color(192, 199, 212));
        jCheckBox1.setFont(new java.awt.Font("Tahoma", 0, 9));
        jCheckBox1.setText(" - ");
        jCheckBox1.setRolloverEnabled(false);
        jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        jCheckBox2.setBackground(new java.awt.Color(192, 199, 212));
        jCheckBox2.setFont(new java.awt.Font("Tahoma", 0, 9));
        jCheckBox2.setText(" - ");
        jCheckBox2.setRolloverEnabled(false);

        jCheckBox3.setBackground(new java.awt.Color(192, 199, 212));
        jCheckBox3.setFont(new java.awt.Font("Tahoma", 0, 9));
        jCheckBox3.setText(" - ");
        jCheckBox3.setRolloverEnabled(false);

        jCheckBox4.setBackground(new java.awt.Color(192, 199, 212));
        jCheckBox4.setFont(new java.awt.Font("Tahoma", 0, 9));
        jCheckBox4.setText(" - ");
        jCheckBox4.setRolloverEnabled(false);

        // Horizontally, the captions sit in one column with the values 18 pixels to their right,
        // and below them boxes 1 to 4 form the left column with boxes 5 to 8 18 pixels to their
        // right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(Text_id, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(Text_type, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                            .addComponent(Text_fileName, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jCheckBox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCheckBox2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCheckBox3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCheckBox4, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jCheckBox5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCheckBox6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCheckBox8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCheckBox7, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the caption column and the value column are stacked side by side, followed
        // by a 38 pixel gap and then two columns of four 15 pixel high boxes. The trailing gap is
        // at least 150 pixels, so the inner panel is taller than its content.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel6))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(Text_fileName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(Text_id)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(Text_type)))
                .addGap(38, 38, 38)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox2, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jCheckBox5, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox6, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox7, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox8, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(150, Short.MAX_VALUE))
        );

        // The inner panel's preferred height of 316 pixels is larger than the 146 pixel default
        // height of the scroll pane below, so its content can scroll vertically.
        jScrollPane1.setViewportView(jPanel1);

        // The outer layout fills this panel with the scroll pane, using standard container gaps on
        // every side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox1ActionPerformed
}//GEN-LAST:event_jCheckBox1ActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel Text_fileName;
    /**
     * Value labels filled by the constructor through the setText_ setters.
     */
    private javax.swing.JLabel Text_id;
    private javax.swing.JLabel Text_type;
    /**
     * Indicator boxes in bit order: box 1 shows bit 0x80 and box 8 shows bit 0x01 of the value
     * tested in setText_fileErisim.
     */
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JCheckBox jCheckBox2;
    private javax.swing.JCheckBox jCheckBox3;
    private javax.swing.JCheckBox jCheckBox4;
    private javax.swing.JCheckBox jCheckBox5;
    private javax.swing.JCheckBox jCheckBox6;
    private javax.swing.JCheckBox jCheckBox7;
    private javax.swing.JCheckBox jCheckBox8;
    /**
     * Caption labels for the ID, type and name rows, retitled by the constructor.
     */
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    /**
     * The inner form that holds all labels and boxes, shown through jScrollPane1.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables

}
