/*
 * Brings the database content up to the newest known version by running, in order, each step
 * listed after the stored version. The constructor fills the shared step list, and doUpdate and
 * isDbUpToDate only read it, so a DbUpdater must be built before either static method is called.
 * doUpdate maps each version string to a private static method by name through reflection. It runs
 * each step in its own transaction and saves the new version in that same transaction. The first
 * step seeds age groups, weapon dummies and target boxes, and the later steps each add one target
 * box.
 */
package org.altetix.irosaConnect.common.util.update;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import lombok.SneakyThrows;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.altetix.IROSAconnect.AppConfig;
import org.altetix.IROSAconnect.HibernateUtil;
import org.altetix.irosaConnect.common.model.AgeGroup;
import org.altetix.irosaConnect.common.model.TargetBox;
import org.altetix.irosaConnect.common.receiver.dummy.IrosaJuniorPlusRifle;
import org.altetix.irosaConnect.common.receiver.dummy.IrosaProFlashCartridge;
import org.altetix.irosaConnect.common.receiver.dummy.IrosaProFlashPistole;
import org.altetix.irosaConnect.common.receiver.dummy.IrosaProFlashRifle;
import org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy;

public class DbUpdater {

    /**
     * Step versions, oldest first, and each entry needs a matching update_ method. The list is
     * static and shared by all instances, so it stays empty until a constructor has run.
     */
    private final static LinkedList versionHistory = new LinkedList();

    public DbUpdater() {
        // Refilled from scratch, so a second DbUpdater does not list each step twice.
        versionHistory.clear();
        versionHistory.add("0.2.0000");
        versionHistory.add("0.2.0001");
        versionHistory.add("0.2.0002");
        versionHistory.add("0.2.0003");
    }

