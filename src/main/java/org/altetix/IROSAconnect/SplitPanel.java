/*
 * Section panel split into three areas: a left/right pair on top and one panel below. The outer
 * vertical split pane holds the inner left/right pane as its top component and fills this panel in
 * both directions.
 */
package org.altetix.IROSAconnect;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class SplitPanel extends SectionPanel
{
    private JSplitPane sideSplitPane;
    private JSplitPane mainSplitPane;

    public SplitPanel()
    {
        super();

        mainSplitPane = new JSplitPane();
        sideSplitPane = new JSplitPane();
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.setTopComponent(sideSplitPane);

        GroupLayout loadPanelLayout = new GroupLayout(this);
        this.setLayout(loadPanelLayout);
        loadPanelLayout.setHorizontalGroup(
            loadPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainSplitPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 549, Short.MAX_VALUE)
        );
        loadPanelLayout.setVerticalGroup(
            loadPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainSplitPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
        );
    }

    @Override
    public void addPanel(JPanel panel, String position)
    {
        // Positions match case-insensitively, and any other name is ignored without adding the
        // panel. A repeated position replaces the earlier panel.
        if (position.equalsIgnoreCase("left"))
        {
            sideSplitPane.setLeftComponent(panel);
            sideSplitPane.getLeftComponent().setPreferredSize(new Dimension(250, 400));
        }
        else if (position.equalsIgnoreCase("right"))
        {
            sideSplitPane.setRightComponent(panel);
        }
        else if (position.equalsIgnoreCase("bottom"))
        {
            mainSplitPane.setBottomComponent(panel);
            mainSplitPane.getBottomComponent().setPreferredSize(new Dimension(500, 150));
            // A weight of 0.8 gives the top area 80% of any extra height when the split pane
            // resizes, and the bottom the rest.
            mainSplitPane.setResizeWeight(0.8d);
        }
    }
}
