/*
 * Runs one minority-game simulation. Each round the agents, plus an optional human answering
 * dialogs, vote to go or stay, and the side with fewer votes wins; a tie counts as a win for
 * going. After each round the agents, the optional Sherlock predictor and the optional mortality
 * step are updated. run drives everything: it tallies attendance and deaths per round, derives
 * score and attendance statistics, opens the selected charts through Graphs, writes a text report
 * through SimulationOuputWriter and appends the summary from FinalMessage to the EFBar text area.
 * All settings are static gameParameters fields, and the human path can change HUMAN and NUMAGENTS
 * during a run.
 */
package dorlebex;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import javax.swing.JOptionPane;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYDataset;

public class GameSim{

    /**
     * Builds the end-of-run summary from statistics run has already computed: the winners block,
     * the score and attendance figures and, when SHERLOCK is set, the holmes text.
     */
    public static String FinalMessage(String winners, int[] attendance, int[] scoresArray, int[] deaths, int maxScore, int minScore, double avgAgentScore, int medianScore,
    int scoreRange, double expected2, double stdDev, double avgAttendence, double attendenceStdDev, String holmes,Agent[] agents)
    {

        String output = "\n\n";

        output += winners;
        output += "\nAgent Scores Statistics:";
        output += "\nMaximum: " + maxScore;
        output += "\nMinimum: " + minScore;
        output += "\nMean: " + avgAgentScore;
        // Hit rate is mean wins per round; for example, a mean of 30 over 100 ROUNDS gives 0.3.
        output += "\nMean Hit Rate: " + round(avgAgentScore / gameParameters.ROUNDS);
        output += "\nMedian: " + medianScore;
        output += "\nRange: " + scoreRange;
        output += "\nSecond Moment: " + expected2;
        // Variance is the second moment minus the squared mean, and run has already rounded both;
        // for example, scores 2 and 4 give 10 - 9 = 1.
        output += "\nVariance: " + round(expected2 - avgAgentScore * avgAgentScore);
        output += "\nStandard Deviation: " + stdDev;

        output += "\n\nAverage Attendance Per Round: " + avgAttendence;
        output += "\n Standard Deviation of Attendance: " + attendenceStdDev;

        if (gameParameters.SHERLOCK)
        {

            output += "\n\nSherlock:\n";

            output += holmes;
        }

        output += "\n";
        return output;
    }

