package org.altetix.IROSAconnect;

import org.altetix.irosaConnect.common.model.Shooter;

/**
 * helper class. Diese Klasse beinhaltet eine bild-einheit (ein bild-schritt).
 * Aus der bildschritt-zahl wird die Steigung der Gerade berechnet
 */
public final class Line{
    private double slope;
    private double intercept; //schnittpunkt mit der y- achse
    
    public Line(double x, double y, int vd){
        // The slope is the negated step count, so a larger vd gives a steeper falling line.
        slope = -vd;
        
        // The intercept is chosen so the line passes through (x, y). For example, x=2, y=10, vd=3
        // gives slope -3 and intercept 16.
        intercept = y - (slope*x);
    }
    
    /**
     * Wert der geraden an der stelle x
     * @param x abfrage stelle der geraden
     * @return y-wert bei x
     */
    public final double valueAt(double x){
        return x * slope + intercept;
    }
    
    /**
     * Schnittpunkt zweier geraden, mit zufaelligem jitter (der tatsaechliche
     * trefferpunkt liegt wahrscheinlich nicht genau im Schnittpunkt der geraden
     * @param other vergleiche line
     * @return x/y double array
     */
    public final double[] jitteredIntersection(Line other){
        // Lines with equal vd have equal slopes, so the x division gives Infinity or NaN.
        double[] result = new double[2];
        
        //X
        result[0] = (other.intercept - intercept) / (slope-other.slope);
        //Y
        result[1] = this.valueAt(result[0]);

        // Each coordinate is shifted by nextRandom()*1.5. A second draw above 0.5 adds the shift,
        // otherwise it is subtracted.
        double xSign = AppUtils.nextRandom(), ySign = AppUtils.nextRandom();
        double xAdd = AppUtils.nextRandom()*1.5, yAdd = AppUtils.nextRandom()*1.5;
        
        result[0] = xSign > 0.5 ? result[0] + xAdd : result[0] - xAdd;
        result[1] = ySign > 0.5 ? result[1] + yAdd : result[1] - yAdd;
                
        return result;
    }
    
    /**
     * The result is read from the dialog before dispose() is called.
     */
    public static Shooter selectShooter(ShooterDialog dlg) {
        dlg.setVisible(true);
        
        Shooter ret = dlg.result;
        dlg.dispose();
        
        return ret;
    }
    
}
