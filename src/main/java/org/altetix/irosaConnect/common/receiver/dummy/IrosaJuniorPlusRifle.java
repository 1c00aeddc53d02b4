package org.altetix.irosaConnect.common.receiver.dummy;

/**
 * <p/>
 * stellt ein LG Junior Plus Gewehr dar.
 */
@SuppressWarnings("serial")
public class IrosaJuniorPlusRifle extends WeaponDummy {

    public IrosaJuniorPlusRifle() {
        // Only sets the display name; nothing else differs from WeaponDummy.
        super("IROSA JUNIORplus");
    }

}
