package org.altetix.IROSAconnect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.altetix.irosaConnect.common.receiver.target.Target;

/**
 * <p>ResultPrintable gestaltet einen Schützendruck. Dabei wird der Schütze
 * inklusive seiner Schussdaten, sowie das Zielbild von Final- und
 * Rundenschüssen dargestellt. Einzige Daten werden über das Ergebnis
 * bereitgestellt</p>
 *
 */
public final class ResultPrintable implements ImageObserver, Printable {
    private ShootingResult  result;
    private AbstractHeatStatus heatStatus;
    private Target target;
    /**
     * This maps a page index to the first table row printed on that page. Page 0 starts at row 0,
     * and each print call stores the start row of the next page.
     */
    private Hashtable pageStartRows;
    private JTable table;
    private MediaTracker mediaTracker;
    private boolean loadFailed;
    private Image logo;
    private Image boxImage;
    private Dimension boxSize;
    private Dimension boxLocation;
    
    /**
     * These record the number of pages known to exist so far and whether the table has reached its
     * end. Together they decide when print returns NO_SUCH_PAGE.
     */
    private int pagesPrinted=1;
    private boolean printingDone=false;

    
    /**
     * <p>Konstruktor. Bereitet die notwendigen Komponenten auf.
     * Die Ringscheibe wird basierend auf der im Wettbewerb
     * gewählten Zielbox gewählt. Zuzudem werden alle Schüsse in
     * einer Tabelle zusammengefasst.</p>
     * 
     * @param result zu druckendes Ergebnisobjekt
     */
    public ResultPrintable(ShootingResult result) {
        this.result=result;

        heatStatus=this.result.getHeatStatus();
        
        String targetClass=heatStatus.getTargetBox().getTargetClass();
        try {
            // The target class name comes from the chosen target box. If that class cannot be
            // instantiated, target stays null, a warning is logged and the target is not printed.
            target = (Target)Class.forName(targetClass).newInstance();
        } catch (Exception e) {
            if(Logger.getRootLogger().isDebugEnabled()) {
                Logger.getRootLogger().debug("Can't create Target object over reflection",e);
            }
            Logger.getRootLogger().warn("Can't paint target");
        }

        pageStartRows=new Hashtable();
        pageStartRows.put(new Integer(0),new Integer(0));

        logo=Toolkit.getDefaultToolkit().getImage(getClass().getResource("/img/IROSA-Logo.gif"));
        
        // Lade das Bild des Gewehr bzw. der Pistole
        if (heatStatus.getDummy().getName().equalsIgnoreCase("IROSA JUNIORplus")) {
            // The "IROSA JUNIORplus" dummy uses the rifle image. Every other dummy gets the pistol
            // image, with its own size and position.
            boxImage=Toolkit.getDefaultToolkit().getImage(getClass().getResource("/img/gewehrBox.gif"));
            boxSize=new Dimension(220,90);
            boxLocation=new Dimension(310,70);
        } else {
            boxImage=Toolkit.getDefaultToolkit().getImage(getClass().getResource("/img/pistoleBox.gif"));
            boxSize=new Dimension(188,140);
            boxLocation=new Dimension(370,50);
        }

        // lade die Bilder via MediaTracker
        mediaTracker = new MediaTracker(new Panel());
        // Waiting on both images means drawImage in print paints them completely rather than
        // partly loaded. MediaTracker requires a component, which is why a new Panel is created.
        mediaTracker.addImage(logo,0);
        mediaTracker.addImage(boxImage,1);
        try {
            mediaTracker.waitForAll();
            loadFailed=false;
        } catch (Exception e) {
            // An interruption while waiting is recorded in loadFailed, and imageUpdate returns
            // that value.
            loadFailed=true;
            e.printStackTrace();
        }                    

        
        table=new JTable();
        // The columns are the series number, the type, ten shot values, the average and the sum.
        DefaultTableModel model = new DefaultTableModel(new String[] {"Serie","Typ","1.","2.","3.","4.","5.","6.","7.","8.","9.","10.","Avg.","Summe"},0);

        // Erzeugen der Tabellendaten
        int sNumber=1;
        double avg=0.0d;
        int shotsInSerie=0;
        int sCount=this.result.getShotSerials().size();
        
        // Each series becomes one row, numbered from 1.
        for (int i=0; i<sCount;i++) {
            AbstractShotSerial as=result.getShotSerials().get(i);
            DecimalFormat formatterRing=new DecimalFormat("0.0");
            DecimalFormat formatterAvg=new DecimalFormat("0.00");
            
            double ringSum=0.0d;
            shotsInSerie=0;
            Object[] zeile=new Object[14];
            int zNumber=0;
            zeile[zNumber++]=sNumber++;
            zeile[zNumber++]=as.getCountType()==AbstractShotSerial.FINALE?"Final":"Runden";
            // At most ten shots per series are listed. Missing shots leave empty cells, and shots
            // beyond the tenth are not shown.
            for (int j=0; j<10;j++) {
                double ringValue=0.0d;
                try {
                    Shot shot=as.getShots().get(j);
                    // FINALE uses final rings and ROUND uses round rings. Any other type
                    // adds 0.0 but still counts as a shot for the average.
                    if (as.getCountType()==AbstractShotSerial.FINALE) {
                        ringValue=shot.getRingFinal();
                    } else 
                    if (as.getCountType()==AbstractShotSerial.ROUND){
                        ringValue=shot.getRingRound();
                    }
                    ringSum+=ringValue;
                    shotsInSerie++;
                    zeile[zNumber++]=formatterRing.format(ringValue);
                } catch (IndexOutOfBoundsException e) {
                    zeile[zNumber++]="";
                }
            }
            // For example, shots of 10.2, 9.8 and 10.0 give a sum of 30.0 and an average of 10.00.
            // An empty series shows 0.00. The decimal separator follows the default locale.
            avg=shotsInSerie==0?0:(ringSum/shotsInSerie);
            
            zeile[zNumber++]=formatterAvg.format(avg);
            zeile[zNumber]=formatterRing.format(ringSum);
            model.addRow(zeile);
        }
        table.setModel(model);
    }
    
    
    /**
     * <p>print wird nacheinander für jede Seite aufgerufen und führt
     * das Zeichnen der Seite durch.</p>
     * 
     * <p>Das Zeichnen der Dartscheibe erfolgt über das Zielscheibenobjekt
     * mittels paintRings() und paintShots(). Die Tabellendarstellung
     * der Schützenschüsse erfolgt über TablePrinter.printTable().</p>
     *
     * @param g graphics Class - Zeichenkontext
     * @param format PageFormat Class - das Seitenformat
     * @param pageIndex Seitenindex, beginnend mit Null
     * @return int Integer - Pageexists oder NoSuchPage
     */
    public final int print(Graphics g, PageFormat format, int pageIndex) {
        // da wir die Seite individuell darstellen, müssen wir NoSuchPage
        // selbst ausgeben
        if (printingDone && pageIndex>=pagesPrinted) return NO_SUCH_PAGE;
        
        // The imageable size is rounded to whole points. It sets the right end of the rules and
        // the width of the table.
        Dimension res=new Dimension((int)Math.round(format.getImageableWidth()),(int)Math.round(format.getImageableHeight()));
        g.drawImage(logo,82,50,200,75,this);
        g.drawImage(boxImage,boxLocation.width,boxLocation.height,boxSize.width,boxSize.height,this);
        g.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 25));
        g.drawString(heatStatus.getName(),80,145);
        g.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
        String datum="";
        if (result.getHeatStatus().getGameDate()!=null) {
            SimpleDateFormat f=new SimpleDateFormat("dd.MM.yyyy");
            datum=f.format(result.getHeatStatus().getGameDate().getTime());
        }
        g.drawString(heatStatus.getTargetBox().getTargetName(),80,160);
        // Every page repeats this header: logo, box image, heat name, target name, date and page
        // number. The date stays empty when none is set.
        g.drawString(datum+" - Seite "+(pageIndex+1),80,175);
        
        Graphics2D g2=(Graphics2D)g;
        g2.setStroke(new BasicStroke(1));
        g.drawLine(80,200,res.width-50,200);

        // Fonts setzen
        Font font=new Font("Tahoma",Font.PLAIN,10);
        Font bold=new Font("Tahoma",Font.BOLD,10);
        
        // These are the alignment codes passed to TablePrinter, one per table column: 2 for the
        // average and sum columns, 0 for all others.
        int[] align=new int[14];
        
        for (int i=0; i<align.length;i++) {
            align[i]=0;
        }
        
        align[12]=2;
        align[13]=2;

        int nextRow;
        
        // Page 0 holds the shooter details, the qualification summary and the target, and its
        // table starts at y 500 with height 300. Later pages show only ID and name, so their table
        // starts at y 280 with height 520.
        if (pageIndex==0) {
            // Daten des Schützen drucken 
            // alles was da ist, bis an den Rand
            g.setFont(bold);            
            g.drawString("ID:",80,220);
            g.drawString("Name:",80,240);
            g.drawString("Geschlecht:",80,260);
            g.drawString("Club:",80,280);
            g.drawString("Altersgruppe:",80,300);
            
            // Zusammenfassung Qualifikation
            g.drawString("Ges. Schüsse:",80,330);
            g.drawString("Ges. Avg.:",80,350);
            g.drawString("Ges. Ringe:",80,370);
            
            // Daten drücken
            g.setFont(font);
            
            String shooterID="";
            String num=result.getShooter().getClub().getNumber();
            // The ID joins the club number and the shooter number with "-". For example, "12" and
            // "7" give "12-7". A null part is left out.
            shooterID+=num!=null?num+"-":"";
            num=result.getShooter().getNumber();
            shooterID+=num!=null?num:"";
            g.drawString(shooterID,180,220);
            
            String shooterName="";
            String lastname=result.getSaveShooterLastname();
            // The name is built as "Lastname, Firstname", and a null part is left out.
            shooterName+=lastname!=null?lastname+", ":"";
            String firstname=result.getSaveShooterFirstname();
            shooterName+=firstname!=null?firstname:"";
            g.drawString(shooterName,180,240);
            
            g.drawString(result.getShooter().isFemale()?"weiblich":"männlich",180,260);
            g.drawString(result.getSaveShooterClubName()!=null?result.getSaveShooterClubName():"",180,280);
            g.drawString(result.getSaveShooterAgeGroupName()!=null?result.getSaveShooterAgeGroupName():"",180,300);

            g.drawString(String.valueOf(result.getNumberOfShotsQuali()),180,330);

            // The average is 0.00 when there are no qualification shots, which avoids dividing by
            // zero.
            double avg=result.getNumberOfShotsQuali()==0?0.0d:result.getSumQuali()/result.getNumberOfShotsQuali();
            DecimalFormat dfAvg=new DecimalFormat("0.00");
            g.drawString(dfAvg.format(avg),180,350);

            DecimalFormat dfRing=new DecimalFormat("0.0");
            g.drawString(dfRing.format(result.getSumQuali()),180,370);
            
            // Without a target object the page is printed without the target.
            if (target!=null) {
                Dimension targetPanelSize=new Dimension(250,250);
                // The 250 by 250 target is placed 300 points left of the right end of the imageable
                // width.
                target.offsetX=res.width-300;
                target.offsetY=210;
 
                // alle Schüsse aller Serien sammeln
                Vector alleSchuesse=new Vector();

                Iterator iter=result.getShotSerials().iterator();
                while (iter.hasNext()) {
                    AbstractShotSerial shotSerial=(AbstractShotSerial)iter.next();
                    Iterator iter2=shotSerial.getShots().iterator();
                    while(iter2.hasNext()) {
                        Object shot=iter2.next();
                        alleSchuesse.add(shot);
                    }
                }
            
                // Zielscheibe mit allen Schüssen zeichnen
                target.paintRings(g,targetPanelSize);
                // The target shows all shots of all series. The first shot list passed is empty.
                target.paintShots(g,targetPanelSize,new Vector(),alleSchuesse);
            }

            // Mittellinie
            g2.setStroke(new BasicStroke(1));
            g.setColor(Color.BLACK);
            g.drawLine(80,470,res.width-50,470);

            // Schüsse drucken (ab Anfang hierhin)
            nextRow=TablePrinter.printTable(table,g,new Dimension((int)Math.round(res.getWidth()-50),300),((Integer)pageStartRows.get(new Integer(pageIndex))).intValue(),500,align);
        } else {
            // Daten des Schützen drucken 
            // alles was da ist, bis an den Rand
            g.setFont(bold);            
            g.drawString("ID:",80,220);
            g.drawString("Name:",80,240);
            
            // Daten drücken
            g.setFont(font);
            
            String shooterID="";
            String num=result.getShooter().getClub().getNumber();
            shooterID+=num!=null?num+"-":"";
            num=result.getShooter().getNumber();
            shooterID+=num!=null?num:"";
            g.drawString(shooterID,180,220);
            
            String shooterName="";
            String lastname=result.getSaveShooterLastname();
            shooterName+=lastname!=null?lastname+", ":"";
            String firstname=result.getSaveShooterFirstname();
            shooterName+=firstname!=null?firstname:"";
            g.drawString(shooterName,180,240);
            
            // Mittellinie
            g2.setStroke(new BasicStroke(1));
            g.setColor(Color.BLACK);
            g.drawLine(80,250,res.width-50,250);
            
            // Schüsse drucken (ab Anfang hierhin)
            nextRow=TablePrinter.printTable(table,g,new Dimension((int)Math.round(res.getWidth()-50),520),((Integer)pageStartRows.get(new Integer(pageIndex))).intValue(),280,align);
        }


        // The next page's start row is known only after this page is laid out, so each page
        // depends on the one before it having been printed.
        pageStartRows.put(new Integer(pageIndex+1),new Integer(nextRow));
        
        // TablePrinter returns -1 once the last row has been printed.
        if (nextRow==-1) {
            printingDone=true;
        }

        // weiteren Seiten gedruckt ?
        if (nextRow!=-1 && pagesPrinted<pageIndex+2) {
            pagesPrinted++;
        }
        return PAGE_EXISTS;
    }
    
    
    /**
     * <p>Dummy um den durch das Interface ImageObserver vorgegebenen
     * Aufruf zu erfüllen.</p>
     *
     * @param img Bild, dessen Status sich geändert hat
     * @param infoflags Statusflags des Bildes
     * @param x X-Position im aktuellen Kontext
     * @param y Y-Position im aktuellen Kontext
     * @param width Breite
     * @param height Höhe
     * @return true, falls das Laden der Bilder fehlgeschlagen ist
     */
    public final boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Returning false stops further update notifications. After a normal load the MediaTracker
        // has already loaded the images completely.
        return loadFailed;
    }
    
}
