/*
 * Builds a legend panel: a label with the chart's name, followed in iteration order by one item
 * for each highlightable entry, pairing a coloured line sample with the entry's name. FlowLayout
 * lays the items out in rows.
 */
package beldetia.chart.gui;

import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * This component is a widget for displaying the name and color of
 * all the highlightable {@link ChartEntry}s of
 * a data series.
 */
public class HistoryComponent extends JComponent {

    public HistoryComponent(Chart target) {
        setBackground(Color.white);
        setBorder(BorderFactory.createEtchedBorder(Color.lightGray, Color.black));
        setLayout(new FlowLayout());

        JLabel name = new JLabel(target.getName());
        add(name);

        // Entries that are not highlightable get no item.
        for (ChartEntry chartEntry : target) {
            if (chartEntry.isHighlightable()) {
                add(new HistoryEntry(chartEntry));
            }
        }
    }

    /**
     * Each item has a fixed 80x15 preferred size, with the colour sample on the west side and the
     * name on the east side.
     */
    private class HistoryEntry extends JComponent {

        public HistoryEntry(ChartEntry target) {
            setLayout(new BorderLayout());
            setPreferredSize(new Dimension(80, 15));

            add(new JLabel(target.getName()), BorderLayout.EAST);
            add(new Token(target.getColor()), BorderLayout.WEST);
        }
    }

    private class Token extends JComponent {

        private final Color color;

        public Token(Color color) {
            this.color = color;
            setPreferredSize(new Dimension(40, 15));
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(color);
            g.drawLine(5, 8, 35, 8);
        }
    }
}
