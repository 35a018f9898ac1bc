/*
 * Builds the main window of a Swing program: a menu bar, three input forms in a tabbed pane across
 * the top, and a lower tabbed area with a log pane and a read-only text area. Nearly every caption
 * and tooltip is read from the resource bundle com.zalnetor.tprdss.gui.rb. Each form uses a null
 * layout with fixed pixel bounds and then sets its own size from its children. The window holds no
 * logic of its own: every menu item, button, check box, the focus loss of one text field and the
 * close button are forwarded to action objects held in static fields of Main, which must be
 * assigned before the user triggers the matching event.
 */
package com.zalnetor.tprdss.gui;

import com.zalnetor.tprdss.Main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Constructing an instance builds, wires and shows the whole frame in one step, with no separate
 * setup call; the widget fields are public so code outside the class can reach them.
 */
public class MainWindow extends JFrame
{
  /**
   * Holds three menus, added in the order projectJM, menu2, menu3, and installed on the frame with
   * setJMenuBar once they are filled.
   */
  public JMenuBar menuBar1;
  public JMenu projectJM;
  public JMenuItem newProjectMI;
  public JMenuItem openProjectMI;
  public JMenuItem saveProjectMI;
  public JMenuItem saveProjectAsMI;
  public JMenuItem exitMI;
  public JMenu menu2;
  public JMenuItem editPreferencesMI;
  public JMenu menu3;
  public JMenuItem helpAboutMI;
  /**
   * Private top container placed at BorderLayout.NORTH; its BoxLayout runs along the x axis and
   * holds only tabbedPane2.
   */
  private JPanel panel1;
  /**
   * Receives the three input forms in the order generateLightListJP, generateDSSFileListJP,
   * generateDarkListJP, so they are tabs 0, 1 and 2.
   */
  public JTabbedPane tabbedPane2;
  /**
   * Form for the widgets with the gll prefix; its buttons forward to Main.mainWindowGllActions,
   * while focus loss on gllLightListJTF goes to Main.mainWindowGdflActions.
   */
  public JPanel generateLightListJP;
  public JLabel darkSourceFolderJL3;
  public JTextField gllLightsFolderJTF;
  public JButton gllBrowseLightsFolderJB;
  public JLabel label13;
  public JTextField gllLightListJTF;
  public JButton gllBrowseLightsListJB;
  public JButton gllGenerateLightListJB;
  /**
   * Form for the gdfl widgets; every listener on it forwards to Main.mainWindowGdflActions.
   */
  public JPanel generateDSSFileListJP;
  public JButton gdflBrowseOutputJB;
  public JButton gdflBrowseSeparateJB;
  public JTextField gdflExpTimeVarJTF;
  public JTextField gdflTempVarJTF;
  public JTextField gdflOutputJTF;
  public JTextField gdflSeparateJTF;
  public JCheckBox gdflSeparateJCB;
  public JLabel label6;
  public JLabel label5;
  public JLabel label4;
  public JButton gdflGenerateDSSFileListJB;
  public JLabel label2;
  public JTextField gdflDarkListJTF;
  public JButton gdflBrowseDarkListJB;
  public JSeparator separator3;
  public JLabel label1;
  public JTextField gdflDssFileListJTF;
  public JButton gdflBrowseDSSFileListJB;
  public JButton gdflBrowseLightListJB;
  public JTextField gdflLightListJTF;
  public JLabel label3;
  /**
   * The only widget on the DSS form kept in a private field; it shows bundle text at 410,195 and
   * has no listener.
   */
  private JLabel label8;
  /**
   * Form for the gdl widgets; every listener on it forwards to Main.mainWindowGdlActions.
   */
  public JPanel generateDarkListJP;
  public JLabel darkSourceFolderJL2;
  public JTextField gdlDarksFolderJTF;
  public JButton gdlBrowseDarksFolderJB;
  public JLabel label12;
  public JTextField gdlDarkListJTF;
  public JButton gdlBrowseGenDarkListJB;
  public JButton gdlGenerateDarkListJB;
  public JLabel destinationFolderJL2;
  public JTextField gdlDarkDestinationFolderJTF;
  public JButton gdlBrowseDarkDestinationFolderJB;
  public JCheckBox gdlRearrangeJCB;
  public JCheckBox gdlRenameJCB;
  public JLabel gdlPrefixLabel;
  public JTextField gdlPrefixJTF;
  public JLabel gdlSuffixLabel;
  public JTextField gdlSuffixJTF;
  public JLabel gdlRenameExtLabel;
  public JCheckBox gdlDateTakenJCB;
  public JLabel gdlDateTakenLabel;
  public JTextField gdlExpTimeVarJTF;
  public JLabel adExpTimeVarJL2;
  /**
   * Placed at BorderLayout.SOUTH but given no children, so its measured size comes only from its
   * right and bottom insets.
   */
  public JPanel panel2;
  /**
   * Lower output area at BorderLayout.CENTER, holding the log tab and then the generated-text tab;
   * it takes whatever height panel1 and panel2 leave free.
   */
  public JTabbedPane tabbedPane1;
  public JScrollPane logJSP;
  /**
   * Inner scroll pane whose view is logJTA; this pane is itself the view of logJSP.
   */
  private JScrollPane scrollPane1;
  /**
   * A JTextPane, which can hold styled text, shown in the Log tab through two scroll panes.
   */
  public JTextPane logJTA;
  public JScrollPane generatedJSP;
  /**
   * Read-only text area shown in the second output tab with a small fixed-width font.
   */
  public JTextArea generatedJTA;

  /**
   * Because initComponents calls setVisible(true), the frame appears during construction, so
   * Swing's threading rule applies: build it on the event dispatch thread.
   */
  public MainWindow()
  {
    initComponents();
  }

