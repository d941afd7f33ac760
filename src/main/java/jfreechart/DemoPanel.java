/*
 * Swing panel with a caller-given layout that keeps added charts in insertion order; getCharts
 * copies them into a new array, which is empty when no chart was added.
 */
package jfreechart;

import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;

public class DemoPanel extends JPanel {
 
  final List charts = new ArrayList();
 
  public DemoPanel(LayoutManager layout) {
    super(layout);
  }
 
  public void addChart(JFreeChart chart) {
    this.charts.add(chart);
  }

  public JFreeChart[] getCharts() {
    int chartCount = this.charts.size();
    JFreeChart[] graphe = new JFreeChart[chartCount];
    for (int i = 0; i < chartCount; i++)
      graphe[i] = (JFreeChart) this.charts.get(i);
    return graphe;
  }
  
}
