package org.altetix.irosaConnect.common.receiver.dummy;

/**
 * <p/>
 * stellt ein Kartusche in einem Photonen-Dummy dar.
 */
@SuppressWarnings("serial")
public class IrosaProFlashCartridge extends WeaponDummy {

    public IrosaProFlashCartridge() {
        // Only sets the display name; nothing else differs from WeaponDummy.
        super("IROSA PROflash Kartusche");
    }

}
