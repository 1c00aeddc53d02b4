package org.altetix.irosaConnect.common.util.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.altetix.IROSAconnect.TestDb;
import org.hibernate.classic.Session;
import org.junit.BeforeClass;
import org.junit.Test;

public class DbUpdaterTest {

    @BeforeClass
    public static void emptyDatabase() {
        TestDb.fresh();
    }

    @Test
    public void updatesAnEmptyDatabaseOnceAndThenSkips() {
        Session session = TestDb.begin();
        Version version = new Version();
        session.save(version);
        assertFalse(new DbUpdater().isDbUpToDate(version));
        DbUpdater.doUpdate(version);

        assertEquals(30, TestDb.count("from org.altetix.irosaConnect.common.model.AgeGroup"));
        assertEquals(4, TestDb.count("from org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy"));
        // app.typ altetix adds the PROflash Pentathlon and Test boxes
        assertEquals(7, TestDb.count("from org.altetix.irosaConnect.common.model.TargetBox"));

        session = TestDb.begin();
        version = (Version) session.createQuery("from org.altetix.irosaConnect.common.util.update.Version").list().get(0);
        assertEquals("0.2.0003", version.getDbVersion());
        assertTrue(new DbUpdater().isDbUpToDate(version));
        session.getTransaction().commit();
    }
}
