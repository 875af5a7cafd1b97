/*
 * Holds one fixed go or stay rule over all 2^M histories of M binary outcomes, built from the bits
 * of its number, together with a score that decays by ALPHA.
 */
package dorlebex;

public class Strategy {
    private final int M = gameParameters.M;
    private final int strategyID;
    private final int rows = (int)Math.pow(2,M);
    private char[][] table = new char[rows][M+1];
    private double score = 0;


    // Constructor
	public Strategy(int num) {
        int cnt = 0;
        strategyID = num;
        for (int x = 0;x < rows;x++){
            String s = Integer.toBinaryString(x);
            String n = Integer.toBinaryString(num);
            while(s.length() < M)
                s = '0' + s;
            while(n.length() < rows)
            {
                n = '0' + n;
            }
            for (int y = 0;y < M;y++){
                table[x][y] = s.charAt(y);
            }

            table[x][M] = n.charAt(cnt);
            cnt++;
        }
    }

    /**
     * Rows are in binary order, so moving forward to the first row that matches each memory
     * character finds the history's row; for example, mem "10" stops at row 2. mem must hold M
     * characters, each '0' or '1'. The action '1' returns 1 and anything else returns -1.
     */
    public int decision(char[] mem) {
        int row = 0;
        for (int x=0;x<M;x++) {
            while (mem[x] != table[row][x])
                row++;
        }
        char r = table[row][M];
	if (r == '0')
		return -1;
	else if(r=='1')
		return 1;
	else
		return -1;
    }

    public void adjustScore() {
        score *= gameParameters.ALPHA;
    }

    public void incrementScore() {
        score += 1.0;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double s){
	score = s;
    }

    public void printStrategy() {
        for (int x=0;x<rows;x++) {
            for (int y=0;y<=M;y++)
                System.out.print(table[x][y]);
            System.out.println();
        }
    }

    public int getStrategyID() {
		return strategyID;
	}

}
