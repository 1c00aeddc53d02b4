/*
 * Extends ShootingResult with a count of serials for training, stored beside the inherited shot
 * state.
 */
package org.altetix.irosaConnect.common.model;

import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;

/**
 * ShootingResult for training shooting
 */
public class TrainingShootingResult extends ShootingResult
{
    private int numberOfSerials;

    private TrainingShootingResult()
    {
    }

    public TrainingShootingResult( Shooter shooter, AbstractHeatStatus heatStatus, int numberOfSerials )
    {
        // The superclass constructor reads the shooter's club and age group, so the shooter must
        // already have both set.
        super( shooter, heatStatus );
        this.numberOfSerials = numberOfSerials;
    }

    /**
     * (hibernate)
     */
    public int getNumberOfSerials()
    {
        return numberOfSerials;
    }

    public void setNumberOfSerials( int numberOfSerials )
    {
        this.numberOfSerials = numberOfSerials;
    }
}
