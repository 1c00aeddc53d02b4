/*
 * Holds the shared state of one shooting session: descriptive data (name, place, game date, rules,
 * game), the target box and weapon dummy in use, a set of shooting results with one marked active,
 * and four status flags. Apart from result removal, equality and hashing, everything here is plain
 * field access. Identity for equals is the name plus the creation time, and the hash comes from
 * the creation time alone, so two equal instances always hash alike.
 */
package org.altetix.irosaConnect.common.model.heatStatus;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.TargetBox;
import org.altetix.irosaConnect.common.model.game.Game;
import org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy;

/**
 * Super class
 *
 */
public abstract class AbstractHeatStatus {
	private long id;
	private String name;
	private String place;
	private GregorianCalendar gameDate;
    private Game game;
    
	/**
	 * Raw set of ShootingResult objects, created empty by both constructors; setShootingResults
	 * can replace it wholesale, after which add and remove work on the new set.
	 */
	private Set shootingResults;
	private ShootingResult activeShootingResult;
	private Calendar createdate;
	private TargetBox targetBox;
    private WeaponDummy dummy;
	private String rules;
	private boolean saved;
	private boolean running;
	private boolean breaked;
	private boolean finished;

	/**
	 * Only creates the empty result set; every other field keeps its default (null, 0 or false),
	 * including createdate.
	 */
	protected AbstractHeatStatus() {
		super();

		shootingResults = new HashSet();
	}

	public AbstractHeatStatus(	WeaponDummy dummy,
								TargetBox targetBox,
                                String rules,
                                String name,
                                String place,
                                GregorianCalendar gameDate) {
		super();

		shootingResults = new HashSet();

		this.dummy = dummy;
		this.targetBox = targetBox;
        this.rules = rules;
        this.name = name;
        this.place = place;
        this.gameDate = gameDate;
		saved = false;
		running = false;
		breaked = false;
		finished = false;

		// Creation time is stamped here, and both equals and hashCode read it, so replacing it
		// through setCreatedate changes the object's identity and hash.
		createdate = new GregorianCalendar();
	}

	public long getId() {
		return id;
	}

	private void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Calendar getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Calendar createdate) {
		this.createdate = createdate;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public Set getShootingResults() {
		return shootingResults;
	}

	public void setShootingResults(Set shootingResults) {
		this.shootingResults = shootingResults;
	}

	public void addShootingResult(ShootingResult result) {
		this.shootingResults.add(result);
	}

	/**
	 * A result's hash changes once it is saved and scored, so it is looked up by walking the set
	 * rather than by its current hash.
	 */
	public void removeShootingResult(ShootingResult result) {
		// The loop does not stop at the first match, so every element equal to the given result is
		// removed; a result not in the set leaves it unchanged.
		for (Iterator it = this.shootingResults.iterator(); it.hasNext();) {
			if (it.next().equals(result)) {
				it.remove();
			}
		}
	}

	public boolean isRunning() {
		return running;
	}
	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isBreaked() {
		return breaked;
	}
	public void setBreaked(boolean breaked) {
		this.breaked = breaked;
	}

	public ShootingResult getActiveShootingResult() {
		return activeShootingResult;
	}
	public void setActiveShootingResult(ShootingResult activeShootingResult) {
		this.activeShootingResult = activeShootingResult;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof AbstractHeatStatus)) {
			return false;
		}
		AbstractHeatStatus rs = (AbstractHeatStatus) object;
		// Equality needs both the same name and the same creation time; place, game date, flags
		// and results are ignored.
		if (!rs.getName().equals(this.getName())) {
			return false;
		}
		if (!rs.getCreatedate().equals(this.getCreatedate())) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Only creation-time fields feed the hash: for day 40, millisecond 250 and second 7 it is
		// (40*29 + 250*17)*7 = (1160 + 4250)*7 = 37870, and any creation time whose second is 0
		// hashes to 0.
		return (getCreatedate().get(Calendar.DAY_OF_YEAR) * 29 + getCreatedate().get(Calendar.MILLISECOND) * 17) * getCreatedate().get(Calendar.SECOND);
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getPlace() {
		return place;
	}

	public GregorianCalendar getGameDate() {
		return gameDate;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setGameDate(GregorianCalendar gameDate) {
		this.gameDate = gameDate;
	}


	public TargetBox getTargetBox() {
		return targetBox;
	}
	/**
	 * Same assignment as setTargetBox; both methods write the single targetBox field.
	 */
	public void setTarget(TargetBox newTarget) {
		this.targetBox = newTarget;
	}
	/**
	 * @return Returns the dummy.
	 */
	public WeaponDummy getDummy() {
		return dummy;
	}
	/**
	 * @param dummy The dummy to set.
	 */
	public void setDummy(WeaponDummy dummy) {
		this.dummy = dummy;
	}

	/**
	 * @return Returns the rules.
	 */
	public String getRules() {
		return rules;
	}
	/**
	 * @param rules The rules to set.
	 */
	public void setRules(String rules) {
		this.rules = rules;
	}

    public void setTargetBox(TargetBox targetBox) {
        this.targetBox = targetBox;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }
}
