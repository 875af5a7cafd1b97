/*
 * Predicts each round's winning side by modelling every agent with the strategy, out of all
 * possible ones, that best matches its past decisions. For each agent it counts how often each
 * strategy agreed with the agent's actual decision, and keeps a decayed tally of how often each
 * strategy picked the winning side. GameSim.run calls predict before the agents move, updateUsage
 * after each agent decides, and updateScores with the result before the agents are told it. The
 * predicted decisions are summed, and the minority side becomes the guess that is scored against
 * the real outcome.
 */
package dorlebex;

public class Sherlock {

    /**
     * There is one strategy for each way of mapping the 2^M histories to a go or stay bit, giving
     * 2^(2^M) columns; for example, M = 2 gives 4 histories and 16 strategies.
     */
    public int col = (int)Math.pow(2.0,Math.pow(2,gameParameters.M));
    public double[][] strategyScores  = new double[gameParameters.NUMAGENTS][col];
    public int[][] strategyUsage = new int[gameParameters.NUMAGENTS][col];
    public short[] prediction = new short[gameParameters.NUMAGENTS];
    public short guess = 0;
    public int score = 0;
    private Strategy[] strategies = new Strategy[col];


    /* initialize sherlock */
    public Sherlock() {
        guess = 0;
        score = 0;
        // instantiate strategy array
        for (int x=0;x<col;x++)
            strategies[x] = new Strategy(x);
	}

    public int getScore() {
        return score;
    }

    /**
     * A usage of -1 marks a discarded strategy, and the >= 0 test stops it from counting again.
     */
    public void updateUsage(int agentNumber, char[] mem, int decision) {
        for (int x=0;x<col;x++) {
            if (strategies[x].decision(mem) == decision && strategyUsage[agentNumber][x] >= 0)
                strategyUsage[agentNumber][x]++;
        }
    }

    /**
     * Each score decays by ALPHA, then gains 1 if that strategy chose the winning side for the
     * agent's current memory; discarded entries only decay.
     */
    public void updateScores(Agent[] agents, int r) {
        if ( r == guess )
            score++;
        for (int x=0; x<gameParameters.NUMAGENTS; x++) {
            char[] mem = agents[x].getMem();
            for (int y=0;y<col;y++) {
                strategyScores[x][y] *= gameParameters.ALPHA;
                if (strategies[y].decision(mem) == r && strategyScores[x][y] >= 0)
                    strategyScores[x][y] += 1.0;
            }
        }
        // throw out strategies with bad efficiency
        if (gameParameters.ALPHA == 1.0) {
            // Discarding happens only when there is no decay and Sherlock has more than 10 hits,
            // and it drops any strategy whose score exceeds twice its usage.
            for (int x=0;x<gameParameters.NUMAGENTS;x++) {
                for (int y=0;y<col;y++) {
                    if ( strategyUsage[x][y] > 0 && strategyScores[x][y]/strategyUsage[x][y] > 2.0 && score > 10 ) {
                        strategyScores[x][y] = -1.0;
                        strategyUsage[x][y] = -1;
                    }
                }
            }
        }
    }

    public void clear() {
        for (int x=0;x<gameParameters.NUMAGENTS;x++) {
            prediction[x] = 0;
        }
    }

    /**
     * For each agent the strategy with the most agreements is chosen, ties going to the higher
     * score and then the lower index; a discarded entry (-1) never beats a live one.
     */
    public int predict(Agent[] agents) {
        int sum = 0;
        for (int x=0;x<gameParameters.NUMAGENTS;x++) {
            double highestUsage = -1.0;
            double highestScore = -1.0;
            int strategyNumber = 0;
            for (int y=0;y<col;y++) {
                if (strategyUsage[x][y] > highestUsage) {
                    strategyNumber = y;
                    highestScore = strategyScores[x][y];
                    highestUsage = strategyUsage[x][y];
                }
                else if (strategyUsage[x][y] == highestUsage && strategyUsage[x][y] > -1) {
                    if ( strategyScores[x][y] > highestScore ) {
                        strategyNumber = y;
                        highestScore = strategyScores[x][y];
                        highestUsage = strategyUsage[x][y];
                    }
                }
            }
            prediction[x] = (short)strategies[strategyNumber].decision(agents[x].getMem());
            sum += prediction[x];
        }
        // Uses the same minority rule as GameSim: more predicted goers means staying is guessed
        // (-1), otherwise going (1).
        if ( sum > 0 )
            guess = -1;
        else
            guess = 1;
        return guess;
    }

    public void printUsage() {
        for (int x=0;x<gameParameters.NUMAGENTS;x++) {
            for (int y=0;y<col;y++)
                System.out.print(strategyUsage[x][y] + " ");
            System.out.println();
        }
    }

    public void printStats() {
        System.out.println("Sherlock's SCORE: " + score);
        System.out.println("Sherlock's HIT RATE: " + (double)score/gameParameters.ROUNDS);
    }

    public String statsToString() {
        StringBuffer s = new StringBuffer();
        s.append("Sherlock's Score: " + score);
        s.append("\nSherlock's Hit Rate: " + GameSim.round((double)score/gameParameters.ROUNDS) + "\n");

        return s.toString();
    }

}
