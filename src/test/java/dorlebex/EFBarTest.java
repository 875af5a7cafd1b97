/*
 * Drives the settings window through its private controls, fetched by reflection and used on the
 * event thread, then checks the shared gameParameters statics, the text area, the chart windows
 * and the newest out_*.txt file in the working directory. Each test opens its window with open()
 * or main, and closeWindows disposes every window afterwards. Buttons are clicked with
 * invokeAndWait, so a whole simulation has finished by the time a click returns. Typed text counts
 * only once the field's focus-lost listeners have run. play() is the exception: it starts the run
 * with invokeLater so the test thread stays free to answer the run's option dialogs.
 */
package dorlebex;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartFrame;
import org.junit.After;
import org.junit.Test;

/** The settings window's jobs, driven through its own controls as a user drives them. */
public class EFBarTest extends SharedSettingsTest {
    /**
     * Set on the event thread by open() or the main test; part() reads its fields from this
     * instance.
     */
    private EFBar frame;

    private void open() throws Exception {
        // invokeAndWait, so frame is assigned and shown before any test step reads it.
        EventQueue.invokeAndWait(() -> {
            frame = new EFBar();
            frame.setVisible(true);
        });
    }

    @After
    public void closeWindows() throws Exception {
        // Chart frames and dialogs are disposed too, so later window scans by title or type see
        // only their own test's windows.
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T part(String name) throws Exception {
        // Works for static fields too (numA, HmnPly), since Field.get ignores the instance for
        // them; a wrong T fails with ClassCastException at the caller's assignment.
        Field f = EFBar.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(frame);
    }

    private void click(String name) throws Exception {
        AbstractButton b = part(name);
        // Runs every action listener, including a full simulation, before returning.
        EventQueue.invokeAndWait(b::doClick);
    }

    /** Types text into a field, then moves the focus off it. */
    private void type(String name, String text) throws Exception {
        JTextField field = part(name);
        EventQueue.invokeAndWait(() -> {
            field.setText(text);
            // Each listener is called directly instead of moving real focus, so the window needs
            // no keyboard focus during the test.
            for (FocusListener l : field.getFocusListeners())
                l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        });
    }

    /** Presses Simulate Game and returns the newest output file's text. */
    private String simulate() throws Exception {
        click("SimGame");
        return latestOutput();
    }

    private static String latestOutput() throws Exception {
        // Files left in the directory by earlier runs compete too, so the newest by modification
        // time is taken; on equal times the first one listed wins.
        File[] outs = new File(".").listFiles((d, n) -> n.startsWith("out_") && n.endsWith(".txt"));
        assertTrue("no output file", outs != null && outs.length > 0);
        File newest = outs[0];
        for (File f : outs)
            if (f.lastModified() > newest.lastModified())
                newest = f;
        return new String(Files.readAllBytes(newest.toPath()));
    }

    private static int[] dataset(String output, String name) {
        // Matches the name, ": ", a blank line, then one or more lines of space-led integers; for
        // example "Scores: \n\n 1 2\n 3" yields [1, 2, 3]. The name goes into the pattern
        // unescaped.
        Matcher m = Pattern.compile(name + ": \\n\\n((?: -?\\d+)+(?:\\n(?: -?\\d+)+)*)").matcher(output);
        assertTrue(name + " dataset missing", m.find());
        String[] parts = m.group(1).trim().split("\\s+");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            values[i] = Integer.parseInt(parts[i]);
        return values;
    }

    private static double stat(String output, String label) {
        // The label must start a line, and its value is the next run of non-space characters,
        // parsed as a double.
        Matcher m = Pattern.compile("\\n" + label + ": (\\S+)").matcher(output);
        assertTrue(label + " missing", m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void mainOpensTheSettingsWindowWithItsDefaults() throws Exception {
        EFBar.main(new String[0]);
        // This scan is queued after anything main has already put on the event queue, so a window
        // that main shows through the queue is found.
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof EFBar && w.isShowing())
                    frame = (EFBar) w;
        });
        assertNotNull("window not shown", frame);
        // numA is static on EFBar, so it is read directly rather than through part().
        assertEquals("9", EFBar.numA.getText());
        assertEquals("3", this.<JTextField>part("strat").getText());
        assertEquals("2", this.<JTextField>part("mem").getText());
        assertEquals("20", this.<JTextField>part("totrnd").getText());
        assertEquals("1", this.<JTextField>part("alpha").getText());
        // Both stay disabled until Mortality and Drop Poor Strategies are ticked, as the tests
        // below show.
        assertFalse(this.<JComponent>part("beta").isEnabled());
        assertFalse(this.<JComponent>part("drptsh").isEnabled());
    }

