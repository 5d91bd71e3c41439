/*
 * Swing panel that reads the content of the currently selected card file and shows it as a
 * numbered table of hex or ASCII cells, and can export that content to a text file. The
 * constructor checks CommonGUIParameters.selectedFile: it must exist and its type byte must render
 * as "2f". It then reads the content through mainPanel.pfv, either directly or after a PIN dialog
 * depending on bit 2 of the access condition, and hands the lines to setText, which builds the
 * table through resizeText. The read lines stay in the text field, and every redraw re-chunks
 * them; reverseText chooses hex or ASCII rendering from the radio buttons and nullHexAscii, which
 * the radio handlers set. When nothing can be shown the panel sets isShowable to false and, unless
 * R_DF is set, asks mainPanel to show its DF features.
 */
package GUILayer;

import BusinessLayer.Conversions;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CardException;
import javax.swing.JTable;
import javax.swing.JViewport;

public class PanelReadFile extends javax.swing.JPanel {

    /**
     * Owner panel; supplies pfv for reading, the frame for the PIN dialog, and showDFFeatures when
     * this panel gives up.
     */
    public PanelMain mainPanel = null;
    /**
     * Cleared on every path where no file content could be obtained, so the panel should not be
     * displayed.
     */
    public boolean isShowable = true;
    /**
     * 0 until a radio button is clicked, then 1 after a Hex click and 2 after an Ascii click;
     * reverseText skips a rendering mode when this matches it.
     */
    public int nullHexAscii = 0;
    /**
     * Bytes per table row: 8 data columns plus the "#" row-number column, so 16 characters per row
     * in hex and 8 in ASCII.
     */
    public int lineSize = 8;
    /**
     * text holds the file content as returned by getFileContent, hex lines whose concatenation is
     * what the table and the export use.
     */
    public String text[] = null, asciiText[] = null;
    JTable table ;
  
