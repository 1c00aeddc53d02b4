package org.altetix.IROSAconnect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.altetix.irosaConnect.common.model.Shooter;

// just like ShooterTableModel, but we can store a check value for every shooter
public final class CheckedShooterTableModel extends ShooterTableModel
{
	// setup checked shooters linked to the shooter object
	public HashMap checkedShooters = new HashMap();
	
	
	// the constructor calls the super constructor but provides the different columns
	public CheckedShooterTableModel()
	{
		super(new String[]{"Name", "Verein", "Altersklasse", "i.M."});	
	}
	
	
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex)
	{
		Shooter shooter = super.getShooter(rowIndex);
		
		switch(columnIndex)
		{
			case 0: return shooter.getFullName();
			case 1: return shooter.getClub().getName();
			case 2: return AppUtils.getAgeGroup(shooter);
			case 3: 
			{
				// Every row is expected to have an entry in checkedShooters, because addShooter
				// and setChecked always put one before the row is added.
				if ((Boolean) checkedShooters.get(shooter) == true)
					return "x";
				else
					return "";
			}
			default : return "???";
		}
	}
	
	
	/**
	 * This calls super.addShooter rather than addShooter, because the override below calls back
	 * into setChecked and the two would recurse.
	 */
	public final void setChecked(Shooter shooter, boolean checked)
	{
		// mark the shooter as checked 
		checkedShooters.put(shooter, new Boolean(checked));
		// if the shooter is not in the list add him (refresh display)
		if (!super.rows.contains(shooter))
			super.addShooter(shooter);
	}

	
	@Override
	public final void addShooter(Shooter shooter)
	{
		// shooters which are just added to the list are by default unchecked
		setChecked(shooter, false);
	}


	/**
	 * This drops every shooter whose flag is true, both from the rows and from the map.
	 */
	public final void removeCheckedRows()
	{
		Vector deleteTheseRows = new Vector();
		
		// find all checked rows
		for (Iterator i = checkedShooters.keySet().iterator(); i.hasNext(); )
		{
			Shooter currentShooter = (Shooter) i.next();
			
			if ((Boolean) checkedShooters.get(currentShooter) == true)
			{
				// super.removeShooter is used here because this class's removeShooter would also
				// remove from the map while its key set is being iterated.
				super.removeShooter(currentShooter);
				// remember for removal from the map after iterating
				deleteTheseRows.add(currentShooter);
			}
		}
		
		// Removal is done in a second pass, because changing the map inside the keySet loop would
		// throw ConcurrentModificationException.
		Iterator i = deleteTheseRows.iterator();
		
		// remove all links to the checked shooters
	 	while (i.hasNext())
			checkedShooters.remove(i.next());
	}
	
	
	@Override
	public final void removeShooter(Shooter shooter)
	{
		// remove checked attribute
		checkedShooters.remove(shooter);
		// inherited -> remove row
		super.removeShooter(shooter);
	}
	
}
