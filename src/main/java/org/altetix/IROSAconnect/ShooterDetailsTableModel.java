package org.altetix.IROSAconnect;

import java.util.Calendar;

import org.altetix.irosaConnect.common.model.Shooter;

/**
 * TableModel listing shooters with name, club, year of birth, age group
 * and sex.<br><br>
 *
 */
public final class ShooterDetailsTableModel extends ShooterTableModel {

   /**
    * Creates a new instance of <code>ShooterDetailsTableModel</code>.
    *
    */
   public ShooterDetailsTableModel() {

       // call the mother
       super(new String[] { "Name", "Verein", "Jahrgang", "Altersklasse",
               "m/w" });
   }

   /**
    * Returns the value at the specified column in the specified row.
    *
    * @param rowIndex    the row index of the cell whose value is to be
    *                    looked up.
    * @param columnIndex the column index of the cell whose value is to be
    *                    looked up.
    *
    * @return the value of the specified cell.
    */
   @Override
public final Object getValueAt(final int rowIndex, final int columnIndex) {

       // get the shooter
       final Shooter shooter = super.getShooter(rowIndex);

       // dispatch the call and return the necessary result
       switch (columnIndex) {

       // The column indices follow the header array passed to the superclass: 0 name, 1 club, 2
       // birth year, 3 age group, 4 sex.
       case 0 :

           return shooter.getFullName();

       case 1 :

           return shooter.getClub().getName();

       case 2 :

           // The year is autoboxed to an Integer.
           return shooter.getBirthdate().get(Calendar.YEAR);
           
       case 3:
       	   	return AppUtils.getAgeGroup(shooter);

       case 4 :

           // Any shooter who is not female is shown as "m".
           if (shooter.isFemale()) {
               return "w";
           } else {
               return "m";
           }
       default :
           // Indices outside 0..4 give a placeholder instead of throwing.
           return "???";

       }
   }
}
