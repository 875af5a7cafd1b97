/*
 * Checks the model rules directly, without the window: Strategy's decision table, Agent's memory,
 * score and age, when adaption replaces strategies, how Sherlock predicts and scores, and
 * GameSim's final message and rounding. Each test sets the gameParameters statics it relies on,
 * and SharedSettingsTest puts them back afterwards.
 */
package dorlebex;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The rules the jobs rest on: Strategy's table, Agent's memory, scoring and adaption, Sherlock, the statistics. */
public class RulesTest extends SharedSettingsTest {

    @Test
    public void strategyTableTakesTheActionBitsOfItsIdInRowOrder() {
        gameParameters.M = 2;
        // With M = 2 the rows are 00, 01, 10 and 11, and row r takes the r-th bit of the four,
        // counted from the most significant; a 0 bit means -1 and a 1 bit means 1.
        Strategy s = new Strategy(6); // 0110
        assertEquals(-1, s.decision("00".toCharArray()));
        assertEquals(1, s.decision("01".toCharArray()));
        assertEquals(1, s.decision("10".toCharArray()));
        assertEquals(-1, s.decision("11".toCharArray()));
    }

    @Test
    public void agentScoresMatchesAndRemembersWhetherItMatched() {
        gameParameters.M = 2;
        gameParameters.NUMSTRAT = 1;
        Agent a = new Agent();
        // Reporting its own choice counts as a match: memory shifts and appends 1, so 00 becomes
        // 01, and the score rises to 1.
        a.report(a.newRound());
        assertEquals("01", new String(a.getMem()));
        // Reporting the opposite appends 0, so 01 becomes 10 and the score stays at 1, while age
        // counts both rounds.
        a.report(-a.newRound());
        assertEquals("10", new String(a.getMem()));
        assertEquals(1, a.getScore());
        assertEquals(2, a.getAge());
    }

    @Test
    public void adaptingAgentReplacesPoorStrategiesOnlyAtTheEndOfEachPeriod() {
        gameParameters.M = 2;
        gameParameters.NUMSTRAT = 3;
        gameParameters.ADAPTPERIOD = 6;
        gameParameters.ADAPTTHRESHOLD = 0.99;
        // The same six rounds run without adaption, where the ids never change, and with it, where
        // they change only after round 6.
        for (boolean adapt : new boolean[] {false, true}) {
            gameParameters.ADAPT = adapt;
            Agent a = new Agent();
            List<Integer> before = ids(a);
            Strategy first = new Strategy(before.get(0));
            for (int round = 1; round <= 6; round++) {
                a.newRound();
                a.report(first.decision(a.getMem())); // the first strategy is always right
                if (round < 6 || !adapt)
                    assertEquals(before, ids(a));
            }
            if (adapt) {
                List<Integer> after = ids(a);
                // At least one strategy is replaced, and every replaced slot holds an id that was
                // not there before.
                assertNotEquals(before, after);
                for (int i = 0; i < after.size(); i++)
                    if (!after.get(i).equals(before.get(i)))
                        assertFalse(before.contains(after.get(i)));
            }
        }
    }

    private static List<Integer> ids(Agent a) {
        List<Integer> ids = new ArrayList<>();
        // Collects ids in the order strategiesToString lists them.
        Matcher m = Pattern.compile("Strategy (\\d+);").matcher(a.strategiesToString());
        while (m.find())
            ids.add(Integer.valueOf(m.group(1)));
        return ids;
    }

    @Test
    public void sherlockFollowsEachAgentsMostUsedStrategyAndBetsOnTheMinority() {
        gameParameters.M = 2;
        gameParameters.NUMAGENTS = 1;
        Agent[] agents = {new Agent()}; // memory "00"
        Sherlock s = new Sherlock();
        s.updateUsage(0, agents[0].getMem(), -1); // strategies 0..7 choose -1 on "00"
        assertEquals(1, s.strategyUsage[0][0]);
        assertEquals(0, s.strategyUsage[0][15]);
        // The only recorded usage is a strategy that stays on 00, so the agent is predicted to
        // stay and Sherlock predicts going.
        assertEquals(1, s.predict(agents)); // agent predicted to stay, so going wins

        s.strategyUsage[0][15] = 1;
        s.strategyScores[0][15] = 2.0; // same usage, higher score: strategy 15 always goes
        assertEquals(-1, s.predict(agents));
        s.updateScores(agents, -1);
        // The call with -1 raises the score and the call with 1 leaves it unchanged.
        assertEquals(1, s.getScore());
        s.updateScores(agents, 1);
        assertEquals(1, s.getScore());
    }

    @Test
    public void finalMessageDerivesHitRateAndVarianceFromTheMoments() {
        gameParameters.ROUNDS = 10;
        // ROUNDS is set first because the hit rate and variance here are derived from it and the
        // moments passed in.
        String msg = GameSim.FinalMessage("Winners: ", null, null, null, 5, 3, 4.0, 5, 2, 17.0, 1.0, 4.5, 0.5, "", null);
        assertTrue(msg, msg.contains("\nMean Hit Rate: 0.4\n"));
        assertTrue(msg, msg.contains("\nVariance: 1.0\n"));
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY); // formats with a decimal comma
            // Even under a decimal-comma default locale, round still yields 0.667, to three
            // decimals.
            assertEquals(0.667, GameSim.round(2 / 3.0), 0);
        } finally {
            // The default locale is restored in finally, so later tests format as before.
            Locale.setDefault(locale);
        }
    }
}
