package org.altetix.IROSAconnect;

import java.io.File;

import org.hibernate.classic.Session;

/**
 * Test helper: the database of a test class starts empty, and units of work run in their own
 * transaction.
 */
public final class TestDb {

    /** Deletes the database files; to be called before the SessionFactory is built. */
    public static void fresh() {
        delete(new File("db"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Opens a transaction on the current session. */
    public static Session begin() {
        Session session = HibernateUtil.getSessionFactory().getCurrentSession();
        session.beginTransaction();
        return session;
    }

    /** Runs a query with its positional parameters in its own transaction and returns the number of rows. */
    public static int count(String hql, Object... values) {
        Session session = begin();
        org.hibernate.Query query = session.createQuery(hql);
        for (int i = 0; i < values.length; i++) {
            query.setParameter(i, values[i]);
        }
        int n = query.list().size();
        session.getTransaction().commit();
        return n;
    }
}
