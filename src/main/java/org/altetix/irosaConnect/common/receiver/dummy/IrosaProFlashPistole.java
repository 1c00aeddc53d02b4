package org.altetix.irosaConnect.common.receiver.dummy;

/**
 * <p/>
 * stellt ein Punkte Pistolen Photonen-Dummy dar.
 */
@SuppressWarnings("serial")
public class IrosaProFlashPistole extends WeaponDummy {

    public IrosaProFlashPistole() {
        // Only sets the display name; nothing else differs from WeaponDummy.
        super("IROSA PROflash Pistole");
    }

}
