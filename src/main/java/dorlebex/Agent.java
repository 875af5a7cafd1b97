package dorlebex;

import java.util.ArrayList;
import java.util.Random;

public class Agent {

	private int score;
	private Strategy[] strategies = new Strategy[gameParameters.NUMSTRAT];
	private Random generator = new Random();
	private char[] mem = new char[gameParameters.M];
	private int currstrat = -1;
	private int age = 0;
	private int barVisits = 0;

	public Agent() {
		score = 0;
		// first generate random strategies
		ArrayList<Integer> rand = new ArrayList<Integer>();
		for (int x = 0; x < gameParameters.NUMSTRAT; x++) {
			// Each strategy maps every one of the 2^M histories to a 0/1 choice, so there are
			// 2^(2^M) of them; M=2 gives 16. NUMSTRAT must not exceed this or the loop below never
			// ends.
			int possibleStrategies = (int) Math.pow(2, Math.pow(2, gameParameters.M));
			int r = generator.nextInt(possibleStrategies);
			while (rand.contains(r)) {
				r = generator.nextInt(possibleStrategies);
			}
			rand.add(r);
			strategies[x] = new Strategy(rand.get(x));
		}

		// initialize the memories to zero
		for (int x = 0; x < gameParameters.M; x++)
			mem[x] = '0';
	}

	/*
	 * runs a new round of the game, and returns the agent's decision
	 */
	public int newRound() {
		ArrayList<Integer> strat = new ArrayList<Integer>();
		double max = -1.0;
		for (int x = 0; x < gameParameters.NUMSTRAT; x++) {
			double s = strategies[x].getScore();
			if (s > max) {
				max = s;
				strat.clear();
				strat.add(x);
			} else if (s == max)
				strat.add(x);
		}

		if (strat.size() == 1) {
			currstrat = strat.get(0);
		} else {
			currstrat = strat.get(generator.nextInt(strat.size()));
		}
		age += 1;
		if (strategies[currstrat].decision(mem) == 1)
			barVisits++;
		return strategies[currstrat].decision(mem);
	}

	/*
	 * report: given r as an input, the agent updates its strategies according to
	 * the
	 * popular decision
	 */
	public void report(int r) {
		// Strategies are scored against the same memory they decided on, so this must run before
		// updateMem.
		updateStrategyScore(r);

		if (strategies[currstrat].decision(mem) == r) {
			score++;
			// Memory records whether this agent matched r, not r itself.
			updateMem(1);
		} else
			updateMem(0);

		if (gameParameters.ADAPT && age > 0 && age % gameParameters.ADAPTPERIOD == 0) {
			ArrayList<Integer> rand = new ArrayList<Integer>();
			int n;
			int possibleStrategies;
			double totalStrategyScore = 0;

			// first, find the total strategy score.
			for (int x = 0; x < gameParameters.NUMSTRAT; x++) {
				totalStrategyScore += strategies[x].getScore();
				rand.add(strategies[x].getStrategyID());
			}
			int nonzero = gameParameters.NUMSTRAT;

			// now remove and replace any strategies which fall below the threshold.
			for (int x = 0; x < gameParameters.NUMSTRAT; x++) {
				// The total shrinks as strategies are removed, so later ones are measured against
				// the reduced total.
				if ((strategies[x].getScore() / totalStrategyScore) < gameParameters.ADAPTTHRESHOLD) {
					nonzero--;
					// remove this score from the total.
					totalStrategyScore -= strategies[x].getScore();
					// replace this strategy with a newly generated one.
					possibleStrategies = (int) Math.pow(2, Math.pow(2, gameParameters.M));
					n = generator.nextInt(possibleStrategies);
					// Dropped IDs stay in rand, so a replacement never reuses any ID this agent
					// held in this round.
					while (rand.contains(n)) {
						n = generator.nextInt(possibleStrategies);
					}
					rand.add(n);
					strategies[x] = new Strategy(n);
				}
			}

			// now to setup the new strategies which were just created..
			double avg = totalStrategyScore / nonzero;
			for (int x = 0; x < gameParameters.NUMSTRAT; x++)
				if (strategies[x].getScore() == 0) {
					strategies[x].setScore(avg);
				}
		}
	}

	/**
	 * Shifts left and appends the newest result; with M=3, "010" then 1 gives "101".
	 */
	private void updateMem(int r) {
		for (int x = 0; x < gameParameters.M - 1; x++) {
			mem[x] = mem[x + 1];
		}
		mem[gameParameters.M - 1] = Character.forDigit(r, 2);
	}

	private void updateStrategyScore(int r) {
		for (int x = 0; x < gameParameters.NUMSTRAT; x++) {
			strategies[x].adjustScore();
			if (strategies[x].decision(mem) == r)
				strategies[x].incrementScore();
		}
	}

	public int getScore() {
		return score;
	}

	public void printStrategies() {
		for (int x = 0; x < gameParameters.NUMSTRAT; x++) {
			System.out.print("Strategy " + strategies[x].getStrategyID());

			System.out.println("; SCORE: " + strategies[x].getScore());
			strategies[x].printStrategy();
		}
	}

	public String strategiesToString() {
		StringBuffer s = new StringBuffer();

		for (int x = 0; x < gameParameters.NUMSTRAT; x++) {
			s.append("Strategy " + strategies[x].getStrategyID());

			s.append("; SCORE: " + strategies[x].getScore() + "\n");
		}
		return s.toString();
	}

	public int getAge() {
		return (age);
	}

	public int getVisits() {
		return (barVisits);
	}

	/**
	 * This is the live array, so callers see later updates.
	 */
	public char[] getMem() {
		return (mem);
	}
}
