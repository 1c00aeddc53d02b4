package org.altetix.irosaConnect.common.model;

/**
 * a mode the target is running
 */

public class TargetMode
{
}
