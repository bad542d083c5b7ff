package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's StandardFeature: the base of a native feature whose public
 * methods pages call. The stand-in runtime registers no features, so no page calls reach one.
 */
public class StandardFeature {
}
