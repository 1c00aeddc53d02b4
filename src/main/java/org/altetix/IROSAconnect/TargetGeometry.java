/*
 * Computes two quadrilaterals around a given center in model units and converts their coordinates
 * to pixels. The constructor places the first outer corner at a fixed offset from the center and
 * walks the other three in 45-degree steps. This gives a rectangle turned by 45 degrees with sides
 * ringSpacingX and ringSpacingY. The inner points start from an offset of that first corner and
 * form a second turned rectangle with sides innerDiameter and outerDiameter. toPixelCoordinates
 * maps one coordinate column of either array to screen pixels.
 */
package org.altetix.IROSAconnect;

public final class TargetGeometry {
    private double centerX;
    private double centerY;
    private double[][] outerPoints;
    private double[][] innerPoints;
    private static double ringSpacingX = 0.94d;
    private static double ringSpacingY = 1.77d;
    private static double outerDiameter = 3.85d;
    private static double innerDiameter = 4.4d;
    private static double ringOffset = 0.2d;

    public TargetGeometry(double centerX, double centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        // With these constants, xMax = sqrt(0.94²/4 + 1.77²/4) / 2 ≈ 0.501, a quarter of the outer
        // rectangle's diagonal.
        double xMax = Math.sqrt(((ringSpacingX * ringSpacingX) / 4.0d) + ((ringSpacingY * ringSpacingY) / 4.0d)) / 2.0d;
        double angle = Math.atan(ringSpacingX / ringSpacingY);
        // Converting to degrees and back only adds 45 degrees: atan(0.94 / 1.77) ≈ 27.97°, so the
        // offset points at about 72.97°. That gives dy ≈ 0.479 and dx ≈ 0.147.
        double dy = Math.sin(Math.toRadians(Math.toDegrees(angle) + 45.0d)) * xMax;
        double dx = Math.cos(Math.toRadians(Math.toDegrees(angle) + 45.0d)) * xMax;
        // Dividing by √2 splits an edge length into equal x and y steps for a 45-degree edge, for
        // example 0.94 / √2 ≈ 0.665 per axis.
        double distance2X = ringSpacingX / Math.sqrt(2.0d);
        double distance2Y = ringSpacingY / Math.sqrt(2.0d);
        this.outerPoints = new double[4][2];
        this.outerPoints[0][0] = centerX - dx;
        this.outerPoints[0][1] = centerY - dy;
        this.outerPoints[1][0] = this.outerPoints[0][0] - distance2X;
        this.outerPoints[1][1] = this.outerPoints[0][1] + distance2X;
        this.outerPoints[2][0] = this.outerPoints[1][0] + distance2Y;
        this.outerPoints[2][1] = this.outerPoints[1][1] + distance2Y;
        this.outerPoints[3][0] = this.outerPoints[2][0] + distance2X;
        this.outerPoints[3][1] = this.outerPoints[2][1] - distance2X;
        // ringWidth = (3.85 − 1.77) / 2 = 1.04, and innerDistanceToRing = 1.04 · √2 ≈ 1.471.
        double ringWidth = (outerDiameter - ringSpacingY) / 2.0d;
        double innerDistanceToRing = ringWidth * Math.sqrt(2.0d);
        // dInnerX = (4.4 / 2 + 0.2 − 1.04) / √2 ≈ 0.962, and dInnerY adds innerDistanceToRing for
        // ≈ 2.432. The inner start therefore lies at larger x and smaller y than the outer start.
        double dInnerY = ((((innerDiameter / 2.0d) + ringOffset) - ringWidth) / Math.sqrt(2.0d)) + innerDistanceToRing;
        double dInnerX = (((innerDiameter / 2.0d) + ringOffset) - ringWidth) / Math.sqrt(2.0d);
        double innerDistance2X = innerDiameter / Math.sqrt(2.0d);
        double outerDistance2X = outerDiameter / Math.sqrt(2.0d);
        this.innerPoints = new double[4][2];
        this.innerPoints[0][0] = this.outerPoints[0][0] + dInnerX;
        this.innerPoints[0][1] = this.outerPoints[0][1] - dInnerY;
        this.innerPoints[1][0] = this.innerPoints[0][0] - innerDistance2X;
        this.innerPoints[1][1] = this.innerPoints[0][1] + innerDistance2X;
        this.innerPoints[2][0] = this.innerPoints[1][0] + outerDistance2X;
        this.innerPoints[2][1] = this.innerPoints[1][1] + outerDistance2X;
        this.innerPoints[3][0] = this.innerPoints[2][0] + innerDistance2X;
        this.innerPoints[3][1] = this.innerPoints[2][1] - innerDistance2X;
    }

    /**
     * Returns the internal arrays themselves, so a caller writing into them changes this geometry.
     */
    public final double[][] getOuterPoints() {
        return this.outerPoints;
    }

    public final double[][] getInnerPoints() {
        return this.innerPoints;
    }

    // index 0 maps x values (mirrored by direction), otherwise y values flipped around 140 units
    public static int[] toPixelCoordinates(double[][] points, double factor, int index, double centerXPx, double centerYPx, int direction) {
        // Produces one pixel value per point, taken from the given column of each point.
        int[] coordinatesPx = new int[points.length];
        if (index == 0) {
            double zeroX = centerXPx + (factor * 0.0d);
            for (int j = 0; j < points.length; j++) {
                // direction -1 mirrors x around centerXPx. The factor * 0 term adds no offset.
                coordinatesPx[j] = (int) Math.round((points[j][index] * factor * direction) + zeroX);
            }
        } else {
            // Screen y grows downward, so y is subtracted from a baseline 140 units down. With
            // factor 2 and centerYPx 10, a point at y 0 lands on pixel 290.
            double zeroY = centerYPx + (factor * 140.0d);
            for (int i = 0; i < points.length; i++) {
                coordinatesPx[i] = (int) Math.round(zeroY - (points[i][index] * factor));
            }
        }
        return coordinatesPx;
    }

    /**
     * Negating centerX for direction −1 matches the mirroring of x values in toPixelCoordinates.
     */
    public final double getCenterX(int direction) {
        if (direction == -1) {
            return -this.centerX;
        }
        return this.centerX;
    }

    public final double getCenterY() {
        return this.centerY;
    }
}
