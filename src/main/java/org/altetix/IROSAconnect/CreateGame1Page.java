/*
 * Builds the first page of the new-game wizard. It is a white panel where the first heat's name,
 * place, date, age group, target box and sports equipment are entered. The constructor creates all
 * components and fills the age group and target box combos from AppUtils. It then lays them out
 * with a GroupLayout as a title row followed by label and input rows. No method here reads the
 * inputs back, so they are left package-private. The only event the page passes on is a change of
 * the target box selection, which goes to the wizard.
 */
package org.altetix.IROSAconnect;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * <p>Anlegen eines neuen Wettbewerbs, Seite 1.</p>
 * <p>Hier werden die typischen Eckdaten des Durchgangs wie Name, Ort,
 * Datum, Altersklasse, Zielbox, Modus und Sportgerät abgefragt.</p>
 *
 */
public final class CreateGame1Page extends JPanel {
    /**
     * The inputs and a few labels are package-private so other classes in this package can reach
     * them; the remaining labels are private.
     */
    JComboBox ageGroupCombo;
    JLabel ageGroupLabel;
    private JLabel dateLabel;
    JTextField dateField;
    private JLabel modeLabel;
    private JLabel equipmentLabel;
    JComboBox equipmentCombo;
    JLabel titleLabel;
    private JLabel nameLabel;
    JTextField nameField;
    JLabel pageLabel;
    private JLabel placeLabel;
    JTextField placeField;
    JComboBox targetBoxCombo;
    private JLabel targetBoxLabel;
    /**
     * Kept from the constructor; in this class it serves only as the ItemListener of the target
     * box combo.
     */
    private NewGameWizard listener;
    
    
    /**
     * <p>Konstruktor. Bereitet die Seite vor und fügt alle
     * notwendigen Elemente (Beschriftungen, Eingabefelder, etc.) hinzu</p>
     *
     * @param listener Listener der die Ereignisse abarbeiten soll
     */
    public CreateGame1Page(NewGameWizard listener) {
        this.listener = listener;
        
        // Every component is created before any is configured, because the layout below refers to
        // all of them.
        titleLabel = new JLabel();
        pageLabel = new JLabel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        placeLabel = new JLabel();
        placeField = new JTextField();
        dateLabel = new JLabel();
        dateField = new JTextField();
        ageGroupLabel = new JLabel();
        ageGroupCombo = new JComboBox();
        targetBoxLabel = new JLabel();
        targetBoxCombo = new JComboBox();
        modeLabel = new JLabel();
        equipmentLabel = new JLabel();
        equipmentCombo = new JComboBox();

        setBackground(new java.awt.Color(255, 255, 255));
        titleLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        titleLabel.setText("Eigenschaften für den 1. Durchgang:");

        pageLabel.setText("Seite 1");

        nameLabel.setText("Bezeichnung:");

        placeLabel.setText("Ort:");

        dateLabel.setText("Datum:");

        ageGroupLabel.setBackground(new java.awt.Color(255, 255, 255));
        ageGroupLabel.setText("Altersgruppe:");

        // DefaultComboBoxModel keeps the order of the array from AppUtils.getAgeGroups() and
        // preselects its first entry, so the combo starts with a selection unless that array is
        // empty.
        ageGroupCombo.setModel(new DefaultComboBoxModel(AppUtils.getAgeGroups()));

        targetBoxLabel.setBackground(new java.awt.Color(255, 255, 255));
        targetBoxLabel.setText("Zielbox:");

        targetBoxCombo.setModel(new DefaultComboBoxModel(AppUtils.getTargetBoxes()));
        // Each change of selection makes a JComboBox send two item events, DESELECTED for the old
        // entry and SELECTED for the new one, and the wizard receives both. The equipment combo is
        // given no entries in this class.
        targetBoxCombo.addItemListener(listener);

        modeLabel.setBackground(new java.awt.Color(255, 255, 255));
        modeLabel.setText("Modus:");

        equipmentLabel.setBackground(new java.awt.Color(255, 255, 255));
        equipmentLabel.setText("Sportgerät:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Name, date, place and equipment labels form a left column, with the inputs in a second
        // column. Name and place fields prefer 287 pixels and stretch; the date field is fixed at
        // 109 and the equipment combo at 204. Title and page number share the top row with a 122
        // pixel gap, and the target box label starts at the left margin in its own group.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(nameLabel).addComponent(dateLabel).addComponent(placeLabel).addComponent(equipmentLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(targetBoxCombo, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(equipmentCombo, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE).addComponent(dateField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(placeField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE).addComponent(nameField, GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))).addGroup(layout.createSequentialGroup().addComponent(titleLabel).addGap(122, 122, 122).addComponent(pageLabel))).addGap(10, 10, 10)).addGroup(layout.createSequentialGroup().addComponent(targetBoxLabel).addContainerGap()))));
        // Each label sits on the baseline of its input, from top to bottom title, name, place,
        // date, target box and equipment. Gaps of 18 pixels follow the title and the date rows,
        // with 36 pixels below the last row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(titleLabel).addComponent(pageLabel)).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(nameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(placeLabel).addComponent(placeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dateLabel).addComponent(dateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(targetBoxLabel).addComponent(targetBoxCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(equipmentCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(equipmentLabel)).addGap(36, 36, 36)));

    }
}
