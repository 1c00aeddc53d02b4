package org.altetix.irosaConnect.common.receiver.dummy;

/**
 * <p/>
 * stellt ein Photonen-Gewehr dar.
 */
@SuppressWarnings("serial")
public class IrosaProFlashRifle extends WeaponDummy {

    public IrosaProFlashRifle() {
        // Only sets the display name; nothing else differs from WeaponDummy.
        super("IROSA PROflash Gewehr");
    }

}
