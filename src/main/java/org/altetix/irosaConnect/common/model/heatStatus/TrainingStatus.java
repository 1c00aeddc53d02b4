package org.altetix.irosaConnect.common.model.heatStatus;

import java.util.GregorianCalendar;

import org.altetix.irosaConnect.common.model.TargetBox;
import org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy;

/**
 * a Training for one person
 *
 */
public class TrainingStatus extends AbstractHeatStatus {
	/**
	 * Private, so a training can only be built through the full constructor. Nothing is added to
	 * the base class.
	 */
	private TrainingStatus() {
		super();
	}

	/**
	 * @param dummy
	 * @param targetBox
	 * @param rules
	 * @param name
	 * @param place
	 * @param gameDate
	 */
	public TrainingStatus(	WeaponDummy dummy,
                              TargetBox targetBox,
                              String rules,
                              String name,
                              String place,
                              GregorianCalendar gameDate) {
		// The arguments are passed in the same order they arrive.
		super(dummy,targetBox,rules,name,place,gameDate);
	}
}
