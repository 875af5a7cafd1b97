/*
 * Builds the settings window for a game simulation and copies what the user enters into the static
 * fields of gameParameters, then starts GameSim from the Simulate Game button. Each text field is
 * checked when it loses focus: a valid value is written to gameParameters, a blank is left alone,
 * and anything else brings up an error dialog and gets the field corrected. The checkboxes switch
 * options in gameParameters, enable or disable the fields that depend on them, and set the four
 * static graph flags. Because the strategy limit depends on the memory size, the button handler
 * fills blank fields with defaults and checks the strategy count again before it checks the agent
 * count's parity against the Human Player box and runs.
 */
package dorlebex;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class EFBar extends JFrame {
    //display window for allowing user to alter different objects/hit go, displays output text (currently)
    public static TextArea textArea1;
    /**
     * HmnPly and numA are public static like textArea1, so each construction also replaces these
     * shared references.
     */
    public static JCheckBox HmnPly;
    private JCheckBox Mortality;
    private JCheckBox PoorStrat;
    private JCheckBox sherlock;
    private JButton SimGame;
    private JCheckBox attendance;
    private JCheckBox scores;
    private JCheckBox gaussian;
    private JCheckBox deaths;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JTextField mem;
    public static JTextField numA;
    private JTextField strat;
    private JTextField totrnd;
    private JTextField alpha;
    private JTextField beta;
    private JTextField drptsh;
    private JTextField drpfrq;
    /**
     * Each flag copies the state of one Print Out checkbox: graph1 attendance, graph2 scores,
     * graph3 gaussian and graph4 deaths. As static booleans they start false, which matches the
     * unchecked boxes.
     */
    public static boolean graph1;
    public static boolean graph2;
    public static boolean graph3;
    public static boolean graph4;
    
    /**
     * Builds and lays out every component. Nothing here writes to gameParameters; the default
     * texts reach it only through the focus handlers, the checkbox handlers and the blank filling
     * in SimGameActionPerformed.
     */
    public EFBar() {
        this.initComponents();
    }
    
    private void initComponents() {
        this.jLabel1 = new JLabel();
        this.HmnPly = new JCheckBox();
        this.Mortality = new JCheckBox();
        this.PoorStrat = new JCheckBox();
        this.sherlock = new JCheckBox();
        this.jLabel11 = new JLabel();
        this.jLabel2 = new JLabel();
        this.numA = new JTextField();
        this.jLabel3 = new JLabel();
        this.strat = new JTextField();
        this.jLabel4 = new JLabel();
        this.mem = new JTextField();
        this.jLabel5 = new JLabel();
        this.totrnd = new JTextField();
        this.jLabel12 = new JLabel();
        this.jLabel6 = new JLabel();
        this.alpha = new JTextField();
        this.jLabel7 = new JLabel();
        this.beta = new JTextField();
        this.jLabel9 = new JLabel();
        this.drptsh = new JTextField();
        this.jLabel10 = new JLabel();
        this.drpfrq = new JTextField();
        this.jLabel8 = new JLabel();
        this.attendance = new JCheckBox();
        this.scores = new JCheckBox();
        this.gaussian = new JCheckBox();
        this.deaths = new JCheckBox();
        this.SimGame = new JButton();
        this.textArea1 = new TextArea();
        // Closing this window ends the whole application, not just the frame.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12));
        this.jLabel1.setText("Options:");
        this.HmnPly.setText("Human Player");
        this.HmnPly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.HmnPlyActionPerformed(evt);
            }
        });
        this.Mortality.setText("Mortality");
        this.Mortality.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.MortalityActionPerformed(evt);
            }
        });
        this.PoorStrat.setText("Drop Poor Strategies");
        // Deaths starts disabled and is enabled only by MortalityActionPerformed, so a deaths
        // graph can be chosen only while mortality is on.
        this.deaths.setEnabled(false);
        this.PoorStrat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.PoorStratActionPerformed(evt);
            }
        });
        this.sherlock.setText("Sherlock");
        this.sherlock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.sherlockActionPerformed(evt);
            }
        });
        this.jLabel12.setFont(new Font("Tahoma", Font.BOLD, 12));
        this.jLabel12.setText("Basic Game Parameters:");
        this.jLabel2.setText("Number of Agents:");
        // The default texts here match the values SimGameActionPerformed writes back into blank
        // fields. The agent count 9 is odd, which matches the Human Player box starting unchecked.
        this.numA.setText("9");
        // Validation runs when focus leaves the field, not on each keystroke, so a half-typed
        // value is never checked.
        this.numA.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                EFBar.this.numAfocusLost(evt);
            }
        });
        this.jLabel3.setText("Strategies Per Agent:");
        this.strat.setText("3");
        this.strat.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                EFBar.this.stratfocusLost(evt);
            }
        });
        this.jLabel4.setText("Memory Size per Agent:");
        this.mem.setText("2");
        this.mem.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                EFBar.this.memfocusLost(evt);
            }
        });
        this.jLabel5.setText("Total Rounds:");
        this.totrnd.setText("20");
        this.totrnd.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                EFBar.this.totrndfocusLost(evt);
            }
        });
        this.jLabel11.setFont(new Font("Tahoma", Font.BOLD, 12));
        this.jLabel11.setText("Extensions:");
        this.jLabel6.setText("Alpha for Score Deprecation:");
        this.alpha.setText("1");
        this.alpha.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                EFBar.this.alphafocusLost(evt);
            }
        });
        this.jLabel7.setText("Beta for Mortality:");
        this.beta.setText("0.0000995");
        // Beta, drptsh and drpfrq start disabled and are enabled only by their checkboxes. A
        // disabled field cannot take focus, so its focus handler cannot run until its option is
        // on.
        this.beta.setEnabled(false);
        this.beta.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                EFBar.this.betafocusLost(evt);
            }
        });
        this.jLabel9.setText("Score Drop Threshold:");
        this.drptsh.setText("0.2");
        this.drptsh.setEnabled(false);
        this.drptsh.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                EFBar.this.drptshfocusLost(evt);
            }
        });
        this.jLabel10.setText("Score Drop Frequency:");
        this.drpfrq.setText("50");
        this.drpfrq.setEnabled(false);
        this.drpfrq.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                EFBar.this.drpfrqfocusLost(evt);
            }
        });
        this.jLabel8.setFont(new Font("Tahoma", Font.BOLD, 12));
        this.jLabel8.setText("Print Out:");
        this.attendance.setText("Attendance");
        this.attendance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.attendanceActionPerformed(evt);
            }
        });
        this.scores.setText("Scores");
        this.scores.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.scoresActionPerformed(evt);
            }
        });
        this.gaussian.setText("Gaussian Distribution");
        this.gaussian.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.gaussianActionPerformed(evt);
            }
        });
        this.deaths.setText("Deaths");
        this.deaths.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.deathsActionPerformed(evt);
            }
        });
        this.SimGame.setText("Simulate Game");
        this.SimGame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EFBar.this.SimGameActionPerformed(evt);
            }
        });
        // The output area is read-only; only code can put text into it.
        this.textArea1.setEditable(false);
        // The horizontal group sets the columns: the options row above, then the basic parameters,
        // then the extension fields, then the print-out boxes with the button. The text area sits
        // below and stretches across the full width.
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.jLabel1)
                .addGroup(layout.createSequentialGroup().addComponent(this.HmnPly)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.Mortality)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.PoorStrat)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.sherlock))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.totrnd)
                .addComponent(this.mem).addComponent(this.strat).addComponent(this.jLabel2).addComponent(this.numA, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
                .addComponent(this.jLabel3).addComponent(this.jLabel4).addComponent(this.jLabel5))).addComponent(this.jLabel12))
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.alpha, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel6).addComponent(this.jLabel11).addComponent(this.jLabel9)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(this.drptsh, GroupLayout.Alignment.LEADING)
                .addComponent(this.beta, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)).addComponent(this.jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLabel8)
                .addGroup(layout.createSequentialGroup().addGap(27, 27, 27).addComponent(this.SimGame, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.scores)
                .addComponent(this.attendance, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.deaths)
                .addComponent(this.gaussian)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                .addComponent(this.jLabel7).addComponent(this.drpfrq, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))).addComponent(this.textArea1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(16, Short.MAX_VALUE)));
        // Alpha, beta and numA are forced to the same width so the field columns line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{this.alpha, this.beta, this.numA});
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.HmnPly)
                .addComponent(this.Mortality).addComponent(this.PoorStrat).addComponent(this.sherlock))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(2, 2, 2).addComponent(this.jLabel12).addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLabel2)
                .addGroup(layout.createSequentialGroup().addGap(20, 20, 20).addComponent(this.numA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.strat, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.mem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabel5).addGap(7, 7, 7)
                .addComponent(this.totrnd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jLabel8).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.attendance)
                .addComponent(this.gaussian)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.scores, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                .addComponent(this.deaths, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)).addGap(18, 18, 18).addComponent(this.SimGame, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jLabel11).addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLabel6)
                .addGroup(layout.createSequentialGroup().addGap(20, 20, 20).addComponent(this.alpha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup().addGap(46, 46, 46).addComponent(this.jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.beta, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.drptsh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabel10).addGap(7, 7, 7)
                .addComponent(this.drpfrq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.textArea1, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE).addGap(22, 22, 22)));
        // The six main entry fields share one height, so rows line up even though strat and beta
        // ask for an explicit height of 20.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{this.alpha, this.beta, this.mem, this.numA, this.strat, this.totrnd});
        // pack sizes the frame to the layout's preferred sizes, so the window has no fixed size
        // set elsewhere.
        this.pack();
    }
    
    /**
     * Keeps the agent count even when a human plays and odd when one does not, by stepping the
     * typed count by one. With 9 in the field, checking the box gives 10; with 10 in the field,
     * unchecking gives 9. When the parity already fits, nothing changes, including
     * gameParameters.HUMAN. The count is read from numA's text, so the field must hold an integer
     * here.
     */
    private void HmnPlyActionPerformed(ActionEvent evt) {//Evt Handler: turn human player option on/off
        if (this.HmnPly.isSelected() && (Integer.parseInt(this.numA.getText().trim()) % 2) == 1) {
            int num = Integer.parseInt(this.numA.getText().trim()) + 1;
            gameParameters.HUMAN = this.HmnPly.isSelected();
            gameParameters.NUMAGENTS = num;
            numA.setText(Integer.toString(num));
        } else if (!this.HmnPly.isSelected() && (Integer.parseInt(this.numA.getText().trim()) % 2) == 0) {
            int num = Integer.parseInt(this.numA.getText().trim()) - 1;
            gameParameters.HUMAN = this.HmnPly.isSelected();
            gameParameters.NUMAGENTS = num;
            numA.setText(Integer.toString(num));
        }
    }
    
    /**
     * Mirrors the box into gameParameters.MORTALITY and enables the beta field and the deaths
     * graph box only while mortality is on.
     */
    private void MortalityActionPerformed(ActionEvent evt) {//Evt Handler: turn mortality option on/off
        gameParameters.MORTALITY = this.Mortality.isSelected();
        if (this.Mortality.isSelected()) {
            this.beta.setEnabled(true);
            this.deaths.setEnabled(true);
        } else if (!this.Mortality.isSelected()) {
            this.beta.setEnabled(false);
            this.deaths.setEnabled(false);
            // Unchecking deaths and clearing graph4 together keeps a death graph from staying
            // requested after mortality is turned off. A disabled box would otherwise keep its old
            // checked state.
            this.deaths.setSelected(false);
            graph4 = false;
        }
    }
    
    /**
     * Mirrors the box into gameParameters.ADAPT and enables the threshold and frequency fields
     * only while strategy dropping is on. Their values are left as typed when the option is turned
     * off.
     */
    private void PoorStratActionPerformed(ActionEvent evt) {//Evt Handler: turn poor strategy drop option on/off
        if (this.PoorStrat.isSelected()) {
            this.drptsh.setEnabled(true);
            this.drpfrq.setEnabled(true);
            gameParameters.ADAPT = true;
        } else if (!this.PoorStrat.isSelected()) {
            this.drptsh.setEnabled(false);
            this.drpfrq.setEnabled(false);
            gameParameters.ADAPT = false;
        }
    }
    
    /**
     * Copies the box state straight into gameParameters.SHERLOCK; the two branches cover checked
     * and unchecked.
     */
    private void sherlockActionPerformed(ActionEvent evt) {//Evt Handler: turn Sherlock option on/off
        if (this.sherlock.isSelected()) {
            gameParameters.SHERLOCK = true;
        } else if (!this.sherlock.isSelected()) {
            gameParameters.SHERLOCK = false;
        }
    }
    
    /**
     * Accepts an agent count from 2 to 100000 inclusive and writes it to gameParameters.NUMAGENTS.
     * Parity against the Human Player box is not checked here; SimGameActionPerformed does that
     * before a run.
     */
    private void numAfocusLost(FocusEvent e) {//Evt Handler: change # of agents
        boolean isNumber = true;
        try {
            Integer.parseInt(this.numA.getText().trim());
        } catch (NumberFormatException nfe) {
            isNumber = false;
        }
        
        // An empty field is accepted silently and left blank; SimGameActionPerformed later puts in
        // 9 or 10. The length check is on the untrimmed text, so a field of only spaces is not
        // empty here, fails to parse after trimming and shows the error.
        if ((this.numA.getText()).length() == 0) {
            
        } else if (isNumber && Integer.parseInt(this.numA.getText().trim()) <= 100000 && Integer.parseInt(this.numA.getText().trim()) > 1) {
            gameParameters.NUMAGENTS = Integer.parseInt(this.numA.getText().trim());
        } else {
            // The field is blanked and refocused so the user must correct it before moving on.
            JOptionPane.showMessageDialog(null, "Input an Positive Integer greater than 1 and less than 100001.", "ERROR", JOptionPane.ERROR_MESSAGE);
            this.numA.setText("");
            this.numA.requestFocus();
        }
    }
    
    /**
     * Validates the strategy count against a limit derived from the memory size. It is called both
     * when the field loses focus and from SimGameActionPerformed with a null event; the event is
     * never read.
     */
    private void stratfocusLost(FocusEvent evt) {//Evt Handler: change # of strategies/player
        boolean isNumber = true;
        try {
            Integer.parseInt(this.strat.getText().trim());
        } catch (NumberFormatException nfe) {
            isNumber = false;
        }
        // The strategy cap is 2^(2^M) + 1 and is exclusive, so with M = 2 it is 2^4 + 1 = 17 and
        // 1..16 are accepted; with M = 4 it is 65537. It uses gameParameters.M at the moment this
        // field loses focus; SimGameActionPerformed checks it again before a run.
        int size = (int) (Math.pow(2, Math.pow(2, gameParameters.M)) + 1);
        
        if ((this.strat.getText()).length() == 0) {
            
        } else if (isNumber && Integer.parseInt(this.strat.getText().trim()) < (size) && Integer.parseInt(this.strat.getText().trim()) > 0) {
            gameParameters.NUMSTRAT = Integer.parseInt(this.strat.getText().trim());
        } else {
            JOptionPane.showMessageDialog(null, "Input an positive integer greater than 0 and less than " + size + ".",
                "ERROR", JOptionPane.ERROR_MESSAGE);
            // Unlike the other fields, an invalid strategy count is replaced with 2 instead of
            // being blanked, and NUMSTRAT is set to match. Two is always below the limit because
            // the limit is at least 2^2 + 1 = 5 whenever M is 1 or more.
            this.strat.setText("2");
            gameParameters.NUMSTRAT = 2;
            this.strat.requestFocus();
        }
    }
    
    /**
     * Accepts a memory size from 1 to 4 and writes it to gameParameters.M. This upper bound keeps
     * the strategy limit in stratfocusLost at most 2^16 + 1 = 65537. A changed M does not recheck
     * strat here; the next run does.
     */
    private void memfocusLost(FocusEvent evt) {//Evt Handler: change # memory/agent
        boolean isNumber = true;
        try {
            Integer.parseInt(this.mem.getText().trim());
        } catch (NumberFormatException nfe) {
            isNumber = false;
        }
        if ((this.mem.getText()).length() == 0) {
            
        } else if (isNumber && Integer.parseInt(this.mem.getText().trim()) <= 4 && Integer.parseInt(this.mem.getText().trim()) > 0) {
            gameParameters.M = Integer.parseInt(this.mem.getText().trim());
        } else {
            JOptionPane.showMessageDialog(null, "Input an positive integer greater than 0 and less than 5.", "ERROR", JOptionPane.ERROR_MESSAGE);
            this.mem.setText("");
            this.mem.requestFocus();
        }
    }
    
    /**
     * Accepts total rounds from 1 to 1000000 inclusive into gameParameters.ROUNDS. A bad value
     * blanks the field, which SimGameActionPerformed then fills with 20.
     */
    private void totrndfocusLost(FocusEvent evt) {//Evt Handler: change total rounds
        boolean isNumber = true;
        try {
            Integer.parseInt(this.totrnd.getText().trim());
        } catch (NumberFormatException nfe) {
            isNumber = false;
        }
        
        if ((this.totrnd.getText()).length() == 0) {
            
        } else if (isNumber && Integer.parseInt(this.totrnd.getText().trim()) <= 1000000 && Integer.parseInt(this.totrnd.getText().trim()) > 0) {
            gameParameters.ROUNDS = Integer.parseInt(this.totrnd.getText().trim());
        } else {
            JOptionPane.showMessageDialog(null, "Input an positive integer greater than 0 and less than 1,000,001.", "ERROR", JOptionPane.ERROR_MESSAGE);
            this.totrnd.setText("");
            this.totrnd.requestFocus();
        }
    }
    
    /**
     * Accepts alpha in the half-open range (0, 1]. The test is written as "not above 1 and not at
     * most 0": 1 passes, 0 and 1.5 fail. Alpha is the only real-valued field that includes 1.
     */
    private void alphafocusLost(FocusEvent evt) {//Evt Handler: change alpha
        boolean isNumber = true;
        try {
            Double.parseDouble(this.alpha.getText().trim());
        } catch (NumberFormatException nfe) {
            isNumber = false;
        }
        if ((this.alpha.getText()).length() == 0) {
            
        } else if (isNumber && !(Double.parseDouble(this.alpha.getText().trim()) > 1) && !(Double.parseDouble(this.alpha.getText().trim()) <= 0)) {
            gameParameters.ALPHA = Double.parseDouble(this.alpha.getText());
        } else {
            JOptionPane.showMessageDialog(null, "Input an positive integer greater than 0 and less than or equal to 1.", "ERROR", JOptionPane.ERROR_MESSAGE);
            this.alpha.setText("");
            this.alpha.requestFocus();
        }
    }
    
    /**
     * Accepts beta strictly between 0 and 1 into gameParameters.PROBADJUST, so both 0 and 1 are
     * rejected. The default 0.0000995 passes.
     */
    private void betafocusLost(FocusEvent evt) {//Evt Handler: change beta
        boolean isNumber = true;
        try {
            Double.parseDouble(this.beta.getText().trim());
        } catch (NumberFormatException nfe) {
            isNumber = false;
        }
        if ((this.beta.getText()).length() == 0) {
            
        } else if (isNumber && !(Double.parseDouble(this.beta.getText().trim()) >= 1) && !(Double.parseDouble(this.beta.getText().trim()) <= 0)) {
            gameParameters.PROBADJUST = Double.parseDouble(this.beta.getText());
        } else {
            JOptionPane.showMessageDialog(null, "Input an positive integer between 0 and 1.", "ERROR", JOptionPane.ERROR_MESSAGE);
            this.beta.setText("");
            this.beta.requestFocus();
        }
    }
    
    /**
     * Accepts the drop threshold strictly between 0 and 1 into gameParameters.ADAPTTHRESHOLD.
     * Example: 0.2 passes, 1 fails.
     */
    private void drptshfocusLost(FocusEvent evt) {//Evt Handler: change poor strategy drop threshold
        boolean isNumber = true;
        try {
            Double.parseDouble(this.drptsh.getText().trim());
        } catch (NumberFormatException nfe) {
            isNumber = false;
        }
        if ((this.drptsh.getText()).length() == 0) {
            
        } else if (isNumber && !(Double.parseDouble(this.drptsh.getText().trim()) >= 1) && !(Double.parseDouble(this.drptsh.getText().trim()) <= 0)) {
            gameParameters.ADAPTTHRESHOLD = Double.parseDouble(this.drptsh.getText());
        } else {
            JOptionPane.showMessageDialog(null, "Input an positive integer between 0 and 1.", "ERROR", JOptionPane.ERROR_MESSAGE);
            this.drptsh.setText("");
            this.drptsh.requestFocus();
        }
    }
    
    /**
     * Accepts a drop frequency of 6 or more into gameParameters.ADAPTPERIOD. There is no upper
     * bound beyond what Integer.parseInt can read.
     */
    private void drpfrqfocusLost(FocusEvent evt) {//Evt Handler: change poor strategy drop period
        boolean isNumber = true;
        try {
            Integer.parseInt(this.drpfrq.getText().trim());
        } catch (NumberFormatException nfe) {
            isNumber = false;
        }
        if ((this.drpfrq.getText()).length() == 0) {
            
        } else if (isNumber && Integer.parseInt(this.drpfrq.getText().trim()) > 5) {
            gameParameters.ADAPTPERIOD = Integer.parseInt(this.drpfrq.getText().trim());
        } else {
            JOptionPane.showMessageDialog(null, "Input an positive integer greater than 5.", "ERROR", JOptionPane.ERROR_MESSAGE);
            this.drpfrq.setText("");
            this.drpfrq.requestFocus();
        }
    }
    
    /**
     * This and the next three handlers each copy one Print Out checkbox into its static graph
     * flag, with no other effect.
     */
    public void attendanceActionPerformed(ActionEvent evt) {//Evt Handler: display attendance graph
        graph1 = this.attendance.isSelected();
    }
    
    public void scoresActionPerformed(ActionEvent evt) {//Evt Handler: display score graph
        graph2 = this.scores.isSelected();
    }
    
    private void gaussianActionPerformed(ActionEvent evt) {//Evt Handler: display strategy score distribution graph
        graph3 = this.gaussian.isSelected();
    }
    
    private void deathsActionPerformed(ActionEvent evt) {//Evt Handler: display # of agents that have died graph
        graph4 = this.deaths.isSelected();
    }
    
    /**
     * Runs on the Swing event thread as a button handler. Blank fields are filled first, then the
     * strategy count is rechecked against the current M, then the run goes ahead or the parity
     * error is shown. The window cannot respond until GameSim.run returns.
     */
    private void SimGameActionPerformed(ActionEvent evt) {//Evt Handler: replace all blank fields with default values, run simulation
        //Sets each blank field to default settings, and calls GameSim.run()
        if (this.numA.getText().length() == 0 && !this.HmnPly.isSelected()) {
            this.numA.setText("9");
            gameParameters.NUMAGENTS = 9;
        } else if (this.numA.getText().length() == 0 && this.HmnPly.isSelected()) {
            this.numA.setText("10");
            gameParameters.NUMAGENTS = 10;
        }
        // Only the text is set here. gameParameters.NUMSTRAT gets the 3 when stratfocusLost runs
        // further down, and 3 always passes since the limit is at least 5.
        if (this.strat.getText().length() == 0) {
            this.strat.setText("3");
        }
        if (this.mem.getText().length() == 0) {
            this.mem.setText("2");
            gameParameters.M = 2;
        }
        if (this.totrnd.getText().length() == 0) {
            this.totrnd.setText("20");
            gameParameters.ROUNDS = 20;
        }
        if (this.alpha.getText().length() == 0) {
            this.alpha.setText("1");
            gameParameters.ALPHA = 1;
        }
        // Beta and the two drop fields are filled only while their option is on, since their
        // values are only written to gameParameters under those options.
        if (this.beta.getText().length() == 0 && this.Mortality.isSelected()) {
            this.beta.setText(".0000995");
            gameParameters.PROBADJUST = .0000995;
        }
        if (this.drptsh.getText().length() == 0 && this.PoorStrat.isSelected()) {
            this.drptsh.setText("0.2");
            gameParameters.ADAPTTHRESHOLD = 0.2;
        }
        if (this.drpfrq.getText().length() == 0 && this.PoorStrat.isSelected()) {
            this.drpfrq.setText("50");
            gameParameters.ADAPTPERIOD = 50;
        }
        // The strategy count is checked again against the memory size that this run uses.
        this.stratfocusLost(null);
        // HUMAN is set before each run because the checkbox handler leaves it untouched when the
        // typed count already had the right parity.
        gameParameters.HUMAN = this.HmnPly.isSelected();
        // The four branches cover each parity and checkbox pair: even with a human or odd without
        // one runs the game, and the two mismatches show an error instead.
        if (Integer.parseInt(this.numA.getText().trim()) % 2 != 1 && this.HmnPly.isSelected()) {
            GameSim.run(null);
        } else if (Integer.parseInt(this.numA.getText().trim()) % 2 == 1 && !this.HmnPly.isSelected()) {
            GameSim.run(null);
        } else if (Integer.parseInt(this.numA.getText().trim()) % 2 == 1 && this.HmnPly.isSelected()) {
            JOptionPane.showMessageDialog(null, "Pick an even number of agents if playing along.", "ERROR", JOptionPane.ERROR_MESSAGE);
            // Only the text is reset to an even 10, not gameParameters.NUMAGENTS. The new count
            // reaches gameParameters when numA next loses focus and numAfocusLost accepts it.
            this.numA.setText("10");
            this.numA.requestFocus();
        } else if (Integer.parseInt(this.numA.getText().trim()) % 2 == 0 && !this.HmnPly.isSelected()) {
            JOptionPane.showMessageDialog(null, "Pick an odd number of agents if not playing along.", "ERROR", JOptionPane.ERROR_MESSAGE);
            // Same as above for the case without a human: the field is reset to the odd default 9
            // and focused so the user can confirm or change it.
            this.numA.setText("9");
            this.numA.requestFocus();
        }
    }
    
    public static void main(String[] args) {
        // The frame is built and shown on the Swing event thread, as Swing needs, instead of on
        // the main thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new EFBar().setVisible(true);
            }
        });
    }
}
