/*
 * Holds the game's tunable settings as public static fields shared by every class in the JVM, plus
 * one setter for each field that is not final. Each setter writes its argument straight into the
 * field. Because the fields are public and not final, code can also assign them directly, and any
 * read sees the most recent write.
 */
package dorlebex;

public class gameParameters {

    public static boolean ADAPT = false; //Do agents adapt?
    public static int ADAPTPERIOD = 50; //Adaption period length
    public static double ADAPTTHRESHOLD = 0.20;    //Adaption threshold maximal failure rate 

    public static double ALPHA = 1.0; // Score states for weighting switch costs 

    public static boolean HUMAN = false; //are agents humans?


    //Life table
    public static final double LIFETABLE[] = {0.007349, 0.000465, 0.000321, 0.000244, 0.000194, 0.000181, 0.000174, 0.000163, 0.000142, 0.000112, 0.000085, 0.000085, 0.000135, 0.000251, 0.000416, 0.000595, 0.000765, 0.000928, 0.001077, 0.001208, 0.001343, 0.00147, 0.001549, 0.001567, 0.00154, 0.001496, 0.001459, 0.001432, 0.001426, 0.001436, 0.001454, 0.001473, 0.001504, 0.001546, 0.001603, 0.001673, 0.001761, 0.001876, 0.002021, 0.002193, 0.002391, 0.002607, 0.002842, 0.003091, 0.00336, 0.003646, 0.00396, 0.004316, 0.004721, 0.005166, 0.00566, 0.006171, 0.006653, 0.007085, 0.007498, 0.007936, 0.008451, 0.009063, 0.009797, 0.010643, 0.011599, 0.012624, 0.013684, 0.014759, 0.01589, 0.017161, 0.018610, 0.020216, 0.021992, 0.023966, 0.026212, 0.028725, 0.031450, 0.034385, 0.037599, 0.041267, 0.045411, 0.049921, 0.054797, 0.060154, 0.066266, 0.073175, 0.080723, 0.088916, 0.097922, 0.107951, 0.119182, 0.131736, 0.145669, 0.160978, 0.177636, 0.195594, 0.214792, 0.235163, 0.256634, 0.277945, 0.298731, 0.318602, 0.337164, 0.354023, 0.371724, 0.390310, 0.409825, 0.430317, 0.451833, 0.474424, 0.498145, 0.523053, 0.549205, 0.576666, 0.605499, 0.635774, 0.667563, 0.700941, 0.735988, 0.772787, 0.811426, 0.851998, 0.894598, 0.939328};
    
    /**
     * These counts start at 9 agents, 3 strategies and a memory length of 2, and stay at those
     * values until a setter or a direct assignment changes them.
     */
    public static int NUMAGENTS = 9;    //Number of agents
    public static int NUMSTRAT = 3;     //Number of strategies
    public static int M = 2;            //Memory Length
    public static boolean MORTALITY = false; //Mortality active?
    public static double PROBADJUST = 0.00; //Adjust strategies probabilities?
    public static int ROUNDS = 20;           //Number of Rounds
    /**
     * Starts as false and has no comment of its own; only setSherlock or a direct assignment
     * changes it.
     */
    public static boolean SHERLOCK=false;







    /**
     * None of these setters checks its argument, so zero, negative or out-of-range values are
     * stored exactly as given.
     */
    public static final void setAdapt(final boolean x) {
        gameParameters.ADAPT = x;
    }

    public static final void setAdaptPeriod(final int x) {
        gameParameters.ADAPTPERIOD = x;
    }

    public static final void setAdaptThreshold(final double x) {
        gameParameters.ADAPTTHRESHOLD = x;
    }

    public static final void setAlpha(final double x) {
        gameParameters.ALPHA = x;
    }

    public static final void setHuman(final boolean x) {
        gameParameters.HUMAN = x;
    }

    public static final void setM(final int x) {
        gameParameters.M = x;
    }

    public static final void setMortality(final boolean x) {
        gameParameters.MORTALITY = x;
    }

    /**
     * A count of zero or below is accepted here unchanged, so any range rule for the number of
     * agents must be enforced by the caller.
     */
    public static final void setNumagents(final int x) {
        gameParameters.NUMAGENTS = x;
    }

    public static final void setNumstrat(final int x) {
        gameParameters.NUMSTRAT = x;
    }

    public static final void setProbadjust(final double x) {
        gameParameters.PROBADJUST = x;
    }

    public static final void setRounds(final int x) {
        gameParameters.ROUNDS = x;
    }

    /**
     * Like the other setters, this overwrites the shared flag for every later reader in the
     * process.
     */
    public static final void setSherlock(final boolean x) {
        gameParameters.SHERLOCK = x;
    }





}
