/*
 * Extends the common session state with the settings of a heat: a round count, final-shooting
 * options, single or team counting, time and test-shot limits for the normal and final parts, and
 * two more flags. Every field is a plain value with a getter and setter. None of the setters
 * checks its value or ties one setting to another, so callers must keep them consistent.
 */
package org.altetix.irosaConnect.common.model.heatStatus;

import java.util.GregorianCalendar;

import org.altetix.irosaConnect.common.model.AgeGroup;
import org.altetix.irosaConnect.common.model.TargetBox;
import org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy;

/**
 * A Heat
 *
 */
public class HeatStatus extends AbstractHeatStatus {
	/**
	 * Builds an instance with only the empty result set from the superclass; all heat settings
	 * start at 0 or false.
	 */
	private HeatStatus() {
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
	public HeatStatus(	String name,
						String place,
						GregorianCalendar gameDate,
						AgeGroup ageGroup,
						TargetBox targetBox,
						WeaponDummy dummy,
						String rules) {
		// Arguments are passed on in the superclass order (dummy, targetBox, rules, name, place,
		// gameDate), which differs from this constructor's own order; the heat settings below keep
		// their defaults until set.
		super(dummy,targetBox,rules,name,place,gameDate);
	}

	/**
	 * amount of ten rounds
	 */
	private int numberOfTenRounds;

	/**
	 * is this a final heat?
	 */
	private boolean finalShooting;

	/**
	 * if finalShooting == true
	 */
    private int numberOfFinalShooter;


    /**
     * Single and team counting are two separate flags, so both, either or neither may be set; this
     * class does not make them exclusive.
     */
    private boolean singleCounting;
    private boolean teamCounting;

    /**
     * if teamCounting == true
     */
    private int numberOfTeamMembers;

	/**
	 * time limits and test shots
	 */
	private int maxTime;
	/**
	 * These two are stored as given, with no range check in this class.
	 */
	private int maxTestShots;
	private int maxTestTime;

	/**
	 * time limits and test shots for the final
	 */
	private int maxTimeFinal;
	/**
	 * Counterparts of the three limits above, used for the final; they are kept separately, so a
	 * final can have its own values.
	 */
	private int maxTestShotsFinal;
	private int maxTestTimeFinal;


	/**
	 * delete rings?
	 */
	private boolean deleteRings;


    /**
     * is a final shooting started
     */
    private boolean finalShootingStarted;


    public int getNumberOfTenRounds() {
		return numberOfTenRounds;
	}
	public void setNumberOfTenRounds(int numberOfTenRounds) {
		this.numberOfTenRounds = numberOfTenRounds;
	}

	public boolean isFinalShooting() {
		return finalShooting;
	}
	public void setFinalShooting(boolean finalShooting) {
		this.finalShooting = finalShooting;
	}

	public int getNumberOfFinalShooter() {
		return numberOfFinalShooter;
	}
	public void setNumberOfFinalShooter(int numberOfFinalShooter) {
		this.numberOfFinalShooter = numberOfFinalShooter;
	}

	public boolean isSingleCounting() {
		return singleCounting;
	}
	public void setSingleCounting(boolean singleCounting) {
		this.singleCounting = singleCounting;
	}

	public boolean isTeamCounting() {
		return teamCounting;
	}
	public void setTeamCounting(boolean teamCounting) {
		this.teamCounting = teamCounting;
	}

	public int getNumberOfTeamMembers() {
		return numberOfTeamMembers;
	}
	public void setNumberOfTeamMembers(int numberOfTeamMembers) {
		this.numberOfTeamMembers = numberOfTeamMembers;
	}

	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}
	public void setMaxTestShots(int maxTestShots) {
		this.maxTestShots = maxTestShots;
	}
	public void setMaxTestTime(int maxTestTime) {
		this.maxTestTime = maxTestTime;
	}
	public void setMaxTimeFinal(int maxTimeFinal) {
		this.maxTimeFinal = maxTimeFinal;
	}
	public void setMaxTestShotsFinal(int maxTestShotsFinal) {
		this.maxTestShotsFinal = maxTestShotsFinal;
	}
	public void setMaxTestTimeFinal(int maxTestTimeFinal) {
		this.maxTestTimeFinal = maxTestTimeFinal;
	}
	public void setDeleteRings(boolean deleteRings) {
		this.deleteRings = deleteRings;
	}
	public int getMaxTime() {
		return maxTime;
	}
	public int getMaxTestShots() {
		return maxTestShots;
	}
	public int getMaxTestTime() {
		return maxTestTime;
	}
	public int getMaxTimeFinal() {
		return maxTimeFinal;
	}
	public int getMaxTestShotsFinal() {
		return maxTestShotsFinal;
	}
	public int getMaxTestTimeFinal() {
		return maxTestTimeFinal;
	}
	public boolean isDeleteRings() {
		return deleteRings;
	}
    /**
     * Stored independently of finalShooting; setting one does not change the other.
     */
    public boolean isFinalShootingStarted() {
        return finalShootingStarted;
    }

    public void setFinalShootingStarted(boolean finalShootingStarted) {
        this.finalShootingStarted = finalShootingStarted;
    }
}
