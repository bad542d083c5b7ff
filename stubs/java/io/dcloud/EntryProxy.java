package io.dcloud;

import io.dcloud.common.DHInterface.ICore;

/**
 * Stand-in for the DCloud runtime's entry, through which a host activity starts the runtime's
 * core. The stand-in core needs no loading: the listener hears onCoreReady, then onCoreInitEnd, at
 * once, before the host's first layout.
 */
public class EntryProxy {

    public static void init(ICore.ICoreStatusListener listener) {
        ICore core = new ICore() {
        };
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
    }
}
