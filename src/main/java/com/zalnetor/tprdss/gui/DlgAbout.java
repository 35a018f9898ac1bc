/*
 * Builds a modal About dialog over the given frame. It shows two centred labels and an OK button,
 * takes their texts from the gui.rb resource bundle and places them at fixed pixel positions.
 * Pressing OK disposes the dialog.
 */
package com.zalnetor.tprdss.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The About dialog: the program's name and what it does.
 */
public class DlgAbout extends JDialog
{
  public JLabel nameJL;
  public JLabel descriptionJL;
  public JButton okJB;

  public DlgAbout(Frame owner)
  {
    // true makes the dialog modal, so setVisible(true) blocks input to the owner until the dialog
    // is closed.
    super(owner, true);
    initComponents();
  }

  private void initComponents()
  {
    // ResourceBundle.getString throws MissingResourceException for an absent key, so each key used
    // below must exist in the bundle or construction fails.
    ResourceBundle bundle = ResourceBundle.getBundle("com.zalnetor.tprdss.gui.rb");
    nameJL = new JLabel();
    descriptionJL = new JLabel();
    okJB = new JButton();

    //======== this ========
    setTitle(bundle.getString("DlgAbout.title"));
    Container contentPane = getContentPane();
    contentPane.setLayout(null);

    //---- nameJL ----
    nameJL.setText(bundle.getString("DlgAbout.nameJL.text"));
    nameJL.setHorizontalAlignment(SwingConstants.CENTER);
    contentPane.add(nameJL);
    nameJL.setBounds(10, 10, 560, 20);

    //---- descriptionJL ----
    descriptionJL.setText(bundle.getString("DlgAbout.descriptionJL.text"));
    descriptionJL.setHorizontalAlignment(SwingConstants.CENTER);
    contentPane.add(descriptionJL);
    descriptionJL.setBounds(10, 40, 560, 20);

    //---- okJB ----
    okJB.setText(bundle.getString("DlgAbout.okJB.text"));
    okJB.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    contentPane.add(okJB);
    okJB.setBounds(240, 75, 100, 23);

    setSize(590, 140);
    // Runs after setSize so the centring uses the final 590x140 size; with a null owner the dialog
    // is centred on the screen.
    setLocationRelativeTo(getOwner());
  }
}