    @Test
    public void simulateGameReportsStatisticsAndWritesTheOutputFile() throws Exception {
        open();
        String out = simulate();
        String text = EFBar.textArea1.getText();
        assertTrue(text, text.contains("Winners: \nAgent "));
        assertTrue(text, text.contains("Agent Scores Statistics:"));
        assertTrue(text, text.contains("Average Attendance Per Round: "));
        assertFalse(text, text.contains("Sherlock"));

        assertTrue(out, out.contains("NUMBER OF AGENTS: 9\n"));
        assertTrue(out, out.contains("NUMBER OF ROUNDS: 20\n"));
        int[] attendance = dataset(out, "Attendance");
        int[] scores = dataset(out, "Scores");
        assertEquals(20, attendance.length);
        assertEquals(9, scores.length);
        assertFalse(out, out.contains("Deaths"));
        // the statistics agree with the datasets they were taken from
        int sum = 0;
        for (int s : scores)
            sum += s;
        // These checks take the Scores dataset as ascending: index 8 is the highest, index 0 the
        // lowest and index 4 the middle of nine.
        assertEquals(scores[8], stat(out, "Maximum"), 0);
        assertEquals(scores[0], stat(out, "Minimum"), 0);
        assertEquals(scores[4], stat(out, "Median"), 0);
        assertEquals(scores[8] - scores[0], stat(out, "Range"), 0);
        // Mean is the score total over 9 agents, rounded with GameSim.round; scores 1 to 9 give 45
        // / 9 = 5.0.
        assertEquals(GameSim.round(sum / 9.0), stat(out, "Mean"), 0);
        int went = 0;
        for (int a : attendance) {
            assertTrue(a >= 0 && a <= 9);
            went += a;
        }
        // Average attendance is total attendance over the 20 rounds, rounded the same way; a total
        // of 90 gives 4.5.
        assertEquals(GameSim.round(went / 20.0), stat(out, "Average Attendence Per Round"), 0);
    }

    @Test
    public void humanPlayerKeepsTheAgentCountsParity() throws Exception {
        open();
        // Ticking adds one agent (9 to 10) and sets HUMAN, and unticking takes it back off.
        click("HmnPly");
        assertEquals("10", EFBar.numA.getText());
        assertEquals(10, gameParameters.NUMAGENTS);
        assertTrue(gameParameters.HUMAN);
        click("HmnPly");
        assertEquals("9", EFBar.numA.getText());
        assertEquals(9, gameParameters.NUMAGENTS);
        assertFalse(gameParameters.HUMAN);
        // an odd count typed while playing along needs no change on unchecking, and the run has no human
        click("HmnPly");
        // This puts the count back to 9 while the box is ticked, where ticking alone would show
        // 10.
        type("numA", "9");
        click("HmnPly");
        // NO_OPTION answers every dialog the run opens.
        assertFalse(play(JOptionPane.NO_OPTION).contains("Final score"));
    }

    @Test
    public void mortalityEnablesItsControlsAndRecordsDeaths() throws Exception {
        open();
        click("Mortality");
        assertTrue(gameParameters.MORTALITY);
        assertTrue(this.<JComponent>part("beta").isEnabled());
        assertTrue(this.<JComponent>part("deaths").isEnabled());
        String out = simulate();
        assertTrue(out, out.contains("MORTALITY: true"));
        // One deaths value per round, 20 in all.
        assertEquals(20, dataset(out, "Deaths").length);

        // The deaths print-out box sets the static graph4 flag, and unticking Mortality clears
        // both the box and the flag.
        click("deaths");
        assertTrue(EFBar.graph4);
        click("Mortality");
        assertFalse(gameParameters.MORTALITY);
        assertFalse(this.<JComponent>part("beta").isEnabled());
        assertFalse(this.<AbstractButton>part("deaths").isSelected());
        assertFalse(EFBar.graph4);
    }

    @Test
    public void dropPoorStrategiesEnablesThresholdAndFrequency() throws Exception {
        open();
        click("PoorStrat");
        assertTrue(gameParameters.ADAPT);
        assertTrue(this.<JComponent>part("drptsh").isEnabled());
        assertTrue(this.<JComponent>part("drpfrq").isEnabled());
        // Focus-lost commits 0.3 into ADAPTTHRESHOLD and 10 into ADAPTPERIOD.
        type("drptsh", "0.3");
        type("drpfrq", "10");
        assertEquals(0.3, gameParameters.ADAPTTHRESHOLD, 0);
        assertEquals(10, gameParameters.ADAPTPERIOD);
        // A full run with adaption on must still reach the statistics report.
        simulate();
        assertTrue(EFBar.textArea1.getText().contains("Agent Scores Statistics:"));
        click("PoorStrat");
        assertFalse(gameParameters.ADAPT);
        assertFalse(this.<JComponent>part("drpfrq").isEnabled());
    }

    @Test
    public void sherlockReportsScoreAndHitRate() throws Exception {
        open();
        click("sherlock");
        assertTrue(gameParameters.SHERLOCK);
        simulate();
        Matcher m = Pattern.compile("Sherlock's Score: (\\d+)\nSherlock's Hit Rate: (\\S+)\n")
                .matcher(EFBar.textArea1.getText());
        assertTrue(EFBar.textArea1.getText(), m.find());
        // Hit rate is Sherlock's score over 20 rounds, rounded; a score of 13 gives 0.65.
        assertEquals(GameSim.round(Integer.parseInt(m.group(1)) / 20.0), Double.parseDouble(m.group(2)), 0);
    }

