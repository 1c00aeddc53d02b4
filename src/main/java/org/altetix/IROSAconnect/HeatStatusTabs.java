package org.altetix.IROSAconnect;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;

/**
 * Zeigt die Eckdaten eines Durchgangs und darunter seine Wertungen als Reiter. Die Reiter sind
 * ausschließlich {@link ShootingResultPanel}s.
 */
public final class HeatStatusTabs extends JPanel {
    public JTabbedPane tabbedPane;

    public HeatStatusTabs(AbstractHeatStatus heatStatus) {
        super(new BorderLayout());
        tabbedPane = new JTabbedPane();
        add(new HeatInfoPanel(heatStatus), BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
    }
}
