/*
 * Static helpers for the Swing windows: centering a window over its parent, parsing dd.MM.yyyy
 * dates, choosing an age group by birth year and sex, and loading age groups and target boxes
 * through Hibernate. Both lists are loaded into static Vectors on first use, and the same
 * instances are returned afterwards with no reload. Each loader joins the session's active
 * transaction, or else opens its own and commits or rolls it back.
 */
package org.altetix.IROSAconnect;

import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.altetix.irosaConnect.common.model.AgeGroup;
import org.altetix.irosaConnect.common.model.Shooter;

public final class AppUtils
{
    private static Vector<AgeGroup> ageGroupCache;
    private static Vector targetBoxCache;

    public static void centerOnParent(Container component)
    {
        int parentWidth = component.getParent().getWidth();
        int parentHeight = component.getParent().getHeight();
        int parentX = component.getParent().getX();
        int parentY = component.getParent().getY();

        int componentWidth = component.getWidth();
        int componentHeight = component.getHeight();

        // Integer division centres the component: a parent at (100, 50) sized 800x600 and a
        // 200x100 component give (400, 300). Sizes are read as they are now, so the component must
        // already be packed, and the parent must be non-null.
        component.setLocation(parentX + (parentWidth - componentWidth) / 2, parentY + (parentHeight - componentHeight) / 2);
    }

    public static GregorianCalendar parseDate(String str)
    {
        try
        {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            // Strict parsing rejects a date such as 31.02.2004 instead of rolling it into March.
            df.setLenient(false);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(df.parse(str));

            // With the yyyy pattern a short year such as 25.05.04 parses as year 4, so this floor
            // turns it into the format error.
            if (gc.get(Calendar.YEAR) < 1900)
            {
                throw new Exception();
            }

            return gc;
        }
        catch (Exception ex)
        {
            // Every failure ends here, a null or unparsable string included. sneakyThrow throws
            // the exception itself, so the outer throw only satisfies the compiler.
            throw sneakyThrow(new SettingsException("<html>Das Datum hat kein korrektes Format.<br><br>Bitte geben Sie das Datum im folgenden Format ein:<br>25.05.2004"));
        }
    }

    public static AgeGroup getAgeGroup(Shooter shooter)
    {
        if (shooter.isFemale())
        {
            return findAgeGroup(shooter.getBirthdate(), 1);
        }
        else
        {
            return findAgeGroup(shooter.getBirthdate(), 0);
        }
    }

    public static AgeGroup findAgeGroup(GregorianCalendar birthdate, int sex)
    {
        int yearBirth = birthdate.get(Calendar.YEAR);
        int yearNow = (new GregorianCalendar()).get(Calendar.YEAR);
        // Only calendar years are subtracted, so day and month are ignored: someone born in
        // December counts one year older from January.
        int age = yearNow - yearBirth;

        for (AgeGroup group : (Vector<AgeGroup>) getAgeGroups())
        {
            // Bounds are inclusive and the first match in query order wins. Null means no group
            // covers this age and sex.
            if (group.getStartAge() <= age && group.getEndAge() >= age && group.getSex() == sex)
            {
                return group;
            }
        }

        return null;
    }

    public static Vector getAgeGroups()
    {
        if (ageGroupCache == null)
        {
            ageGroupCache = new Vector<AgeGroup>();

            Session s = HibernateUtil.getSessionFactory().getCurrentSession();

            boolean ownTA = false;

            if (!s.getTransaction().isActive())
            {
                ownTA = true;

                // Only a transaction begun here is committed or rolled back below. An already
                // active one is left to whoever began it.
                s.beginTransaction();
            }

            try
            {
                Iterator it = s.createQuery("from org.altetix.irosaConnect.common.model.AgeGroup").list().iterator();

                while (it.hasNext())
                {
                    ageGroupCache.add((AgeGroup) it.next());
                }
            }
            catch (RuntimeException e)
            {
                // Nothing is cached after a failed query, so the next call asks again.
                ageGroupCache = null;
                if (ownTA)
                {
                    s.getTransaction().rollback();
                }
                throw e;
            }

            if (ownTA)
            {
                s.getTransaction().commit();
            }
        }

        // Every caller gets the same shared Vector, so changes to it are seen by all later
        // callers.
        return ageGroupCache;
    }

    // Time-seeded pseudo random value in [0, 1)
    static double nextRandom()
    {
        double modulus = Math.pow(2, 48);
        double time = System.currentTimeMillis();
        double next = (time * 252149003917.0 + 11) % (modulus);

        return next / modulus;
    }

    public static Vector getTargetBoxes()
    {
        if (targetBoxCache == null)
        {
            Session s = HibernateUtil.getSessionFactory().getCurrentSession();

            boolean ownTA = false;

            if (!s.getTransaction().isActive())
            {
                s.beginTransaction();

                ownTA = true;
            }

            Query q = s.createQuery("from org.altetix.irosaConnect.common.model.TargetBox");

            targetBoxCache = new Vector();

            try
            {
                Iterator i = q.list().iterator();

                while (i.hasNext())
                {
                    targetBoxCache.add(i.next());
                }
            }
            catch (RuntimeException e)
            {
                // Nothing is cached after a failed query, so the next call asks again.
                targetBoxCache = null;
                if (ownTA)
                {
                    s.getTransaction().rollback();
                }
                throw e;
            }

            if (ownTA)
            {
                s.getTransaction().commit();
            }
        }

        return targetBoxCache;
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