    @Test
    public void alphaBelowOneDecaysStrategyScores() throws Exception {
        open();
        type("alpha", "0.5");
        assertEquals(0.5, gameParameters.ALPHA, 0);
        simulate();
        // each round halves a score before adding at most 1, so no score reaches 2
        Matcher m = Pattern.compile("SCORE: (\\S+)").matcher(EFBar.textArea1.getText());
        int seen = 0;
        for (; m.find(); seen++)
            assertTrue(m.group(), Double.parseDouble(m.group(1)) < 2.0);
        // Guards against the loop passing with no SCORE lines at all.
        assertTrue(seen > 0);
    }

    @Test
    public void eachPrintOutBoxOpensItsChart() throws Exception {
        open();
        // Mortality comes first so the deaths box is enabled when it is clicked.
        click("Mortality");
        for (String box : new String[] {"attendance", "scores", "gaussian", "deaths"})
            click(box);
        simulate();
        List<String> titles = new ArrayList<>();
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof ChartFrame && w.isShowing())
                    titles.add(((ChartFrame) w).getTitle());
        });
        // Sorting removes any dependence on the order the charts open; two of the four charts
        // share the title "line Chart".
        Collections.sort(titles);
        assertEquals(List.of("Normal Distribution Chart", "bar Chart", "line Chart", "line Chart"), titles);
    }

    @Test
    public void settingsWithSpacesAreTakenAndBlanksRunWithTheDefaultsShown() throws Exception {
        open();
        // Spaces before or after a number are accepted: 30 rounds and a period of 60.
        type("totrnd", " 30");
        type("drpfrq", "60 ");
        type("numA", "9 ");
        type("mem", "3");
        // A blank field after a typed 3 falls back on run to the default 2 and shows it, not the
        // last typed value.
        type("mem", "");
        assertEquals(30, gameParameters.ROUNDS);
        assertEquals(60, gameParameters.ADAPTPERIOD);
        String out = simulate();
        assertEquals("2", this.<JTextField>part("mem").getText());
        assertTrue(out, out.contains("MEMORY SIZE PER AGENT: 2\n"));
        assertTrue(EFBar.textArea1.getText().contains("Agent Scores Statistics:"));
        // 30 rounds give 30 attendance values.
        assertEquals(30, dataset(out, "Attendance").length);
    }

    /** Presses Simulate Game and gives every dialog the answer until the run ends; returns stdout. */
    private String play(int answer) throws Exception {
        // stdout is swapped for an auto-flushing buffer and put back in finally, even when an
        // assertion fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        AtomicBoolean done = new AtomicBoolean();
        try {
            AbstractButton simGame = part("SimGame");
            // invokeLater, not invokeAndWait, since the run blocks the event thread behind modal
            // dialogs that this thread must answer.
            EventQueue.invokeLater(() -> {
                try {
                    simGame.doClick();
                } finally {
                    // Set in finally, so an exception in the click still ends the polling loop.
                    done.set(true);
                }
            });
            // Polls every 10 ms and fails after 30 seconds.
            for (long end = System.currentTimeMillis() + 30000; !done.get(); Thread.sleep(10)) {
                assertTrue("run did not end", System.currentTimeMillis() < end);
                // A modal dialog pumps events, so this invokeAndWait still runs while the click
                // waits on the dialog.
                EventQueue.invokeAndWait(() -> {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing()
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                            ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(answer);
                });
            }
        } finally {
            System.setOut(console);
        }
        return printed.toString();
    }

    @Test
    public void yesGoesToTheBarAndClosingTheDialogDropsTheHuman() throws Exception {
        open();
        // Sherlock is ticked before HmnPly.
        click("sherlock");
        click("HmnPly");
        type("totrnd", "7");
        // Answering YES every round means the human goes to the bar each time.
        String printed = play(JOptionPane.YES_OPTION);
        int players = gameParameters.NUMAGENTS + 1;
        int wins = 0;
        // A round counts as won when attendance is at most half of NUMAGENTS + 1, using integer
        // division; if NUMAGENTS is 10, that half is 11 / 2 = 5.
        for (int a : dataset(latestOutput(), "Attendance"))
            if (a <= players / 2)
                wins++;
        Matcher m = Pattern.compile("Final score: (\\d+)").matcher(printed);
        int score = -1;
        // The last printed "Final score" is kept.
        while (m.find())
            score = Integer.parseInt(m.group(1));
        assertEquals(wins, score);

        // Closing the dialog instead of answering drops the human, unticks the box and puts the
        // count back to 9.
        play(JOptionPane.CLOSED_OPTION);
        assertFalse(gameParameters.HUMAN);
        assertFalse(EFBar.HmnPly.isSelected());
        assertEquals("9", EFBar.numA.getText());
    }
}
