/*
 * Opens JFreeChart windows for simulation results: category line or bar charts, and an XY line
 * chart of a normal density sampled over a score range. Each call builds its chart and shows it in
 * a new 600 by 350 ChartFrame.
 */
package dorlebex;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.function.Function2D;
import org.jfree.data.function.NormalDistributionFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;

public class Graphs {

    /**
     * Any type other than "bar" produces a line chart; the legend is off and tooltips are on.
     */
    public void CreateGraph(String Title, String Xlab, String Ylab, DefaultCategoryDataset dataset, String type)
    {
        JFreeChart chart;
        if (type.contentEquals("bar"))
            chart = ChartFactory.createBarChart(Title, Xlab, Ylab, dataset, PlotOrientation.VERTICAL, false, true, false);
        else
            chart = ChartFactory.createLineChart(Title, Xlab, Ylab, dataset, PlotOrientation.VERTICAL, false, true, false);
        ChartFrame frame = new ChartFrame(type+" Chart",chart);
        frame.setVisible(true);
        frame.setSize(600,350);
    }

    /**
     * Evaluates the normal density at samples evenly spaced points from start to finish and
     * returns them as one series named Normal.
     */
    public XYDataset CreateNormalDataset(double mean, double std, double start, double finish, int samples)
    {
    	Function2D normal = new NormalDistributionFunction2D(mean, std);
    	XYDataset dataset = DatasetUtilities.sampleFunction2D(normal, start, finish, samples, "Normal");
    	return dataset;
    }
    public void NormalDistributionGraph(String Title, String Xlab, String Ylab, XYDataset dataset)
    {
    	JFreeChart chart = ChartFactory.createXYLineChart(Title, Xlab, Ylab, dataset, PlotOrientation.VERTICAL, true, true, false);
	ChartFrame frame = new ChartFrame("Normal Distribution Chart",chart);
	frame.setVisible(true);
	frame.setSize(600, 350);	
    }

}
