/*
 * Builds a read-only summary panel for one heat. The heat's name is a heading, followed by
 * caption/value label pairs for date, place, shots, participants, device, target box, status and
 * mode. The constructor creates the labels and fills each value from the heat status, using the
 * placeholder k.a. when the source is null. It then arranges them with a GroupLayout. Nothing
 * updates the labels later, so a changed heat needs a new panel.
 */
package org.altetix.IROSAconnect;

import java.awt.Font;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;

public final class HeatInfoPanel extends JPanel
{
    private JLabel dateCaptionLabel;
    private JLabel dateLabel;
    private JLabel dummyCaptionLabel;
    private JLabel dummyLabel;
    private JLabel modeCaptionLabel;
    private JLabel modeValueLabel;
    private JLabel nameLabel;
    private JLabel participantsCaptionLabel;
    private JLabel participantsLabel;
    private JLabel placeCaptionLabel;
    private JLabel placeLabel;
    private JLabel targetBoxCaptionLabel;
    private JLabel targetBoxLabel;
    private JLabel shotsCaptionLabel;
    private JLabel shotsLabel;
    private JLabel statusCaptionLabel;
    private JLabel statusLabel;
    private AbstractHeatStatus heatStatus;

    public HeatInfoPanel(AbstractHeatStatus heatStatus)
    {
        super();

        this.heatStatus = heatStatus;

        // Must run before any label is touched, because the label fields are only created there.
        initComponents();

        nameLabel.setFont(new Font("Tahoma", Font.BOLD, 18));

        // The heat status itself must not be null, because every value below is read from it
        // without a check.
        if (this.heatStatus.getName() != null)
        {
            nameLabel.setText(this.heatStatus.getName());
        }
        else
        {
            nameLabel.setText("k.a.");
        }

        dateCaptionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        dateCaptionLabel.setText("Datum:");

        if (this.heatStatus.getGameDate() != null)
        {
            Format formatter = new SimpleDateFormat("dd.MM.yyyy");
            // The calendar's Date is shown as day.month.four-digit year, the same pattern
            // parseDate accepts.
            dateLabel.setText(formatter.format(this.heatStatus.getGameDate().getTime()));
        }
        else
        {
            dateLabel.setText("k.a.");
        }

        placeCaptionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        placeCaptionLabel.setText("Ort:");

        if (this.heatStatus.getPlace() != null)
        {
            placeLabel.setText(this.heatStatus.getPlace());
        }
        else
        {
            placeLabel.setText("k.a.");
        }

        shotsCaptionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        shotsCaptionLabel.setText("Schüsse:");
        // The shot count is not read from the heat; this label is set to the placeholder in every
        // case.
        shotsLabel.setText("k.a.");

        participantsCaptionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        participantsCaptionLabel.setText("Teilnehmer:");

        if (this.heatStatus.getShootingResults() != null)
        {
            // Participants are counted as the number of shooting results. Three results show 3,
            // and a null list shows 0 rather than the placeholder.
            participantsLabel.setText(String.valueOf(this.heatStatus.getShootingResults().size()));
        }
        else
        {
            participantsLabel.setText("0");
        }

        dummyCaptionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        dummyCaptionLabel.setText("Sportgerät:");

        if (this.heatStatus.getDummy() != null)
        {
            // Only the device's name is shown; a device whose name is null leaves this label
            // without text.
            dummyLabel.setText(this.heatStatus.getDummy().getName());
        }
        else
        {
            dummyLabel.setText("k.a.");
        }

        targetBoxCaptionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        // The trailing spaces widen this caption, and with it the horizontal column it shares with
        // the device row.
        targetBoxCaptionLabel.setText("Zielbox:                  ");

        if (this.heatStatus.getTargetBox() != null)
        {
            targetBoxLabel.setText(this.heatStatus.getTargetBox().getTargetName());
        }
        else
        {
            targetBoxLabel.setText("k.a.");
        }

        statusCaptionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        statusCaptionLabel.setText("Status:");

        // Finished is tested first, so a heat that reports both finished and running shows Fertig.
        // A running, unfinished heat shows Unterbrochen, and any other state shows Bereit.
        if (this.heatStatus.isFinished())
        {
            statusLabel.setText("Fertig");
        }
        else if (this.heatStatus.isRunning())
        {
            statusLabel.setText("Unterbrochen");
        }
        else
        {
            statusLabel.setText("Bereit");
        }

        modeCaptionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        modeCaptionLabel.setText("Modus:");

        // Both rules and game must be set before the game's type string is shown; if either is
        // null the placeholder appears.
        if (this.heatStatus.getRules() != null && this.heatStatus.getGame() != null)
        {
            modeValueLabel.setText(this.heatStatus.getGame().getType());
        }
        else
        {
            modeValueLabel.setText("k.a.");
        }

        GroupLayout infoLayout = new GroupLayout(this);
        this.setLayout(infoLayout);
        // Horizontally, the heading sits above four caption/value column pairs: date/place,
        // shots/participants, device/target box and status/mode. They are separated by fixed gaps
        // of 28, 18 and 18 pixels. The shots row has a stretchable gap, so its value is pushed to
        // the right edge of its column's wider row.
        infoLayout.setHorizontalGroup(
            infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(infoLayout.createSequentialGroup()
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(dateCaptionLabel)
                            .addComponent(placeCaptionLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(dateLabel)
                            .addComponent(placeLabel))
                        .addGap(28, 28, 28)
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(infoLayout.createSequentialGroup()
                                .addComponent(shotsCaptionLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(shotsLabel))
                            .addGroup(infoLayout.createSequentialGroup()
                                .addComponent(participantsCaptionLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(participantsLabel)))
                        .addGap(18, 18, 18)
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(infoLayout.createSequentialGroup()
                                .addComponent(dummyCaptionLabel)
                                .addGap(38, 38, 38)
                                .addComponent(dummyLabel))
                            .addGroup(infoLayout.createSequentialGroup()
                                .addComponent(targetBoxCaptionLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(targetBoxLabel)))
                        .addGap(18, 18, 18)
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(infoLayout.createSequentialGroup()
                                .addComponent(statusCaptionLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statusLabel))
                            .addGroup(infoLayout.createSequentialGroup()
                                .addComponent(modeCaptionLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(modeValueLabel))))
                    .addComponent(nameLabel))
                .addContainerGap(82, Short.MAX_VALUE))
        );
        // Rows are decided here, not by the horizontal order. The first baseline row holds date,
        // participants and target box, and the second holds place, shots and device. So
        // participants sit above shots and target box above device, although the horizontal groups
        // list them the other way. Mode and status form a separate bottom-aligned stack with mode
        // on top. The gap under the heading prefers 20 pixels and may grow.
        infoLayout.setVerticalGroup(
            infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(nameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
                .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, infoLayout.createSequentialGroup()
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(dateCaptionLabel)
                            .addComponent(participantsCaptionLabel)
                            .addComponent(dateLabel)
                            .addComponent(participantsLabel)
                            .addComponent(targetBoxCaptionLabel)
                            .addComponent(targetBoxLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(placeCaptionLabel)
                            .addComponent(shotsCaptionLabel)
                            .addComponent(placeLabel)
                            .addComponent(shotsLabel)
                            .addComponent(dummyCaptionLabel)
                            .addComponent(dummyLabel)))
                    .addGroup(GroupLayout.Alignment.TRAILING, infoLayout.createSequentialGroup()
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(modeCaptionLabel)
                            .addComponent(modeValueLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(infoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(statusCaptionLabel)
                            .addComponent(statusLabel))))
                )
        );
    }

    /**
     * Only constructs the label objects; texts, fonts and layout are all applied afterwards by the
     * constructor.
     */
    private void initComponents()
    {
        nameLabel = new JLabel();
        dateCaptionLabel = new JLabel();
        placeCaptionLabel = new JLabel();
        dateLabel = new JLabel();
        placeLabel = new JLabel();
        shotsCaptionLabel = new JLabel();
        shotsLabel = new JLabel();
        participantsCaptionLabel = new JLabel();
        participantsLabel = new JLabel();
        dummyCaptionLabel = new JLabel();
        dummyLabel = new JLabel();
        targetBoxCaptionLabel = new JLabel();
        targetBoxLabel = new JLabel();
        statusCaptionLabel = new JLabel();
        statusLabel = new JLabel();
        modeCaptionLabel = new JLabel();
        modeValueLabel = new JLabel();
    }
}
