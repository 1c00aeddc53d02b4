/*
 * Builds one Hibernate SessionFactory when the class is first initialized, using
 * Configuration.configure(), and hands the same instance to every caller. The build time is logged
 * at debug level. Any failure is printed and rethrown as ExceptionInInitializerError, so the class
 * cannot be used afterwards.
 */
package org.altetix.IROSAconnect;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public final class HibernateUtil {
    private static final SessionFactory sessionFactory;

    static {
        try {
            long t1 = System.currentTimeMillis();
            if (Logger.getRootLogger().isDebugEnabled()) {
                Logger.getRootLogger()
                        .debug("Start creating Hibernate SessionFactory");
            }
            sessionFactory = new Configuration().configure()
                    .buildSessionFactory();
            if (Logger.getRootLogger().isDebugEnabled()) {
                final long t2 = System.currentTimeMillis();
                // Integer division truncates to whole seconds: 1999 ms are logged as 1s, anything
                // under 1000 ms as 0s.
                Logger.getRootLogger().debug("Finish Hibernate SessionFactory in " + (t2-t1) / 1000 + "s");
            }
        } catch (final Throwable ex) {
            // Report the failure to the system error stream and abort
            // class initialization.
            System.err.println("Initial SessionFactory creation failed." + ex);
            throw new ExceptionInInitializerError(ex);
        }
    }

    public static SessionFactory getSessionFactory() {
        return sessionFactory;
    }

}