  /**
   * The menu handlers pass the event unchanged to Main.mainWindowActions. That static field is
   * read when the event fires, not when the window is built, so it may be assigned later but must
   * be non-null before the first click; otherwise the click throws a NullPointerException.
   */
  private void newProject(ActionEvent e)
  {
    Main.mainWindowActions.newProject(e);
  }

  private void openProject(ActionEvent e)
  {
    Main.mainWindowActions.openProject(e);
  }

  private void saveProject(ActionEvent e)
  {
    Main.mainWindowActions.saveProject(e);
  }

  private void saveProjectAs(ActionEvent e)
  {
    Main.mainWindowActions.saveProjectAs(e);
  }

  private void exit(ActionEvent e)
  {
    Main.mainWindowActions.exit(e);
  }

  private void editPreferences(ActionEvent e)
  {
    Main.mainWindowActions.editPreferences(e);
  }

  private void helpAbout(ActionEvent e)
  {
    Main.mainWindowActions.helpAbout(e);
  }

  /**
   * The DSS form's handlers forward to Main.mainWindowGdflActions under the same method names, and
   * the same rule applies: the field must be set before the first event.
   */
  private void gdflBrowseOutput(ActionEvent e)
  {
    Main.mainWindowGdflActions.gdflBrowseOutput(e);
  }

  private void gdflBrowseSeparate(ActionEvent e)
  {
    Main.mainWindowGdflActions.gdflBrowseSeparate(e);
  }

  private void gdflSeparate(ActionEvent e)
  {
    Main.mainWindowGdflActions.gdflSeparate(e);
  }

  private void gdflGenerate(ActionEvent e)
  {
    Main.mainWindowGdflActions.gdflGenerate(e);
  }

  private void gdflBrowseDarkList(ActionEvent e)
  {
    Main.mainWindowGdflActions.gdflBrowseDarkList(e);
  }

  private void gdflBrowseDSSFileList(ActionEvent e)
  {
    Main.mainWindowGdflActions.gdflBrowseDSSFileList(e);
  }

  /**
   * Receives clicks from gllBrowseLightsListJB and calls gllBrowseLightList, not a method named
   * like this one.
   */
  private void gllBrowseGenLightList(ActionEvent e)
  {
    Main.mainWindowGllActions.gllBrowseLightList(e);
  }

  /**
   * Fired when gdlRenameJCB is toggled, in either direction.
   */
  private void gdlRename(ActionEvent e)
  {
    Main.mainWindowGdlActions.gdlRename(e);
  }

  private void gdlBrowseDarksFolder(ActionEvent e)
  {
    Main.mainWindowGdlActions.gdlBrowseDarksFolder(e);
  }

  /**
   * Receives clicks from gdlBrowseGenDarkListJB and calls gdlBrowseDarkList on the gdl action
   * object.
   */
  private void gdlBrowseGenDarkList(ActionEvent e)
  {
    Main.mainWindowGdlActions.gdlBrowseDarkList(e);
  }

  private void gdlGenerate(ActionEvent e)
  {
    Main.mainWindowGdlActions.gdlGenerate(e);
  }

  private void gllBrowseLightsFolder(ActionEvent e)
  {
    Main.mainWindowGllActions.gllBrowseLightsFolder(e);
  }

  private void gllGenerate(ActionEvent e)
  {
    Main.mainWindowGllActions.gllGenerate(e);
  }

  /**
   * Reached through the WindowAdapter added in initComponents. With DO_NOTHING_ON_CLOSE set, Swing
   * neither hides nor disposes the frame by itself, so whether the window closes depends on the
   * handler called here.
   */
  private void thisWindowClosing(WindowEvent e)
  {
    Main.mainWindowGllActions.exit(e);
  }

  private void gdlDateTaken(ActionEvent e)
  {
    Main.mainWindowGdlActions.gdlDateTaken(e);
  }

  /**
   * Wired to gdflBrowseLightListJB, the browse button in the light-list row of the DSS form, not
   * to the light-list form.
   */
  private void gdflBrowseLightListGenDSS(ActionEvent e)
  {
    Main.mainWindowGdflActions.gdflBrowseLightListGenDSS(e);
  }

  /**
   * Runs when gllLightListJTF on the light-list form loses focus. The FocusEvent is dropped, and
   * the call goes to the DSS form's action object with no arguments.
   */
  private void gllLightListJTFFocusLost(FocusEvent e)
  {
    Main.mainWindowGdflActions.gllLightListJTFFocusLost();
  }

  private void gdlRearrange(ActionEvent e)
  {
    Main.mainWindowGdlActions.gdlRearrange(e);
  }

  private void gdlBrowseDarkDestinationFolder(ActionEvent e)
  {
    Main.mainWindowGdlActions.gdlBrowseDarkDestinationFolder(e);
  }