    /**
     * Returns early, with isShowable false, when no file is selected or the selection is not of
     * type "2f"; only then is the card read.
     */
    public PanelReadFile(PanelMain mainPanel) throws CardException, UnsupportedEncodingException {
        initComponents();
        table = null;
        nullHexAscii = 0;
        jLabel1.setText(CommonGUIParameters.languages.getString("FileLength(byte)"));
        Button_Export.setText(CommonGUIParameters.languages.getString("Export"));
        this.mainPanel = mainPanel;
        setBounds(0, 0, 283, 177);
        if (CommonGUIParameters.selectedFile == null) {
            CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_SelectFile"));
            if (CommonGUIParameters.R_DF == false) {
                mainPanel.showDFFeatures();
            }
            isShowable = false;
            return;
        }

        if (!(Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.type).equals("2f"))) {
            CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_NotFile"));
            CommonGUIParameters.getInstance().currentState = 61;
            if (CommonGUIParameters.R_DF == false) {
                mainPanel.showDFFeatures();
            }
            isShowable = false;
            return;
        }
        // Hex must be selected before setText runs, because resizeText chooses 2-character cells
        // and 16-character rows only when the Hex button is selected.
        RadioButton_Hex.setSelected(true);
        CommonGUIParameters.HexorAscii = 0;
        // Access condition decides whether the user is asked for a PIN before the read.
        if (isReadablewithPin()) {
            text = getText2();              // pin girerek oku
        }else{
            text = getText();
        }
        label_dfName.setText(CommonGUIParameters.selectedFile.toString());
        setText(text);
        // text == null is tested first so the short-circuit avoids indexing a null array; with no
        // content or the "EmptyFile" marker there is nothing to toggle, so both radio buttons are
        // disabled.
        if (text == null || text[0].equals(CommonGUIParameters.languages.getString("EmptyFile"))) {
            RadioButton_Ascii.setEnabled(false);
            RadioButton_Hex.setEnabled(false);
        } else {
            RadioButton_Ascii.setEnabled(true);
            RadioButton_Hex.setEnabled(true);
            RadioButton_Hex.setSelected(true);
            CommonGUIParameters.HexorAscii = 0;
        }

    }

    /**
     * Reads without a PIN by passing null to getFileContent; returns null when mainPanel has no
     * pfv.
     */
    public String[] getText() throws CardException, UnsupportedEncodingException {        
        if (mainPanel.pfv == null) {        
            return null;
        }

       return mainPanel.pfv.getFileContent(null);
    }
    
    /**
     * Opens a modal PIN dialog labelled with the parent node of the selected tree node, then reads
     * with the entered PIN. A cancelled dialog or an empty PIN returns null, which setText then
     * reports as an unreadable file.
     */
    public String[] getText2() {        
        if (mainPanel.pfv == null) {        
            return null;
        }
        String parent=mainPanel.pfv.selectedNode.getParent().toString();
        DialogEnterPin dlgEnterPin = new DialogEnterPin(mainPanel.mainFrame, true,parent);
        String password = dlgEnterPin.getPassword();
        if (password == null || password.isEmpty()) { 
            return null;
        }
       return mainPanel.pfv.getFileContent(password);
    }
    
    /**
     * With no selected file it answers false, so the plain read is used.
     */
    public boolean isReadablewithPin() {
        if(CommonGUIParameters.selectedFile==null)return false;
        // readable with a PIN when bit 2 of the access condition is clear
        if ((CommonGUIParameters.selectedFile.erisimKosulu | 0xFFFFFFFB) != 0xFFFFFFFF) {
            // Example: an access condition of 0x03 ORed with 0xFFFFFFFB gives 0xFFFFFFFB, so this
            // returns true; 0x04 gives 0xFFFFFFFF and returns false.
            return true;
        }
        else{
            return false;
        }       
    }

    /**
     * On null it shows an error, picking the message by file type, and marks the panel unshowable;
     * otherwise it draws the table from the stored lines and shows
     * CommonGUIParameters.readFileSize as the size.
     */
    public void setText(String[] text) {
        if (text == null) {
            if (Conversions.hexBytetoHexString(CommonGUIParameters.selectedFile.type).equals("2f")) {
                CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_CannotShowFile"));
            }else{
                CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_NotFile"));
            }
            isShowable = false;
            if (CommonGUIParameters.R_DF == false) 
               mainPanel.showDFFeatures();
        } else {
            resizeText(null);
            label_size.setText(String.valueOf(CommonGUIParameters.readFileSize));
            
        }
    }
    
      /**
       * Rebuilds the table in the mode of the selected radio button; does nothing when no content
       * has been read.
       */
      public void reverseText() {
        
        if (text == null) {
            return;
        }
         String asciiText[] = null;
         // ASCII rendering converts each stored hex line with Conversions.hexStringtoAsciiString
         // and draws those strings, leaving the stored hex lines untouched.
         if (nullHexAscii != 2 && RadioButton_Ascii.isSelected() == true) {
             if(asciiText==null){
                asciiText = new String[text.length];
                for (int i = 0; i < text.length; i++) {
                    asciiText[i]  =Conversions.hexStringtoAsciiString(text[i]);                                            
                }
            }  
              resizeText(asciiText);
            
        } else if (nullHexAscii != 1 && RadioButton_Hex.isSelected() == true) {
                 // Passing null makes resizeText draw from the stored hex lines.
                 resizeText(null);
        }        
     }

    /**
     * A null argument means "use the stored lines". All lines are joined into one string, which is
     * then cut into fixed-length rows regardless of the original line breaks.
     */
    public void resizeText(String[] text) {
        if(text==null) text=this.text;
        String temp = "";
        if(text==null) return ;
        
        for (int i = 0; i < text.length; i++) {
            temp += text[i];
        }
        // The empty-file marker is not tabulated; this.text is reset to just that marker and the
        // existing table is left as it is.
        if (temp.equals(CommonGUIParameters.languages.getString("EmptyFile"))) {
            this.text = new String[1];
            this.text[0] = CommonGUIParameters.languages.getString("EmptyFile");
            return ;
        }
        // hop is the number of characters per cell: 1 in ASCII, 2 in hex, where one byte is two
        // hex digits.
        int lineLength = lineSize,hop=1;
        
       if(RadioButton_Hex.isSelected()==true){
           hop=2;
           lineLength*=2;
       }
        
        // Row count is rounded up. Example: 20 bytes in hex are 40 characters, 40 / 16 = 2 with 8
        // left over, so 3 rows. An empty string gives 0 rows and an empty table.
        int newLineNumber = temp.length() / lineLength;
        if (newLineNumber * lineLength < temp.length()) {
            newLineNumber++;
        }
        String[] yeniText = new String[newLineNumber ];      
        Object cellData[][] = new Object[yeniText.length][lineSize + 1];
        String[] ColumnNames = new String[lineSize + 1];
        
        //Begin Columns
        for (int i = 0; i < lineSize+1; i++) {        
            ColumnNames[i] = Integer.toString(i);
        }
        ColumnNames[0] = "#";
        //End Columns                
                           

        for (int i = 0; i < yeniText.length; i++) {
            // The last row is shorter when the length is not a multiple of lineLength. In the
            // 40-character example, row 2 takes characters 32 to 32 + (16 - (48 - 40)) = 40.
            if (i + 1 == yeniText.length && newLineNumber * lineLength > temp.length()) {
                yeniText[i] = temp.substring(i * lineLength, i * lineLength+(lineLength-(newLineNumber * lineLength-temp.length())) );
            } else {
                yeniText[i] = temp.substring(i * lineLength, i * lineLength + lineLength);
            }
            // Column 0 holds a 1-based row number under the "#" header.
            cellData[i][0] = i + 1;
            for (int k = 0; k < ColumnNames.length -1; k++) {                
                // Cells beyond the end of a short row are blank. For the 8-character last row in
                // hex, cells 1 to 4 get a byte each and cells 5 to 8 get "".
                if (yeniText[i].length() <= k*hop) {                     
                    cellData[i][k + 1] = ""; 
                } else {                    
                   cellData[i][k + 1] = yeniText[i].substring(k*hop, k*hop+hop);                   
                }               
           }        
        }
       // A fresh table and viewport replace the previous ones on every redraw, so no old rows
       // remain.
       table = new JTable(cellData, ColumnNames);
       table.sizeColumnsToFit(20);
       JViewport jview = new JViewport();
       jview.add(table);
       jScrollPane1.setViewport(jview);
           
    }



    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        Button_Export = new javax.swing.JButton();
        RadioButton_Ascii = new javax.swing.JRadioButton();
        RadioButton_Hex = new javax.swing.JRadioButton();
        label_size = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        label_dfName = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();

        setBackground(new java.awt.Color(192, 199, 212));
        setAutoscrolls(true);
        setPreferredSize(new java.awt.Dimension(283, 338));

        jPanel1.setBackground(new java.awt.Color(192, 199, 212));
        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setPreferredSize(new java.awt.Dimension(263, 276));

        Button_Export.setText("Export File");
        Button_Export.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_ExportActionPerformed(evt);
            }
        });

        RadioButton_Ascii.setBackground(new java.awt.Color(192, 199, 212));
        // Both radio buttons share buttonGroup1, so selecting one deselects the other.
        buttonGroup1.add(RadioButton_Ascii);
        RadioButton_Ascii.setText("Ascii");
        RadioButton_Ascii.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RadioButton_AsciiActionPerformed(evt);
            }
        });

        RadioButton_Hex.setBackground(new java.awt.Color(192, 199, 212));
        buttonGroup1.add(RadioButton_Hex);
        RadioButton_Hex.setSelected(true);
        RadioButton_Hex.setText("Hex");
        RadioButton_Hex.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RadioButton_HexActionPerformed(evt);
            }
        });

        label_size.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        label_size.setText(" - ");

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Dosya Boyu(B):");

        label_dfName.setText("DF Name");

        jLabel2.setText("FID:");

        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setFocusTraversalPolicyProvider(true);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(label_dfName, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(label_size, javax.swing.GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(RadioButton_Hex)
                        .addGap(2, 2, 2)
                        .addComponent(RadioButton_Ascii)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                        .addComponent(Button_Export, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(label_size, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(label_dfName)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(RadioButton_Ascii)
                        .addComponent(RadioButton_Hex))
                    .addComponent(Button_Export))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Records the ASCII choice in the shared parameters and in nullHexAscii; the table itself is
     * not redrawn here.
     */
    private void RadioButton_AsciiActionPerformed(java.awt.event.ActionEvent evt) {
        CommonGUIParameters.isNewFiletoView = false;
         CommonGUIParameters.getInstance().setHexorAscii(1);
         nullHexAscii=2;
        
    }

    /**
     * Records the hex choice the same way; redrawing is left to whoever calls reverseText.
     */
    private void RadioButton_HexActionPerformed(java.awt.event.ActionEvent evt) {
        CommonGUIParameters.isNewFiletoView = false;
        CommonGUIParameters.getInstance().setHexorAscii(0);
        nullHexAscii=1;
    }

    /**
     * Writes the stored lines to a file named after the shown file name plus ".hex.akis" or
     * ".ascii.akis", depending on the selected button.
     */
    private void Button_ExportActionPerformed(java.awt.event.ActionEvent evt) {
        if (!(label_dfName.toString().equals(" - ")) && text.length != 0 && !(text[0].toString().equals(CommonGUIParameters.languages.getString("EmptyFile")))) {
            try {
                boolean isAscii = RadioButton_Ascii.isSelected();
                String extension;
                if (isAscii) {
                    extension = "ascii";
                } else {
                    extension = "hex";
                }
                String outStr = null;
                String fileName = label_dfName.getText().toString() + "." + extension+".akis";
                
                DialogFolderChooser folderChooser = new DialogFolderChooser(null, true, fileName);
                folderChooser.setBounds(300, 300, 465, 310);
                // The path returned by the chooser is used as the full output file path; null
                // means the chooser was cancelled, and then nothing is written or shown.
                outStr = folderChooser.getDirectoryPath();

                if (outStr != null) {
                    String filePath = outStr;
                    // The writer is closed also when a write fails.
                    try (BufferedWriter out = new BufferedWriter(new FileWriter(filePath))) {
                        int lineCount = text.length;
                        String ascii_temp_line = "";  
                       
                        // Lines are written back to back with no separator. In ASCII mode each hex
                        // line is converted first, so the file holds the raw text rather than the
                        // table layout.
                        for (int i = 0; i < lineCount; i++) {
                            if (isAscii) {
                                ascii_temp_line = Conversions.hexStringtoAsciiString(text[i]);    
                                out.write(ascii_temp_line);
                            } else {
                                out.write(text[i]);
                            }
                            
                        }                    
                    }
                    CommonGUIParameters.getInstance().showInfoMessage(CommonGUIParameters.languages.getString("M_FileExportedAs") + filePath);
                }

            } catch (IOException ex) {
                // A write failure is logged, and the user is told the file was not exported.
                Logger.getLogger(PanelReadFile.class.getName()).log(Level.SEVERE, null, ex);
                CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_FileIsnotExported"));
            }
        } else {
            // The warning is shown when there is no content or only the empty-file marker to
            // export.
            CommonGUIParameters.getInstance().showWarningMessage(CommonGUIParameters.languages.getString("M_FileIsnotExported"));
        }
    }
    private javax.swing.JButton Button_Export;
    private javax.swing.JRadioButton RadioButton_Ascii;
    private javax.swing.JRadioButton RadioButton_Hex;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel label_dfName;
    private javax.swing.JLabel label_size;
}
