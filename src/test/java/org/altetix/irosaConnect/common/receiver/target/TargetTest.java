/*
 * Builds the hit lines each receiver box sends, scores them with the matching target class and
 * reads back the ring. Scoring must come first: ring calls scoreShot and only then getRingRound.
 * Each test also covers a line that scores nothing, an unknown position or no crossing.
 */
package org.altetix.irosaConnect.common.receiver.target;

import static org.junit.Assert.assertEquals;

import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusBiathlonShot;
import org.altetix.irosaConnect.common.receiver.shot.IrosaJuniorPlusShot;
import org.altetix.irosaConnect.common.receiver.shot.IrosaProFlashPistoleShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.junit.Test;

/**
 * Each target class scores the hit lines of its receiver box.
 */
public class TargetTest {

    private static double ring(Target target, Shot shot) throws Exception {
        target.scoreShot(shot);
        return shot.getRingRound();
    }

    private static Shot junior(String code) {
        // The one code fills all five position slots, so it is also the most frequent reading.
        return new IrosaJuniorPlusShot(String.format("Treffer für     0120 us Pos: %1$s  -  %1$s  -  %1$s  -  %1$s  -  %1$s , Treffer ok", code));
    }

    private static Shot proflash(int left, int right) {
        // Sets one bit per sensor line and counts the position from the top: proflash(31, 31)
        // gives 32-32 with L and R both 0000000080000000, proflash(0, 0) gives 63-63 and
        // 0000000000000001.
        return new IrosaProFlashPistoleShot(String.format("Treffer von 150 us:02:%d-%d: L=%016X R=%016X", 63 - left, 63 - right, 1L << left, 1L << right));
    }

    @Test
    public void theJuniorPlusTargetScoresTheShownPosition() throws Exception {
        assertEquals(10, ring(new IrosaJuniorPlusTarget(), junior("00F8")), 0);
        assertEquals(9, ring(new IrosaJuniorPlusTarget(), junior("01F0")), 0);
        assertEquals(7, ring(new IrosaJuniorPlusTarget(), junior("07F8")), 0);
        // a position the target does not know scores nothing
        assertEquals(0, ring(new IrosaJuniorPlusTarget(), junior("0000")), 0);
    }

    @Test
    public void theShownPositionIsTheMostFrequentReading() {
        // two readings of one position, then three of another
        String line = "Treffer für     0120 us Pos: 01F0  -  00F8  -  01F0  -  00F8  -  01F0 , Treffer ok";
        assertEquals("01F0", new IrosaJuniorPlusShot(line).getShowPosition());
        String pos = " us Pos: 01F0     00F8     01F0     00F8     01F0";
        // The biathlon line separates the readings with spaces, not dashes, and the count still
        // picks 01F0 three to two.
        assertEquals("01F0", new IrosaJuniorPlusBiathlonShot("Schuss Nr: 02 Treffer          0120" + pos).getShowPosition());
    }

    @Test
    public void theJuniorPlusBiathlonTargetScoresHitAndMiss() throws Exception {
        String pos = " us Pos: 00F8     00F8     00F8     00F8     00F8";
        assertEquals(1, ring(new IrosaJuniorPlusBiathlonTarget(), new IrosaJuniorPlusBiathlonShot("Schuss Nr: 02 Treffer          0120" + pos)), 0);
        // Only the word Treffer or Fehlschuß differs, with the same positions: 1 for a hit, 0 for
        // a miss.
        assertEquals(0, ring(new IrosaJuniorPlusBiathlonTarget(), new IrosaJuniorPlusBiathlonShot("Schuss Nr: 02 Fehlschuß          0120" + pos)), 0);
    }

    @Test
    public void theProFlashTargetsScoreTheCrossingOfTheSensorLines() throws Exception {
        Target[] targets = { new IrosaProFlashPistoleTarget(), new IrosaProFlashRifleTarget(), new IrosaProFlashBiathlonTarget(),
                new IrosaProFlashPentathlonTarget(), new IrosaProFlashPistolTestTarget() };
        for (Target target : targets) {
            // The class name labels a failure, so the loop shows which target broke.
            assertEquals(target.getClass().getSimpleName(), 10, ring(target, proflash(31, 31)), 0);
            assertEquals(target.getClass().getSimpleName(), 0, ring(target, proflash(0, 0)), 0);
        }
        // At 10, 10 the pistol target still gives 3 while the rifle target gives 0.
        assertEquals(3, ring(new IrosaProFlashPistoleTarget(), proflash(10, 10)), 0);
        assertEquals(0, ring(new IrosaProFlashRifleTarget(), proflash(10, 10)), 0);
    }
}