  /**
   * Builds the frame in a fixed order: create every widget, set up the frame, fill and install the
   * menus, lay out the three input forms, then the empty bottom panel and the output tabs. All
   * widgets are created first so that calls such as label13.setLabelFor(gllLightListJTF) can refer
   * to fields that are configured later in the same form.
   */
  private void initComponents()
  {
    // getBundle throws MissingResourceException when the bundle cannot be found, and getString
    // throws the same for any absent key, so each key used below must exist or construction stops
    // partway with the frame already created.
    ResourceBundle bundle = ResourceBundle.getBundle("com.zalnetor.tprdss.gui.rb");
    menuBar1 = new JMenuBar();
    projectJM = new JMenu();
    newProjectMI = new JMenuItem();
    openProjectMI = new JMenuItem();
    saveProjectMI = new JMenuItem();
    saveProjectAsMI = new JMenuItem();
    exitMI = new JMenuItem();
    menu2 = new JMenu();
    editPreferencesMI = new JMenuItem();
    menu3 = new JMenu();
    helpAboutMI = new JMenuItem();
    panel1 = new JPanel();
    tabbedPane2 = new JTabbedPane();
    generateLightListJP = new JPanel();
    darkSourceFolderJL3 = new JLabel();
    gllLightsFolderJTF = new JTextField();
    gllBrowseLightsFolderJB = new JButton();
    label13 = new JLabel();
    gllLightListJTF = new JTextField();
    gllBrowseLightsListJB = new JButton();
    gllGenerateLightListJB = new JButton();
    generateDSSFileListJP = new JPanel();
    gdflBrowseOutputJB = new JButton();
    gdflBrowseSeparateJB = new JButton();
    gdflExpTimeVarJTF = new JTextField();
    gdflTempVarJTF = new JTextField();
    gdflOutputJTF = new JTextField();
    gdflSeparateJTF = new JTextField();
    gdflSeparateJCB = new JCheckBox();
    label6 = new JLabel();
    label5 = new JLabel();
    label4 = new JLabel();
    gdflGenerateDSSFileListJB = new JButton();
    label2 = new JLabel();
    gdflDarkListJTF = new JTextField();
    gdflBrowseDarkListJB = new JButton();
    separator3 = new JSeparator();
    label1 = new JLabel();
    gdflDssFileListJTF = new JTextField();
    gdflBrowseDSSFileListJB = new JButton();
    gdflBrowseLightListJB = new JButton();
    gdflLightListJTF = new JTextField();
    label3 = new JLabel();
    label8 = new JLabel();
    generateDarkListJP = new JPanel();
    darkSourceFolderJL2 = new JLabel();
    gdlDarksFolderJTF = new JTextField();
    gdlBrowseDarksFolderJB = new JButton();
    label12 = new JLabel();
    gdlDarkListJTF = new JTextField();
    gdlBrowseGenDarkListJB = new JButton();
    gdlGenerateDarkListJB = new JButton();
    destinationFolderJL2 = new JLabel();
    gdlDarkDestinationFolderJTF = new JTextField();
    gdlBrowseDarkDestinationFolderJB = new JButton();
    gdlRearrangeJCB = new JCheckBox();
    gdlRenameJCB = new JCheckBox();
    gdlPrefixLabel = new JLabel();
    gdlPrefixJTF = new JTextField();
    gdlSuffixLabel = new JLabel();
    gdlSuffixJTF = new JTextField();
    gdlRenameExtLabel = new JLabel();
    gdlDateTakenJCB = new JCheckBox();
    gdlDateTakenLabel = new JLabel();
    gdlExpTimeVarJTF = new JTextField();
    adExpTimeVarJL2 = new JLabel();
    panel2 = new JPanel();
    tabbedPane1 = new JTabbedPane();
    logJSP = new JScrollPane();
    scrollPane1 = new JScrollPane();
    logJTA = new JTextPane();
    generatedJSP = new JScrollPane();
    generatedJTA = new JTextArea();

    //======== this ========
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setVisible(true);
    // Close-button clicks are forwarded to thisWindowClosing; the DO_NOTHING_ON_CLOSE setting just
    // above keeps Swing from closing the frame on its own.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });
    Container contentPane = getContentPane();
    // With BorderLayout only the CENTER child, tabbedPane1, stretches in both directions, so
    // resizing the window changes the output area while the NORTH and SOUTH panels keep their
    // preferred heights.
    contentPane.setLayout(new BorderLayout());

    //======== projectJM ========
    projectJM.setText(bundle.getString("MainWindow.projectJM.text"));
    // The mnemonic is the first character of the bundle value, so a value such as "Pro" gives 'P';
    // an empty value makes charAt(0) throw StringIndexOutOfBoundsException.
    projectJM.setMnemonic(bundle.getString("MainWindow.projectJM.mnemonic").charAt(0));

    //---- newProjectMI ----
    newProjectMI.setText(bundle.getString("MainWindow.newProjectMI.text"));
    newProjectMI.setMnemonic(bundle.getString("MainWindow.newProjectMI.mnemonic").charAt(0));
    // Every listener in this method follows the same two steps: an anonymous listener calls a
    // private method of this class, which forwards to an action object in Main.
    newProjectMI.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        newProject(e);
      }
    });
    projectJM.add(newProjectMI);

    //---- openProjectMI ----
    openProjectMI.setText(bundle.getString("MainWindow.openProjectMI.text"));
    openProjectMI.setMnemonic(bundle.getString("MainWindow.openProjectMI.mnemonic").charAt(0));
    openProjectMI.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        openProject(e);
      }
    });
    projectJM.add(openProjectMI);
    // The two separators split the menu into three groups: new and open, save and save as, and
    // exit.
    projectJM.addSeparator();

    //---- saveProjectMI ----
    saveProjectMI.setText(bundle.getString("MainWindow.saveProjectMI.text"));
    saveProjectMI.setMnemonic(bundle.getString("MainWindow.saveProjectMI.mnemonic").charAt(0));
    saveProjectMI.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        saveProject(e);
      }
    });
    projectJM.add(saveProjectMI);

    //---- saveProjectAsMI ----
    saveProjectAsMI.setText(bundle.getString("MainWindow.saveProjectAsMI.text"));
    saveProjectAsMI.setMnemonic(bundle.getString("MainWindow.saveProjectAsMI.mnemonic").charAt(0));
    saveProjectAsMI.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        saveProjectAs(e);
      }
    });
    projectJM.add(saveProjectAsMI);
    projectJM.addSeparator();

    //---- exitMI ----
    exitMI.setText(bundle.getString("MainWindow.exitMI.text"));
    exitMI.setMnemonic(bundle.getString("MainWindow.exitMI.mnemonic").charAt(0));
    exitMI.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        exit(e);
      }
    });
    projectJM.add(exitMI);
    menuBar1.add(projectJM);

    //======== menu2 ========
    menu2.setText(bundle.getString("MainWindow.menu2.text"));
    menu2.setMnemonic(bundle.getString("MainWindow.menu2.mnemonic").charAt(0));

    //---- editPreferencesMI ----
    editPreferencesMI.setText(bundle.getString("MainWindow.editPreferencesMI.text"));
    editPreferencesMI.setMnemonic(bundle.getString("MainWindow.editPreferencesMI.mnemonic").charAt(0));
    editPreferencesMI.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        editPreferences(e);
      }
    });
    menu2.add(editPreferencesMI);
    menuBar1.add(menu2);

    //======== menu3 ========
    menu3.setText(bundle.getString("MainWindow.menu3.text"));
    menu3.setMnemonic(bundle.getString("MainWindow.menu3.mnemonic").charAt(0));

    //---- helpAboutMI ----
    helpAboutMI.setText(bundle.getString("MainWindow.helpAboutMI.text"));
    helpAboutMI.setMnemonic(bundle.getString("MainWindow.helpAboutMI.mnemonic").charAt(0));
    helpAboutMI.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        helpAbout(e);
      }
    });
    menu3.add(helpAboutMI);
    menuBar1.add(menu3);
    // setJMenuBar places the bar above the content pane, outside the BorderLayout regions.
    setJMenuBar(menuBar1);

    //======== panel1 ========
    panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));

    //======== tabbedPane2 ========

    //======== generateLightListJP ========
    {
      // A null layout positions nothing itself, so each child needs explicit bounds. Columns are
      // labels ending at x 110, text fields from 115 to 515 and buttons from 520 to 620, with a 5
      // px gap between them.
      generateLightListJP.setLayout(null);

      //---- darkSourceFolderJL3 ----
      darkSourceFolderJL3.setText(bundle.getString("MainWindow.darkSourceFolderJL3.text"));
      darkSourceFolderJL3.setHorizontalAlignment(SwingConstants.RIGHT);
      generateLightListJP.add(darkSourceFolderJL3);
      // Calling setBounds after add works because a null layout never recomputes child positions.
      darkSourceFolderJL3.setBounds(10, 10, 100, 20);

      //---- gllLightsFolderJTF ----
      gllLightsFolderJTF.setToolTipText(bundle.getString("MainWindow.gllLightsFolderTT"));
      generateLightListJP.add(gllLightsFolderJTF);
      // Text fields are 19 px tall and buttons 23 px, both starting at the row's top edge; rows
      // sit 25 px apart, at y 10 and 35.
      gllLightsFolderJTF.setBounds(115, 10, 400, 19);

      //---- gllBrowseLightsFolderJB ----
      gllBrowseLightsFolderJB.setText(bundle.getString("MainWindow.gllBrowseLightsFolderJB.text"));
      gllBrowseLightsFolderJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gllBrowseLightsFolder(e);
        }
      });
      generateLightListJP.add(gllBrowseLightsFolderJB);
      gllBrowseLightsFolderJB.setBounds(520, 10, 100, 23);

      //---- label13 ----
      label13.setText(bundle.getString("MainWindow.label13.text"));
      // Links the label to the field it describes, so accessibility tools present them together
      // and a label mnemonic, if set, would move focus to the field.
      label13.setLabelFor(gllLightListJTF);
      label13.setHorizontalAlignment(SwingConstants.RIGHT);
      generateLightListJP.add(label13);
      label13.setBounds(5, 35, 105, 20);

      //---- gllLightListJTF ----
      gllLightListJTF.setToolTipText(bundle.getString("MainWindow.gllLightListTT"));
      // Only focus loss triggers this field's handler, so tabbing or clicking away after editing
      // fires it. The field has no ActionListener, so pressing Enter alone does nothing here.
      gllLightListJTF.addFocusListener(new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
          gllLightListJTFFocusLost(e);
        }
      });
      generateLightListJP.add(gllLightListJTF);
      gllLightListJTF.setBounds(115, 35, 400, 19);

      //---- gllBrowseLightsListJB ----
      gllBrowseLightsListJB.setText(bundle.getString("MainWindow.gllBrowseLightsListJB.text"));
      gllBrowseLightsListJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gllBrowseGenLightList(e);
        }
      });
      generateLightListJP.add(gllBrowseLightsListJB);
      gllBrowseLightsListJB.setBounds(520, 35, 100, 23);

      //---- gllGenerateLightListJB ----
      gllGenerateLightListJB.setText(bundle.getString("MainWindow.gllGenerateLightListJB.text"));
      gllGenerateLightListJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gllGenerate(e);
        }
      });
      generateLightListJP.add(gllGenerateLightListJB);
      // Height comes from the button's preferred size, which depends on the font and look and
      // feel; the generate button on each of the three forms sits at 520,195.
      gllGenerateLightListJB.setBounds(520, 195, 100, gllGenerateLightListJB.getPreferredSize().height);

      { // compute preferred size
        // Because the layout is null, nothing else derives this panel's size from its children, so
        // it is taken as the furthest right and bottom edge of any child. For this form the width
        // is 520+100 = 620 and the height is 195 plus the generate button's preferred height.
        Dimension preferredSize = new Dimension();
        for(int i = 0; i < generateLightListJP.getComponentCount(); i++) {
          Rectangle bounds = generateLightListJP.getComponent(i).getBounds();
          preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
          preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
        }
        Insets insets = generateLightListJP.getInsets();
        // Only the right and bottom insets are added, since the loop measures from the panel's
        // origin.
        preferredSize.width += insets.right;
        preferredSize.height += insets.bottom;
        // Setting the minimum size as well as the preferred size stops layouts that honour
        // minimums, such as panel1's BoxLayout, from shrinking the form below the area its
        // children cover.
        generateLightListJP.setMinimumSize(preferredSize);
        generateLightListJP.setPreferredSize(preferredSize);
      }
    }
    // Added as tab 0, with its title taken from the bundle like the other tab titles.
    tabbedPane2.addTab(bundle.getString("MainWindow.generateLightListJP.tab.title"), generateLightListJP);

    //======== generateDSSFileListJP ========
    {
      // Rows on this form run at y 10 for the dark list, a separator at 40, then 50, 75, 110, 135
      // and 160, with the generate button at 195; from y 50 on, rows are 25 px apart except the 35
      // px step from 75 to 110.
      generateDSSFileListJP.setLayout(null);

      //---- gdflBrowseOutputJB ----
      gdflBrowseOutputJB.setText(bundle.getString("MainWindow.gdflBrowseOutputJB.text"));
      gdflBrowseOutputJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdflBrowseOutput(e);
        }
      });
      generateDSSFileListJP.add(gdflBrowseOutputJB);
      // Buttons on this form take their height from getPreferredSize rather than the fixed 23 px
      // used on the other two forms.
      gdflBrowseOutputJB.setBounds(520, 110, 100, gdflBrowseOutputJB.getPreferredSize().height);

      //---- gdflBrowseSeparateJB ----
      gdflBrowseSeparateJB.setText(bundle.getString("MainWindow.gdflBrowseSeparateJB.text"));
      gdflBrowseSeparateJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdflBrowseSeparate(e);
        }
      });
      generateDSSFileListJP.add(gdflBrowseSeparateJB);
      gdflBrowseSeparateJB.setBounds(520, 135, 100, gdflBrowseSeparateJB.getPreferredSize().height);

      //---- gdflExpTimeVarJTF ----
      gdflExpTimeVarJTF.setToolTipText(bundle.getString("MainWindow.gdflExTimeVarTT"));
      generateDSSFileListJP.add(gdflExpTimeVarJTF);
      // gdflExpTimeVarJTF and gdflTempVarJTF are 40 px wide and share row 160, with their labels
      // at x 5 and x 160.
      gdflExpTimeVarJTF.setBounds(115, 160, 40, gdflExpTimeVarJTF.getPreferredSize().height);

      //---- gdflTempVarJTF ----
      gdflTempVarJTF.setToolTipText(bundle.getString("MainWindow.gdflTempVarianceTT"));
      generateDSSFileListJP.add(gdflTempVarJTF);
      gdflTempVarJTF.setBounds(270, 160, 40, gdflTempVarJTF.getPreferredSize().height);

      //---- gdflOutputJTF ----
      gdflOutputJTF.setToolTipText(bundle.getString("MainWindow.newDSSFileListTT"));
      generateDSSFileListJP.add(gdflOutputJTF);
      gdflOutputJTF.setBounds(115, 110, 400, gdflOutputJTF.getPreferredSize().height);

      //---- gdflSeparateJTF ----
      gdflSeparateJTF.setToolTipText(bundle.getString("MainWindow.separateFolderTT"));
      generateDSSFileListJP.add(gdflSeparateJTF);
      gdflSeparateJTF.setBounds(115, 135, 400, gdflSeparateJTF.getPreferredSize().height);

      //---- gdflSeparateJCB ----
      gdflSeparateJCB.setText(bundle.getString("MainWindow.gdflSeparateJCB.text"));
      gdflSeparateJCB.setHorizontalAlignment(SwingConstants.RIGHT);
      // The check box serves as the label of the gdflSeparateJTF row and also reports each toggle
      // to gdflSeparate; its width of 109 ends at x 114, one pixel before the field at 115.
      gdflSeparateJCB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdflSeparate(e);
        }
      });
      generateDSSFileListJP.add(gdflSeparateJCB);
      gdflSeparateJCB.setBounds(5, 135, 109, gdflSeparateJCB.getPreferredSize().height);

      //---- label6 ----
      label6.setText(bundle.getString("MainWindow.label6.text"));
      label6.setLabelFor(gdflOutputJTF);
      label6.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDSSFileListJP.add(label6);
      label6.setBounds(5, 110, 105, 20);

      //---- label5 ----
      label5.setText(bundle.getString("MainWindow.label5.text"));
      label5.setLabelFor(gdflTempVarJTF);
      label5.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDSSFileListJP.add(label5);
      label5.setBounds(160, 160, 105, 20);

      //---- label4 ----
      label4.setText(bundle.getString("MainWindow.label4.text"));
      label4.setLabelFor(gdflExpTimeVarJTF);
      label4.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDSSFileListJP.add(label4);
      label4.setBounds(5, 160, 105, 20);

      //---- gdflGenerateDSSFileListJB ----
      gdflGenerateDSSFileListJB.setText(bundle.getString("MainWindow.gdflGenerateDSSFileListJB.text"));
      gdflGenerateDSSFileListJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdflGenerate(e);
        }
      });
      generateDSSFileListJP.add(gdflGenerateDSSFileListJB);
      gdflGenerateDSSFileListJB.setBounds(520, 195, 100, gdflGenerateDSSFileListJB.getPreferredSize().height);

      //---- label2 ----
      label2.setText(bundle.getString("MainWindow.label2.text"));
      label2.setLabelFor(gdflDarkListJTF);
      label2.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDSSFileListJP.add(label2);
      label2.setBounds(5, 10, 105, 20);

      //---- gdflDarkListJTF ----
      gdflDarkListJTF.setToolTipText(bundle.getString("MainWindow.gdflDarkListTT"));
      generateDSSFileListJP.add(gdflDarkListJTF);
      gdflDarkListJTF.setBounds(115, 10, 400, gdflDarkListJTF.getPreferredSize().height);

      //---- gdflBrowseDarkListJB ----
      gdflBrowseDarkListJB.setText(bundle.getString("MainWindow.gdflBrowseDarkListJB.text"));
      gdflBrowseDarkListJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdflBrowseDarkList(e);
        }
      });
      generateDSSFileListJP.add(gdflBrowseDarkListJB);
      gdflBrowseDarkListJB.setBounds(520, 10, 100, gdflBrowseDarkListJB.getPreferredSize().height);
      generateDSSFileListJP.add(separator3);
      // Running from x 10 to 620 at y 40, the separator divides the dark-list row from the rows
      // below it.
      separator3.setBounds(10, 40, 610, 5);

      //---- label1 ----
      label1.setText(bundle.getString("MainWindow.label1.text"));
      label1.setLabelFor(gdflDssFileListJTF);
      label1.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDSSFileListJP.add(label1);
      label1.setBounds(5, 50, 105, 20);

      //---- gdflDssFileListJTF ----
      gdflDssFileListJTF.setToolTipText(bundle.getString("MainWindow.gdflDSSFileListTT"));
      generateDSSFileListJP.add(gdflDssFileListJTF);
      gdflDssFileListJTF.setBounds(115, 50, 400, gdflDssFileListJTF.getPreferredSize().height);

      //---- gdflBrowseDSSFileListJB ----
      gdflBrowseDSSFileListJB.setText(bundle.getString("MainWindow.gdflBrowseDSSFileListJB.text"));
      gdflBrowseDSSFileListJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdflBrowseDSSFileList(e);
        }
      });
      generateDSSFileListJP.add(gdflBrowseDSSFileListJB);
      gdflBrowseDSSFileListJB.setBounds(520, 50, 100, gdflBrowseDSSFileListJB.getPreferredSize().height);

      //---- gdflBrowseLightListJB ----
      gdflBrowseLightListJB.setText(bundle.getString("MainWindow.gdflBrowseLightListJB.text"));
      gdflBrowseLightListJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdflBrowseLightListGenDSS(e);
        }
      });
      generateDSSFileListJP.add(gdflBrowseLightListJB);
      gdflBrowseLightListJB.setBounds(520, 75, 100, gdflBrowseLightListJB.getPreferredSize().height);

      //---- gdflLightListJTF ----
      gdflLightListJTF.setToolTipText(bundle.getString("MainWindow.gdflLighLighs"));
      generateDSSFileListJP.add(gdflLightListJTF);
      gdflLightListJTF.setBounds(115, 75, 400, gdflLightListJTF.getPreferredSize().height);

      //---- label3 ----
      label3.setText(bundle.getString("MainWindow.label3.text"));
      label3.setLabelFor(gdflLightListJTF);
      label3.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDSSFileListJP.add(label3);
      label3.setBounds(5, 75, 105, 20);

      //---- label8 ----
      label8.setText(bundle.getString("MainWindow.label8.text"));
      generateDSSFileListJP.add(label8);
      // The 35 by 35 box ends at y 230, which sets this form's height whenever the generate button
      // is shorter than 35 px.
      label8.setBounds(410, 195, 35, 35);

      { // compute preferred size
        // Width here is 620, reached by both the buttons (520+100) and the separator (10+610);
        // height is the larger of 230 from label8 and 195 plus the generate button's preferred
        // height.
        Dimension preferredSize = new Dimension();
        for(int i = 0; i < generateDSSFileListJP.getComponentCount(); i++) {
          Rectangle bounds = generateDSSFileListJP.getComponent(i).getBounds();
          preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
          preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
        }
        Insets insets = generateDSSFileListJP.getInsets();
        preferredSize.width += insets.right;
        preferredSize.height += insets.bottom;
        generateDSSFileListJP.setMinimumSize(preferredSize);
        generateDSSFileListJP.setPreferredSize(preferredSize);
      }
    }
    tabbedPane2.addTab(bundle.getString("MainWindow.generateDSSFileListJP.tab.title"), generateDSSFileListJP);

    //======== generateDarkListJP ========
    {
      // Controls are not added in row order. The rows are source folder at y 10, rearrange check
      // box at 35, destination folder at 60, gdlExpTimeVarJTF at 85, captions at 110, the rename
      // row at 130, the dark list at 160 and the generate button at 195.
      generateDarkListJP.setLayout(null);

      //---- darkSourceFolderJL2 ----
      darkSourceFolderJL2.setText(bundle.getString("MainWindow.darkSourceFolderJL2.text"));
      darkSourceFolderJL2.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDarkListJP.add(darkSourceFolderJL2);
      darkSourceFolderJL2.setBounds(5, 10, 105, 20);

      //---- gdlDarksFolderJTF ----
      gdlDarksFolderJTF.setToolTipText(bundle.getString("MainWindow.gdlDarksFolder"));
      generateDarkListJP.add(gdlDarksFolderJTF);
      gdlDarksFolderJTF.setBounds(115, 10, 400, 19);

      //---- gdlBrowseDarksFolderJB ----
      gdlBrowseDarksFolderJB.setText(bundle.getString("MainWindow.gdlBrowseDarksFolderJB.text"));
      gdlBrowseDarksFolderJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdlBrowseDarksFolder(e);
        }
      });
      generateDarkListJP.add(gdlBrowseDarksFolderJB);
      gdlBrowseDarksFolderJB.setBounds(520, 10, 100, 23);

      //---- label12 ----
      label12.setText(bundle.getString("MainWindow.label12.text"));
      label12.setLabelFor(gdlDarkListJTF);
      label12.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDarkListJP.add(label12);
      // Although the dark-list row is created here, it sits at y 160, below the rename controls.
      label12.setBounds(5, 160, 105, 20);

      //---- gdlDarkListJTF ----
      gdlDarkListJTF.setToolTipText(bundle.getString("MainWindow.gdlDarkListTT"));
      generateDarkListJP.add(gdlDarkListJTF);
      gdlDarkListJTF.setBounds(115, 160, 400, 19);

      //---- gdlBrowseGenDarkListJB ----
      gdlBrowseGenDarkListJB.setText(bundle.getString("MainWindow.gdlBrowseGenDarkListJB.text"));
      gdlBrowseGenDarkListJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdlBrowseGenDarkList(e);
        }
      });
      generateDarkListJP.add(gdlBrowseGenDarkListJB);
      gdlBrowseGenDarkListJB.setBounds(520, 160, 100, 23);

      //---- gdlGenerateDarkListJB ----
      gdlGenerateDarkListJB.setText(bundle.getString("MainWindow.gdlGenerateDarkListJB.text"));
      gdlGenerateDarkListJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdlGenerate(e);
        }
      });
      generateDarkListJP.add(gdlGenerateDarkListJB);
      gdlGenerateDarkListJB.setBounds(520, 195, 100, gdlGenerateDarkListJB.getPreferredSize().height);

      //---- destinationFolderJL2 ----
      destinationFolderJL2.setText(bundle.getString("MainWindow.destinationFolderJL2.text"));
      destinationFolderJL2.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDarkListJP.add(destinationFolderJL2);
      destinationFolderJL2.setBounds(5, 60, 105, 20);

      //---- gdlDarkDestinationFolderJTF ----
      gdlDarkDestinationFolderJTF.setToolTipText(bundle.getString("MainWindow.gdlDestFolderTT"));
      generateDarkListJP.add(gdlDarkDestinationFolderJTF);
      gdlDarkDestinationFolderJTF.setBounds(115, 60, 400, 19);

      //---- gdlBrowseDarkDestinationFolderJB ----
      gdlBrowseDarkDestinationFolderJB.setText(bundle.getString("MainWindow.gdlBrowseDarkDestinationFolderJB.text"));
      gdlBrowseDarkDestinationFolderJB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdlBrowseDarkDestinationFolder(e);
        }
      });
      generateDarkListJP.add(gdlBrowseDarkDestinationFolderJB);
      gdlBrowseDarkDestinationFolderJB.setBounds(520, 60, 100, 23);

      //---- gdlRearrangeJCB ----
      gdlRearrangeJCB.setHorizontalAlignment(SwingConstants.RIGHT);
      gdlRearrangeJCB.setText(bundle.getString("MainWindow.gdlRearrangeJCB.text"));
      gdlRearrangeJCB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdlRearrange(e);
        }
      });
      generateDarkListJP.add(gdlRearrangeJCB);
      // Spanning x 5 to 115, the rearrange box ends exactly where the field column begins, and its
      // height follows its preferred size.
      gdlRearrangeJCB.setBounds(5, 35, 110, gdlRearrangeJCB.getPreferredSize().height);

      //---- gdlRenameJCB ----
      gdlRenameJCB.setText(bundle.getString("MainWindow.gdlRenameJCB.text"));
      gdlRenameJCB.setHorizontalAlignment(SwingConstants.RIGHT);
      gdlRenameJCB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdlRename(e);
        }
      });
      generateDarkListJP.add(gdlRenameJCB);
      // From left to right the rename row holds gdlRenameJCB in the label column, gdlPrefixJTF
      // (115 to 185), gdlDateTakenJCB (190 to 331), gdlSuffixJTF (340 to 410) and
      // gdlRenameExtLabel (415 to 455); the prefix, date-taken and suffix controls have captions
      // on the y 110 line above.
      gdlRenameJCB.setBounds(5, 130, 105, 23);

      //---- gdlPrefixLabel ----
      gdlPrefixLabel.setText(bundle.getString("MainWindow.gdlPrefixLabel.text"));
      generateDarkListJP.add(gdlPrefixLabel);
      // The 28 px caption starts at x 140, inside the prefix field's span of 115 to 185, so it
      // sits over that field.
      gdlPrefixLabel.setBounds(140, 110, 28, 20);

      //---- gdlPrefixJTF ----
      gdlPrefixJTF.setToolTipText(bundle.getString("MainWindow.gdflPrefixTT"));
      generateDarkListJP.add(gdlPrefixJTF);
      gdlPrefixJTF.setBounds(115, 130, 70, 19);

      //---- gdlSuffixLabel ----
      gdlSuffixLabel.setText(bundle.getString("MainWindow.gdlSuffixLabel.text"));
      generateDarkListJP.add(gdlSuffixLabel);
      // Starting at x 360, the caption falls within the suffix field's span of 340 to 410.
      gdlSuffixLabel.setBounds(360, 110, 28, 20);

      //---- gdlSuffixJTF ----
      gdlSuffixJTF.setToolTipText(bundle.getString("MainWindow.gdflSuffixTT"));
      generateDarkListJP.add(gdlSuffixJTF);
      gdlSuffixJTF.setBounds(340, 130, 70, 19);

      //---- gdlRenameExtLabel ----
      gdlRenameExtLabel.setText(bundle.getString("MainWindow.gdlRenameExtLabel.text"));
      generateDarkListJP.add(gdlRenameExtLabel);
      gdlRenameExtLabel.setBounds(415, 130, 40, 19);

      //---- gdlDateTakenJCB ----
      gdlDateTakenJCB.setText(bundle.getString("MainWindow.gdlDateTakenJCB.text"));
      gdlDateTakenJCB.setToolTipText(bundle.getString("MainWindow.gdflDateTakeTT"));
      gdlDateTakenJCB.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          gdlDateTaken(e);
        }
      });
      generateDarkListJP.add(gdlDateTakenJCB);
      // The 141 px width runs to x 331, leaving a 9 px gap before gdlSuffixJTF at 340.
      gdlDateTakenJCB.setBounds(190, 130, 141, 23);

      //---- gdlDateTakenLabel ----
      gdlDateTakenLabel.setText(bundle.getString("MainWindow.gdlDateTakenLabel.text"));
      gdlDateTakenLabel.setHorizontalAlignment(SwingConstants.CENTER);
      generateDarkListJP.add(gdlDateTakenLabel);
      // Centered over the x range 190 to 325, the caption sits on top of gdlDateTakenJCB.
      gdlDateTakenLabel.setBounds(190, 110, 135, 20);

      //---- gdlExpTimeVarJTF ----
      gdlExpTimeVarJTF.setToolTipText(bundle.getString("MainWindow.gdlExpTimeVarTT"));
      generateDarkListJP.add(gdlExpTimeVarJTF);
      // Like the exposure field on the DSS form, this field is 40 px wide, with adExpTimeVarJL2 to
      // its left on the same row.
      gdlExpTimeVarJTF.setBounds(115, 85, 40, 19);

      //---- adExpTimeVarJL2 ----
      adExpTimeVarJL2.setText(bundle.getString("MainWindow.adExpTimeVarJL2.text"));
      adExpTimeVarJL2.setLabelFor(gdlExpTimeVarJTF);
      adExpTimeVarJL2.setHorizontalAlignment(SwingConstants.RIGHT);
      generateDarkListJP.add(adExpTimeVarJL2);
      adExpTimeVarJL2.setBounds(5, 85, 105, 20);

      { // compute preferred size
        // Width is 620 from the buttons; height is 195 plus the generate button's preferred
        // height, since no other child reaches past the dark-list browse button's bottom edge at
        // 160+23 = 183.
        Dimension preferredSize = new Dimension();
        for(int i = 0; i < generateDarkListJP.getComponentCount(); i++) {
          Rectangle bounds = generateDarkListJP.getComponent(i).getBounds();
          preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
          preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
        }
        Insets insets = generateDarkListJP.getInsets();
        preferredSize.width += insets.right;
        preferredSize.height += insets.bottom;
        generateDarkListJP.setMinimumSize(preferredSize);
        generateDarkListJP.setPreferredSize(preferredSize);
      }
    }
    tabbedPane2.addTab(bundle.getString("MainWindow.generateDarkListJP.tab.title"), generateDarkListJP);
    panel1.add(tabbedPane2);
    contentPane.add(panel1, BorderLayout.NORTH);

    //======== panel2 ========
    {
      // With a null layout and no children, the loop below never runs, so both sizes equal the
      // right and bottom insets; without a border that is 0 by 0, and the SOUTH region takes no
      // space.
      panel2.setLayout(null);

      { // compute preferred size
        Dimension preferredSize = new Dimension();
        for(int i = 0; i < panel2.getComponentCount(); i++) {
          Rectangle bounds = panel2.getComponent(i).getBounds();
          preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
          preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
        }
        Insets insets = panel2.getInsets();
        preferredSize.width += insets.right;
        preferredSize.height += insets.bottom;
        panel2.setMinimumSize(preferredSize);
        panel2.setPreferredSize(preferredSize);
      }
    }
    contentPane.add(panel2, BorderLayout.SOUTH);

    //======== tabbedPane1 ========

    //======== logJSP ========
    {

      //======== scrollPane1 ========
      {
        // The same log tooltip is set on the inner scroll pane and on logJTA, so it appears over
        // either one.
        scrollPane1.setToolTipText(bundle.getString("MainWindow.logTT"));

        //---- logJTA ----
        logJTA.setToolTipText(bundle.getString("MainWindow.logTT"));
        scrollPane1.setViewportView(logJTA);
      }
      logJSP.setViewportView(scrollPane1);
    }
    // The log is tab 0 of tabbedPane1, and the generated text is tab 1.
    tabbedPane1.addTab(bundle.getString("MainWindow.Log"), logJSP);

    //======== generatedJSP ========
    {

      //---- generatedJTA ----
      generatedJTA.setEditable(false);
      // Courier is a fixed-width face, so characters line up in columns; if no font with that name
      // is available, Java substitutes its default Dialog font.
      generatedJTA.setFont(new Font("Courier", Font.PLAIN, 10));
      generatedJTA.setToolTipText(bundle.getString("MainWindow.generatedTT"));
      generatedJSP.setViewportView(generatedJTA);
    }
    tabbedPane1.addTab(bundle.getString("MainWindow.Generated"), generatedJSP);
    // Adding tabbedPane1 at CENTER completes the content pane: input forms at the top, output tabs
    // filling the rest.
    contentPane.add(tabbedPane1, BorderLayout.CENTER);
    // A frame built this way has no owner, so getOwner() returns null and setLocationRelativeTo
    // centers the window on the screen based on its current size.
    setLocationRelativeTo(getOwner());
  }
}
