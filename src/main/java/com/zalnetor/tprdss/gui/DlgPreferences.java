/*
 * Builds the modal Preferences dialog. It has text fields for a dark-list path, an exposure-time
 * variable, a temperature variable and a file extension, a checkbox that disables dark-list
 * generation, and Browse, OK and Cancel buttons. The dialog holds no logic of its own: opening,
 * closing and each button press are forwarded to static methods of DlgPreferencesActions, which
 * reach the widgets through the public fields. Layout is absolute, with a right-aligned label
 * column 120 pixels wide and the fields starting at x 130.
 */
package com.zalnetor.tprdss.gui;

import com.zalnetor.tprdss.gui.actions.DlgPreferencesActions;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * The Preferences dialog: its values are read and stored by DlgPreferencesActions.
 */
public class DlgPreferences extends JDialog
{
  /**
   * Public so that DlgPreferencesActions, which reads and stores the values, can reach each widget
   * directly; renaming a field means changing that class too.
   */
  public JLabel darkListJL;
  public JTextField darkListJTF;
  public JButton browseJB;
  public JLabel expTimeVarJL;
  public JTextField expTimeVarJTF;
  public JLabel tempVarJL;
  public JTextField tempVarJTF;
  public JLabel extensionJL;
  public JTextField extensionJTF;
  public JCheckBox disableGenerateDarkListJCB;
  public JButton okJB;
  public JButton cancelJB;

  public DlgPreferences(Frame owner)
  {
    // true makes the dialog modal, so setVisible(true) blocks input to the owner frame until the
    // dialog is closed.
    super(owner, true);
    initComponents();
  }

  private void initComponents()
  {
    // getString throws MissingResourceException for any key absent from this bundle, so a missing
    // entry stops the dialog from being built.
    ResourceBundle bundle = ResourceBundle.getBundle("com.zalnetor.tprdss.gui.rb");
    darkListJL = new JLabel();
    darkListJTF = new JTextField();
    browseJB = new JButton();
    expTimeVarJL = new JLabel();
    expTimeVarJTF = new JTextField();
    tempVarJL = new JLabel();
    tempVarJTF = new JTextField();
    extensionJL = new JLabel();
    extensionJTF = new JTextField();
    disableGenerateDarkListJCB = new JCheckBox();
    okJB = new JButton();
    cancelJB = new JButton();

    //======== this ========
    setTitle(bundle.getString("DlgPreferences.title"));
    // With DO_NOTHING_ON_CLOSE the title-bar close button does not hide the dialog by itself. Only
    // the windowClosing handler below reacts, so DlgPreferencesActions.closing must hide or
    // dispose the dialog or it stays on screen.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowOpened(WindowEvent e) {
        // windowOpened fires only the first time the dialog is made visible, so work in opened(e)
        // is not repeated if the same instance is hidden and shown again.
        DlgPreferencesActions.opened(e);
      }
      @Override
      public void windowClosing(WindowEvent e) {
        DlgPreferencesActions.closing(e);
      }
    });
    Container contentPane = getContentPane();
    contentPane.setLayout(null);

    //---- darkListJL ----
    darkListJL.setText(bundle.getString("DlgPreferences.darkListJL.text"));
    // setLabelFor ties the label to its field, so a label mnemonic moves focus there and assistive
    // tools announce the label as the field's name.
    darkListJL.setLabelFor(darkListJTF);
    darkListJL.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPane.add(darkListJL);
    darkListJL.setBounds(5, 10, 120, 20);
    contentPane.add(darkListJTF);
    // The label column runs from x 5 to 125. This 250-pixel field runs from 130 to 380, leaving a
    // 5-pixel gap before Browse at 385.
    darkListJTF.setBounds(130, 10, 250, 19);

    //---- browseJB ----
    browseJB.setText(bundle.getString("DlgPreferences.browseJB.text"));
    browseJB.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        DlgPreferencesActions.browse(e);
      }
    });
    contentPane.add(browseJB);
    browseJB.setBounds(385, 10, 100, 23);

    //---- expTimeVarJL ----
    expTimeVarJL.setText(bundle.getString("DlgPreferences.expTimeVarJL.text"));
    expTimeVarJL.setLabelFor(expTimeVarJTF);
    expTimeVarJL.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPane.add(expTimeVarJL);
    expTimeVarJL.setBounds(5, 40, 120, 20);
    contentPane.add(expTimeVarJTF);
    expTimeVarJTF.setBounds(130, 40, 40, 19);

    //---- tempVarJL ----
    tempVarJL.setText(bundle.getString("DlgPreferences.tempVarJL.text"));
    tempVarJL.setLabelFor(tempVarJTF);
    tempVarJL.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPane.add(tempVarJL);
    tempVarJL.setBounds(5, 65, 120, 20);
    contentPane.add(tempVarJTF);
    tempVarJTF.setBounds(130, 65, 40, 19);

    //---- extensionJL ----
    extensionJL.setText(bundle.getString("DlgPreferences.extensionJL.text"));
    extensionJL.setLabelFor(extensionJTF);
    extensionJL.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPane.add(extensionJL);
    extensionJL.setBounds(5, 90, 120, 20);

    //---- extensionJTF ----
    extensionJTF.setToolTipText(bundle.getString("DlgPreferences.extensionTT"));
    contentPane.add(extensionJTF);
    extensionJTF.setBounds(130, 90, 60, 19);

    //---- disableGenerateDarkListJCB ----
    disableGenerateDarkListJCB.setText(bundle.getString("DlgPreferences.disableGenerateDarkListJCB.text"));
    contentPane.add(disableGenerateDarkListJCB);
    disableGenerateDarkListJCB.setBounds(130, 115, 250, 23);

    //---- okJB ----
    okJB.setText(bundle.getString("DlgPreferences.okJB.text"));
    okJB.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        DlgPreferencesActions.ok(e);
      }
    });
    contentPane.add(okJB);
    // OK ends at 380 and Cancel spans 385 to 485, so the two buttons line up with the right edges
    // of the dark-list field and the Browse button.
    okJB.setBounds(280, 150, 100, 23);

    //---- cancelJB ----
    cancelJB.setText(bundle.getString("DlgPreferences.cancelJB.text"));
    cancelJB.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        DlgPreferencesActions.cancel(e);
      }
    });
    contentPane.add(cancelJB);
    cancelJB.setBounds(385, 150, 100, 23);

    // A width of 505 leaves 20 pixels past Cancel's right edge at 485 for the frame border;
    // centring after setSize places the dialog by this final size.
    setSize(505, 220);
    setLocationRelativeTo(getOwner());
  }
}