    /**
     * Lets the checked Exception thrown in the catch block leave this method without a throws
     * clause.
     */
    @SneakyThrows
    static public void doUpdate(Version dbversion) {
        // The stored version is the last step applied, so the update starts with the step after it.
        int startIndex = versionHistory.indexOf(dbversion.getDbVersion()) + 1;
        final Logger logger = Logger.getRootLogger();
        if (logger.isEnabledFor(Level.WARN)) {
            logger.warn("Beginne Datenbank update. Aktuelle Version: " + dbversion.getDbVersion());
        }
        // An unknown or null stored version gives index -1 and so starts from the first step: the
        // whole history is applied.
        Session session = null;
        String updateVersion = "";

        try {
            // The iterator starts after the stored version. For "0.2.0001", index 2 runs
            // update_0_2_0002 and update_0_2_0003.
            for (final Iterator it = versionHistory.listIterator(startIndex); it.hasNext();) {
                // Each step gets its own session and transaction. A committed step stays in place
                // when a later one fails, and the stored version then names the last step that
                // succeeded.
                session = HibernateUtil.getSessionFactory().getCurrentSession();
                session.beginTransaction();
                updateVersion = (String) it.next();
                if (logger.isEnabledFor(Level.WARN)) {
                    logger.warn("        Update auf Version: " + updateVersion);
                }
                // each version step is implemented by a private method named update_<version>
                String methodName = "update_" + updateVersion.replaceAll("\\.", "_");
                final Class thisClass = DbUpdater.class;
                // For "0.2.0003" the name is update_0_2_0003. A listed version without such a
                // method throws NoSuchMethodException, which the catch below turns into a failed
                // update, so a new history entry and its method must be added together.
                final Method updateMethod = thisClass.getDeclaredMethod(methodName, Session.class);
                updateMethod.setAccessible(true);
                // The receiver is null because the steps are static. An exception thrown inside a
                // step arrives wrapped in InvocationTargetException and is handled by the catch
                // below.
                updateMethod.invoke(null, session);
                // The version row changes inside the step's transaction, so the step's data and
                // the new version commit or roll back together.
                dbversion.setDbVersion(updateVersion);
                session.update(dbversion);
                session.getTransaction().commit();
                if (logger.isEnabledFor(Level.WARN)) {
                    logger.warn("        Update auf Version " + updateVersion + " erfolgreich.");
                }
            }
        } catch (final Throwable e) {
            // This undoes only the step that failed. Without a session no step has begun.
            if (session != null) {
                session.getTransaction().rollback();
            }
            if (logger.isEnabledFor(Level.ERROR)) {
                logger.warn("        Update auf Version " + updateVersion + " schlug fehl.", e);
            }
            // Callers learn only which version failed, and the cause appears in the log written
            // above.
            throw new Exception("Datenbank-Update auf Version " + updateVersion + " schlug fehl.");
        } finally {
            // Only the session of the last step tried is checked here.
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * True only when the stored version equals the newest history entry, ignoring case, and a null
     * stored version gives false. Throws NoSuchElementException if no DbUpdater has filled the
     * history yet.
     */
    static public boolean isDbUpToDate(Version dbversion) {
        return ((String) versionHistory.getLast()).equalsIgnoreCase(dbversion.getDbVersion());
    }

    /**
     * Seeds base data and can run again over existing rows. Age groups, weapon dummies and target
     * boxes are each saved in full into an empty table, or else only the entries the table does
     * not already contain, as judged by the classes' equals.
     */
    private static void update_0_2_0000(Session session) {
        final Logger logger = Logger.getRootLogger();
        //create groups
        if (logger.isInfoEnabled()) {
            logger.info("create agegroups");
        }

        // Each pair differs only in name and last argument, 0 for the männl. entry and 1 for the
        // weibl. one. The third and fourth arguments form ranges that tile 0 to 9999 without gap
        // or overlap, for example 12 to 14 and then 15 to 16.
        final Vector<AgeGroup> ageGroups = new Vector<AgeGroup>();
        ageGroups.add(new AgeGroup(0, "keine Gruppe männl.", 0, 5, 0));
        ageGroups.add(new AgeGroup(1, "keine Gruppe weibl.", 0, 5, 1));
        ageGroups.add(new AgeGroup(100, "2003 männl.", 6, 6, 0));
        ageGroups.add(new AgeGroup(101, "2003 weibl.", 6, 6, 1));
        ageGroups.add(new AgeGroup(110, "2002 männl.", 7, 7, 0));
        ageGroups.add(new AgeGroup(111, "2002 weibl.", 7, 7, 1));
        ageGroups.add(new AgeGroup(120, "2001 männl.", 8, 8, 0));
        ageGroups.add(new AgeGroup(121, "2001 weibl.", 8, 8, 1));
        ageGroups.add(new AgeGroup(130, "2000 männl.", 9, 9, 0));
        ageGroups.add(new AgeGroup(131, "2000 weibl.", 9, 9, 1));
        ageGroups.add(new AgeGroup(140, "1999 männl.", 10, 10, 0));
        ageGroups.add(new AgeGroup(141, "1999 weibl.", 10, 10, 1));
        ageGroups.add(new AgeGroup(150, "1998 männl.", 11, 11, 0));
        ageGroups.add(new AgeGroup(151, "1998 weibl.", 11, 11, 1));
        ageGroups.add(new AgeGroup(20, "Schüler männl.", 12, 14, 0));
        ageGroups.add(new AgeGroup(21, "Schüler weibl.", 12, 14, 1));
        ageGroups.add(new AgeGroup(30, "Jugend männl.", 15, 16, 0));
        ageGroups.add(new AgeGroup(31, "Jugend weibl.", 15, 16, 1));
        ageGroups.add(new AgeGroup(42, "Junioren B männl.", 17, 18, 0));
        ageGroups.add(new AgeGroup(43, "Junioren B weibl.", 17, 18, 1));
        ageGroups.add(new AgeGroup(40, "Junioren A männl.", 19, 20, 0));
        ageGroups.add(new AgeGroup(41, "Junioren A weibl.", 19, 20, 1));
        ageGroups.add(new AgeGroup(10, "Schützen", 21, 45, 0));
        ageGroups.add(new AgeGroup(11, "Damen", 21, 45, 1));
        ageGroups.add(new AgeGroup(50, "Altersklasse", 46, 55, 0));
        ageGroups.add(new AgeGroup(51, "Damenaltersklasse", 46, 55, 1));
        ageGroups.add(new AgeGroup(60, "Senioren 1 männl.", 56, 65, 0));
        ageGroups.add(new AgeGroup(61, "Senioren 1 weibl.", 56, 65, 1));
        ageGroups.add(new AgeGroup(70, "Senioren 2 männl.", 66, 9999, 0));
        ageGroups.add(new AgeGroup(71, "Senioren 2 weibl.", 66, 9999, 1));

        /*
         * Nimm die gruppen heraus, die schon in der Datenbank bekannt sind.
         */
        if (logger.isInfoEnabled()) {
            logger.info("insert agegroups in DB if not exits");
        }
        final List dbAgeGroups = session.createQuery("from org.altetix.irosaConnect.common.model.AgeGroup").list();
        if (dbAgeGroups.size() <= 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("no agegroups present in DB. Write all agegroups to DB");
            }
            for (final Object ageGroup : ageGroups) {
                session.save(ageGroup);
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("agegroups present in DB. Write new agegroups to DB");
            }
            for (final AgeGroup ageGroup : ageGroups) {
                // dbAgeGroups holds the entities loaded in this session. contains relies on
                // AgeGroup's equals, so a group is skipped only when it equals one already stored.
                if (!dbAgeGroups.contains(ageGroup)) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("add agegroup " + ageGroup.getName() + " to database");
                    }
                    session.save(ageGroup);
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("agegroup " + ageGroup.getName() + " allready present in DB. Skip adding.");
                    }
                }
            }
        }
        //create dummys
        if (logger.isInfoEnabled()) {
            logger.info("Update weaponDummies in DB");
        }
        // Order matters, because the target boxes below pick dummies by index: 0 JuniorPlusRifle,
        // 1 ProFlashPistole, 2 ProFlashCartridge, 3 ProFlashRifle.
        final Vector<WeaponDummy> weaponDummies = new Vector<WeaponDummy>();
        weaponDummies.add(new IrosaJuniorPlusRifle());
        weaponDummies.add(new IrosaProFlashPistole());
        weaponDummies.add(new IrosaProFlashCartridge());
        weaponDummies.add(new IrosaProFlashRifle());

        /*
         * Nimm die dummys heraus, die schon in der Datenbank bekannt sind.
         */
        if (logger.isInfoEnabled()) {
            logger.info("insert weaponDummies in DB if not exits");
        }
        final List dbWeaponDummies = session.createQuery("from org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy").list();
        if (dbWeaponDummies.size() <= 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("no weaponDummmies present in DB. Write all weaponDummmies to DB");
            }
            for (final Object weaponDummy : weaponDummies) {
                session.save(weaponDummy);
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("weaponDummmies present in DB. Write new weaponDummmies to DB");
            }
            for (final WeaponDummy weaponDummy : weaponDummies) {
                if (!dbWeaponDummies.contains(weaponDummy)) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("add weaponDummmy " + weaponDummy.getName() + " to database");
                    }
                    session.save(weaponDummy);
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("weaponDummmy " + weaponDummy.getName() + " allready present in DB. Skip adding.");
                    }
                    // The target boxes below are linked to the stored dummy, not to the new copy.
                    weaponDummies.set(weaponDummies.indexOf(weaponDummy), (WeaponDummy) dbWeaponDummies.get(dbWeaponDummies.indexOf(weaponDummy)));
                }
            }
        }

        // create txdb
        final Vector<TargetBox> targetBoxes = new Vector<TargetBox>();
        // Both JUNIORplus boxes share dummy 0, the Pistole box gets dummies 2 and 1, and the
        // Gewehr box gets dummy 3.
        targetBoxes.add(new TargetBox("IROSA JUNIORplus", "org.altetix.irosaConnect.common.receiver.IrosaJuniorPlusReceiver", "org.altetix.irosaConnect.common.receiver.target.IrosaJuniorPlusTarget"));
        targetBoxes.get(0).addDummy(weaponDummies.get(0));
        targetBoxes.add(new TargetBox("IROSA JUNIORplus Biathlon", "org.altetix.irosaConnect.common.receiver.IrosaJuniorPlusReceiver", "org.altetix.irosaConnect.common.receiver.target.IrosaJuniorPlusBiathlonTarget"));
        targetBoxes.get(1).addDummy(weaponDummies.get(0));
        targetBoxes.add(new TargetBox("IROSA PROflash Pistole", "org.altetix.irosaConnect.common.receiver.IrosaProFlashPistoleReceiver", "org.altetix.irosaConnect.common.receiver.target.IrosaProFlashPistoleTarget"));
        targetBoxes.get(2).addDummy(weaponDummies.get(2));
        targetBoxes.get(2).addDummy(weaponDummies.get(1));
        targetBoxes.add(new TargetBox("IROSA PROflash Gewehr", "org.altetix.irosaConnect.common.receiver.IrosaProFlashPistoleReceiver", "org.altetix.irosaConnect.common.receiver.target.IrosaProFlashRifleTarget"));
        targetBoxes.get(3).addDummy(weaponDummies.get(3));
        /*
         * Nimm die TargetBoxes heraus, die schon in der Datenbank bekannt sind.
         */
        final List dbTargetBoxes = session.createQuery("from org.altetix.irosaConnect.common.model.TargetBox").list();
        if (dbTargetBoxes.size() <= 0) {
            for (final Object tx : targetBoxes) {
                session.save(tx);
            }
        } else {
            for (final TargetBox tx : targetBoxes) {
                if (!dbTargetBoxes.contains(tx)) {
                    session.save(tx);
                } else {
                    // A box already stored has only its receiver and target class names refreshed.
                    // Its dummy links stay as they are, and the dummies added to tx are not
                    // applied.
                    final TargetBox dbTargetBox = (TargetBox) dbTargetBoxes.get(dbTargetBoxes.indexOf(tx));
                    dbTargetBox.setReceiverClass(tx.getReceiverClass());
                    dbTargetBox.setTargetClass(tx.getTargetClass());
                    session.update(dbTargetBox);
                }
            }
        }
    }

    /**
     * Only when app.typ equals "altetix" ignoring case. For any other app type the step does
     * nothing, yet the version still advances.
     */
    private static void update_0_2_0001(Session session) throws Exception {
        //für diesen App-Typ einen eigenen TXDB anlegen
        if (AppConfig.getProperty("app.typ").equalsIgnoreCase("altetix")) {
            final List dbWeaponDummies = session.createQuery("from org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy where weaponDummyType='proFlashPistole'").list();
            // Needs exactly one proFlashPistole dummy. None or several make the step throw, so its
            // transaction rolls back and the update stops at this version.
            if (dbWeaponDummies.size() == 1) {
                //Es gibt nur einen IROSA PROflash Pistole
                final WeaponDummy weaponDummy = (WeaponDummy) dbWeaponDummies.get(0);
                final TargetBox targetBox = new TargetBox("IROSA PROflash Pentathlon", "org.altetix.irosaConnect.common.receiver.IrosaProFlashPistoleReceiver", "org.altetix.irosaConnect.common.receiver.target.IrosaProFlashPentathlonTarget");
                targetBox.addDummy(weaponDummy);
                session.save(targetBox);
            } else {
                throw new Exception("IROSA PROflash Pistol not present");
            }
        }
    }

    /**
     * Same check and rule as update_0_2_0001, but this step adds a test target box for the single
     * proFlashPistole dummy. For other app types nothing is added, yet the version still advances.
     */
    private static void update_0_2_0002(Session session) throws Exception {
        //für diesen App-Typ einen eigenen TXDB anlegen
        if (AppConfig.getProperty("app.typ").equalsIgnoreCase("altetix")) {
            final List dbWeaponDummies = session.createQuery("from org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy where weaponDummyType='proFlashPistole'").list();
            if (dbWeaponDummies.size() == 1) {
                //Es gibt nur einen IROSA PROflash Pistole
                final WeaponDummy weaponDummy = (WeaponDummy) dbWeaponDummies.get(0);
                final TargetBox targetBox = new TargetBox("IROSA PROflash Test", "org.altetix.irosaConnect.common.receiver.IrosaProFlashPistoleReceiver", "org.altetix.irosaConnect.common.receiver.target.IrosaProFlashPistolTestTarget");
                targetBox.addDummy(weaponDummy);
                session.save(targetBox);
            } else {
                throw new Exception("IROSA PROflash Pistol not present");
            }
        }
    }

    /**
     * Unlike the two steps before it, this one runs for every app type. It needs exactly one
     * proFlashRifle dummy and throws otherwise, so the step rolls back.
     */
    private static void update_0_2_0003(Session session) throws Exception {
        //neue Zielvorlage für Biathlon
        final List dbWeaponDummies = session.createQuery("from org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy where weaponDummyType='proFlashRifle'").list();
        if (dbWeaponDummies.size() == 1) {
            //Es gibt nur einen IROSA PROflash Rifle
            final WeaponDummy weaponDummy = (WeaponDummy) dbWeaponDummies.get(0);
            final TargetBox targetBox = new TargetBox("IROSA PROflash Biathlon", "org.altetix.irosaConnect.common.receiver.IrosaProFlashPistoleReceiver", "org.altetix.irosaConnect.common.receiver.target.IrosaProFlashBiathlonTarget");
            targetBox.addDummy(weaponDummy);
            session.save(targetBox);
        } else {
            throw new Exception("IROSA PROflash rifle not present");
        }
    }
}
