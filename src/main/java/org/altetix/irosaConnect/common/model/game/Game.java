package org.altetix.irosaConnect.common.model.game;

import java.util.List;
import java.util.Vector;

import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;

/**
 * A game (Wettbewerb) with its heats, e.g. a training
 */

public class Game
{
    private long id;
    private String name;
    /**
     * the type of the game as shown to the user, e.g. "Training" or "Runden"
     */
    private String type;
    /**
     * the heats of this game in their order
     */
    private List heatStatus;

    /**
     * Hibernate needs a Public/Protected Empty Constructor
     */
    protected Game()
    {
    }

    public Game( String name, String type )
    {
        this.name = name;
        this.type = type;
        this.heatStatus = new Vector<AbstractHeatStatus>();
    }

    /**
     * add a heat to this game and link the heat to it
     *
     * @param heat
     */
    public void addHeatStatus( AbstractHeatStatus heat )
    {
        heatStatus.add( heat );
        heat.setGame( this );
    }

    /**
     * @param heat
     * @return the position of the heat in this game, starting with 0
     */
    public int getNumber( AbstractHeatStatus heat )
    {
        return heatStatus.indexOf( heat );
    }

    public long getId()
    {
        return id;
    }

    private void setId( long id )
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    private void setName( String name )
    {
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    private void setType( String type )
    {
        this.type = type;
    }

    public List getHeatStatus()
    {
        return heatStatus;
    }

    private void setHeatStatus( List heatStatus )
    {
        this.heatStatus = heatStatus;
    }
}
