package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's core handle and the listener that hears the core's start and
 * stop.
 */
public interface ICore {
    interface ICoreStatusListener {
        void onCoreReady(ICore coreHandler);

        void onCoreInitEnd(ICore coreHandler);

        boolean onCoreStop();
    }
}