    /**
     * Writes the full report in this order: timestamp, parameters, winners with their strategy
     * tables, score and attendance statistics, then the raw attendance per round, the scores and,
     * with MORTALITY, deaths per round. Any exception reaching the outer catch only prints its
     * message to standard error, so a failed write does not stop the simulation.
     */
    public static void SimulationOuputWriter(String FileName, int[] attendance, int[] scoresArray, int[] deaths, int maxScore, int minScore, double avgAgentScore, int medianScore,
    int scoreRange, double expected2, double stdDev, double avgAttendence, double attendenceStdDev, ArrayList<Integer> winners, Agent[] agents, Timestamp currentTimestamp)
    {

        try{
            // Create a FileWriter

            FileWriter fstream = new FileWriter(FileName);

            // Wrap the FileWriter in a BufferedWriter

            BufferedWriter out = new BufferedWriter(fstream);


            out.write(currentTimestamp.toString() + "\n");
            out.write("SIMULATION DATA PROFILE\n");

            // Write game parameter statistics
            out.write("\nGame Parameters: ");
            out.write("\nALPHA: " + gameParameters.ALPHA);
            out.write("\nADAPT: " + gameParameters.ADAPT);
            out.write("\nNUMBER OF AGENTS: " + gameParameters.NUMAGENTS);
            out.write("\nNUMBER OF STRATEGIES: " + gameParameters.NUMSTRAT);
            out.write("\nMEMORY SIZE PER AGENT: " + gameParameters.M);
            out.write("\nNUMBER OF ROUNDS: " + gameParameters.ROUNDS);
            out.write("\nMORTALITY: " + gameParameters.MORTALITY);

            // Write Winners to file
            out.write("\n\n");
            Iterator<Integer> iter = winners.iterator();
            out.write("Winners: \n");
            while (iter.hasNext()) {
                int x = iter.next();
                // Agent indexes are zero-based, so the report numbers agents from 1.
                out.write("Agent " + (x+1) + "\n");
                out.write(agents[x].strategiesToString());
                out.write("\n");
                agents[x].printStrategies();
            }

            // Write Agent Scores Statistics
            out.write("\n\nAGENT SCORES STATISTICS:\n");
            out.write("\nMaximum: " + maxScore);
            out.write("\nMinimum: " + minScore);
            out.write("\nMean: " + avgAgentScore);
            out.write("\nMean Hit Rate: " + round(avgAgentScore / gameParameters.ROUNDS));
            out.write("\nMedian: " + medianScore);
            out.write("\nRange: " + scoreRange);
            out.write("\nSecond Moment: " + expected2);
            out.write("\nVariance: " + round(expected2 - avgAgentScore * avgAgentScore));
            out.write("\nStandard Deviation: " + stdDev);

            out.write("\n\nAverage Attendence Per Round: " + avgAttendence);
            out.write("\nStandard Deviation of Attendance: " + attendenceStdDev);
            out.write("\n");
            // Write datasets to file

            out.write("\n\nDatasets: \n");

            out.write("\nAttendance: \n");
            // Values are written twenty to a line, because a line break comes before entries 0,
            // 20, 40 and so on.
            for (int x=0; x < gameParameters.ROUNDS; x++)
            {
                // Each write has its own catch, so a failing value prints a stack trace and the
                // loop goes on with the next one.
                try {
                if (x % 20 == 0) {
                    out.write("\n");
                }
                out.write(" " + attendance[x]);
                } catch  (IOException e) {
                    e.printStackTrace();
                }
            }
            out.write("\n");

            out.write("\nScores: \n");

            for (int z = 0; z < gameParameters.NUMAGENTS; z++)
            {
                try {
                if (z % 20 == 0) {
                    out.write("\n");
                }
                // run sorts scoresArray ascending before calling this method, so these scores are
                // not in agent order.
                out.write(" " + scoresArray[z]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            out.write("\n");
            if (gameParameters.MORTALITY) {
                out.write("\nDeaths: \n");
                for (int y = 0; y < gameParameters.ROUNDS; y++) {
                    try {
                    if (y % 20 == 0) {
                        out.write("\n");
                    }
                    out.write(" " + deaths[y]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                out.write("\n");
            }
            // Close the output stream
            out.close();
        } catch (Exception e) {

            System.err.println("Error: " + e.getMessage());
        }
    }

    /**
     * Plays ROUNDS rounds with NUMAGENTS fresh agents, then computes statistics and reports them.
     * The arrays are sized when the method starts, but every loop reads NUMAGENTS again each time
     * it runs.
     */
    public static void run(String[] args){
        // History of winning sides shown to the human, oldest first; it is filled with 'x' so the
        // first dialogs show unknown results.
        char[] past = new char[gameParameters.M];

        int[] deaths = new int[gameParameters.ROUNDS];
        Agent[] agents = new Agent[gameParameters.NUMAGENTS];

        Sherlock sherlock = null;
		if (gameParameters.SHERLOCK)
                	sherlock = new Sherlock();
        if (gameParameters.HUMAN)
        {
            for (int i=0;i<gameParameters.M;i++)
                past[i] = 'x';

        }

        for(int x = 0;x<gameParameters.NUMAGENTS;x++)
        {
            agents[x] = new Agent();
        }


        int score = 0;

        int[] attendance = new int[gameParameters.ROUNDS];

        for(int rounds = 0;rounds<gameParameters.ROUNDS;rounds++)
        {
            int rnds = rounds + 1;
            attendance[rounds] = 0;
            int sum = 0;
            int go = 0;
            int sherlockSays = 0;
            String fromsherlock = "";
            // ask sherlock for his prediction of this round
            if (gameParameters.SHERLOCK)
            {
                // predict returns 1 when it expects going to win and -1 otherwise; it runs before
                // any agent decides this round.
                sherlockSays = sherlock.predict(agents);
		if(sherlockSays > 0){
			fromsherlock = "go";
		}
		else{
			fromsherlock = "stay";
		}
            }

            if (gameParameters.HUMAN)
            {
                String showResult = "";
                for (int i=0;i<gameParameters.M;i++)
                    showResult +=  " " + past[i];
                if (gameParameters.SHERLOCK)
                    go = JOptionPane.showConfirmDialog(null, "Previous Results:\n1=Minority went\n0=Minority stayed\n"+showResult+"\nSherlock suggests you "+ fromsherlock + "!\n\nWant to go?", "Current Score: " + score + " Current Round: " + rnds, JOptionPane.YES_NO_OPTION);
                else
                    go = JOptionPane.showConfirmDialog(null, "Previous Results:\n1=Minority went\n0=Minority stayed\n"+showResult, "Current Score: " + score + " Current Round: " + rnds, JOptionPane.YES_NO_OPTION);
                // The human's vote is put in sum before the agents' votes are added.
                if (go == JOptionPane.YES_OPTION)
                {
                    sum = 1;
                    attendance[rounds]++;
                }
                // Closing the dialog returns CLOSED_OPTION, which leaves sum at 0, so the human
                // casts no vote this round.
                if (go == JOptionPane.NO_OPTION)
                    sum = -1;
            }
            for(int x = 0;x<gameParameters.NUMAGENTS;x++ )
            {
                // Only a decision of exactly 1 counts toward attendance, but every decision is
                // added to sum.
                int decision = agents[x].newRound();
                sum += decision;
                if(decision == 1)
                    attendance[rounds]++;
                // update sherlock usage
                if (gameParameters.SHERLOCK)
                    sherlock.updateUsage(x,agents[x].getMem(),decision);
            }

            // Minority rule: sum > 0 means more went than stayed, so staying wins (r = -1, history
            // bit 0); otherwise, including a tie at 0, going wins (r = 1, bit 1). For example,
            // three votes of 1 and two of -1 give sum 1 and r = -1.
            int r = 0;
            int current;
            if(sum > 0){
                current = 0;
                r = -1;
            }
            else{
                current = 1;
                r = 1;
            }

            // Sherlock is scored before the agents receive report(r), so it reads each agent's
            // memory as it was before that call.
            if (gameParameters.SHERLOCK)
                sherlock.updateScores(agents,r);

            for(int x = 0;x<gameParameters.NUMAGENTS;x++ )
            {
                agents[x].report(r);

            }

            if(gameParameters.MORTALITY)
            {
                // Each agent dies with probability LIFETABLE[age] plus PROBADJUST times its
                // visits. Age is capped at 119, so LIFETABLE needs 120 entries. A dead agent is
                // replaced by a fresh Agent in the same slot and counted in this round's deaths.
                Random gen = new Random();
                for (int x = 0; x<gameParameters.NUMAGENTS; x++)
                {
                    int age = agents[x].getAge();
                    if (age > 119)
                        age = 119;
                    if (gen.nextDouble() < gameParameters.LIFETABLE[age] + gameParameters.PROBADJUST * agents[x].getVisits())
                    {
                        agents[x] = new Agent();
                        deaths[rounds]++;
                    }
                }
            }
            // The human wins by going when sum <= 0 or staying when sum > 0, the same rule that
            // set r; a closed dialog falls into the loss branch.
            if (gameParameters.HUMAN) {
                if (go == JOptionPane.YES_OPTION && sum <= 0) {
                    System.out.println("You win!");
                    score++;
                } else if (go == JOptionPane.NO_OPTION && sum > 0) {
                    System.out.println("You win!");
                    score++;
                } else {
                    System.out.println("You lost");
                }
                System.out.println("Final score: " + score);

                // Closing the dialog ends human play for the rest of this run and for later runs:
                // HUMAN is cleared, the EFBar checkbox and agent-count field are updated, and
                // NUMAGENTS drops by one.
                if (go == JOptionPane.CLOSED_OPTION)
                {
                    gameParameters.HUMAN = false;
                    EFBar.HmnPly.setSelected(false);
                    gameParameters.NUMAGENTS--;
                    EFBar.numA.setText("" + gameParameters.NUMAGENTS);
                }

                // Shifts the history left, dropping the oldest entry, and appends this round's
                // bit: '0' when staying won, '1' when going won.
                for (int x = 0;x<gameParameters.M-1;x++)
                    past[x] = past[x+1];
                past[gameParameters.M-1] = Integer.toString(current).charAt(0);
            }
        }

        double avgAgentScore = 0;
        double avgAttendance = 0;
        double scoresExpected2 = 0;
        double attendanceExpected2 = 0;
        double attendanceStdDev = 0;
        double stdDev = 0;
        int medianScore = 0;
        int scoreRange = 0;
        int maxScore = 0;
        // maxScore starts at 0 and minScore at ROUNDS, so the first agent's score sets both when
        // it lies in that range.
        int minScore = gameParameters.ROUNDS;
        int[] scoresArray = new int[gameParameters.NUMAGENTS];
	ArrayList<Integer> winners = new ArrayList<Integer>();
	for(int x = 0; x < gameParameters.NUMAGENTS; x++)
        {
            int tmpScore = agents[x].getScore();
            scoresArray[x] = tmpScore;
            // Every agent tied at the highest score so far is kept as a winner, and a higher score
            // clears the list; if every score is 0, every agent is a winner.
            if (tmpScore > maxScore) {
            	maxScore = tmpScore;
		winners.clear();
		winners.add(x);
            }
            else if (tmpScore == maxScore) {
            	winners.add(x);
            }
            if (tmpScore < minScore)
                minScore = tmpScore;
            avgAgentScore += tmpScore;
            scoresExpected2 += tmpScore * tmpScore;
        }
        // The mean and second moment are rounded before the deviation is taken from them; for
        // example, scores 1, 3 and 5 give mean 3, second moment 11.667 and deviation sqrt(2.667) =
        // 1.633.
        avgAgentScore/=gameParameters.NUMAGENTS;
        avgAgentScore = round(avgAgentScore);
        scoresExpected2/=gameParameters.NUMAGENTS;
        scoresExpected2 = round(scoresExpected2);
        stdDev = Math.sqrt(scoresExpected2 - (avgAgentScore * avgAgentScore));
        stdDev = round(stdDev);
        DefaultCategoryDataset dataset1 = new DefaultCategoryDataset();
        DefaultCategoryDataset dataset4 = new DefaultCategoryDataset();
        // j always equals x + 1, so chart categories are round labels starting at 1.
        int i = gameParameters.ROUNDS - 1;
        int j;
        for (int x = 0; x < gameParameters.ROUNDS; x++)
        {
            j = gameParameters.ROUNDS - i;
            dataset1.setValue(attendance[x], "Attendance", ""+j);
            dataset4.setValue(deaths[x], "Deaths", "" + j);
            avgAttendance += attendance[x];
            attendanceExpected2 += (attendance[x] * attendance[x]);
            i--;
        }
	avgAttendance/=gameParameters.ROUNDS;
	avgAttendance = round(avgAttendance);
        attendanceExpected2/=gameParameters.ROUNDS;
        // Unlike the score second moment, attendanceExpected2 is not rounded before the square
        // root.
        attendanceStdDev = Math.sqrt(attendanceExpected2 - (avgAttendance * avgAttendance));
        attendanceStdDev = round(attendanceStdDev);
        if (EFBar.graph1)
        {
            Graphs Graph1 = new Graphs();
            Graph1.CreateGraph("Attendance per Round", "Round", "Attendance", dataset1, "line");
        }

        DefaultCategoryDataset dataset2 = new DefaultCategoryDataset();
        // Categories are agent numbers from 1 in agent order, because scoresArray is not sorted
        // yet.
        int k = gameParameters.NUMAGENTS - 1;
        for (int x = 0; x < gameParameters.NUMAGENTS; x++)
        {
            j = gameParameters.NUMAGENTS - k;
            dataset2.setValue(scoresArray[x], "Score", "" + j);
            k--;
        }
        if (EFBar.graph2)
        {
            Graphs Graph2 = new Graphs();
            Graph2.CreateGraph("Scores for Agents", "Agent", "Score", dataset2, "bar");
        }
        if (EFBar.graph3)
        {
            Graphs Graph3 = new Graphs();
            // The Gaussian uses the score mean and deviation and is sampled at NUMAGENTS points
            // from the lowest to the highest score.
            XYDataset dataset3 = Graph3.CreateNormalDataset(avgAgentScore, stdDev, minScore, maxScore, gameParameters.NUMAGENTS);
            Graph3.NormalDistributionGraph("Gaussian Distribution", "Score", "Probability", dataset3);
        }
        if (EFBar.graph4)
        {
            Graphs Graph4 = new Graphs();
            Graph4.CreateGraph("Deaths", "Round", "Number of Deaths", dataset4, "line");
        }

        // Sorting reorders scoresArray in place, so the file report lists the scores in ascending
        // order.
        Arrays.sort(scoresArray);
        // Integer division happens before Math.ceil, so the index is NUMAGENTS/2: 5 agents give
        // index 2, the middle score, and 4 agents give index 2, the upper of the two middle
        // scores.
        medianScore = scoresArray[(int)Math.ceil(gameParameters.NUMAGENTS/2)];

        scoreRange = maxScore - minScore;

        String winning = "Winners: ";
        Iterator<Integer> iter = winners.iterator();
        while (iter.hasNext()) {
            int x = iter.next();
            winning += "\nAgent " + (x+1) + "\n";
            winning += agents[x].strategiesToString();
            System.out.println();
        }

        // Create Output File
        //Get the current time
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        Timestamp currentTimestamp = new Timestamp(now.getTime());

        // The name holds month (Calendar months count from 0, hence the +1), day, hour and minute;
        // a second run in the same minute gets the same name, and FileWriter overwrites the
        // earlier file.
        String fileName = "out_"+(calendar.get(Calendar.MONTH)+1)+ "_" + calendar.get(Calendar.DATE) + "_" + calendar.get(Calendar.HOUR_OF_DAY) + "_" + calendar.get(Calendar.MINUTE) + ".txt";

        SimulationOuputWriter(fileName, attendance, scoresArray, deaths, maxScore, minScore, avgAgentScore,
        medianScore, scoreRange, scoresExpected2, stdDev, avgAttendance, attendanceStdDev, winners, agents, currentTimestamp);

        // Get a string to display at the end of the simulation
        String results;
        // Sherlock's score and hit rate are added only when SHERLOCK is set; otherwise an empty
        // string is passed in their place.
        if (gameParameters.SHERLOCK)
            results = FinalMessage(winning, attendance, scoresArray, deaths, maxScore, minScore, avgAgentScore,
            medianScore, scoreRange, scoresExpected2, stdDev, avgAttendance, attendanceStdDev, sherlock.statsToString(), agents);
        else
            results = FinalMessage(winning, attendance, scoresArray, deaths, maxScore, minScore, avgAgentScore,
            medianScore, scoreRange, scoresExpected2, stdDev, avgAttendance, attendanceStdDev, "", agents);

        EFBar.textArea1.append(results);    //set text area to results display of simulation
    }


    /**
     * Formats the value to text and parses it back; for example, 2.34567 becomes "2.346" and then
     * 2.346.
     */
    public static double round(double d)
   {
        // Rounds to at most three decimals. Double.valueOf only accepts '.' as the decimal
        // separator, so the format uses the root locale's symbols whatever the default locale.
        DecimalFormat threeDForm = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ROOT));

        return Double.valueOf(threeDForm.format(d));
   }
}
