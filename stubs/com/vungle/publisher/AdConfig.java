/*
 * Plain stand-in for the Vungle publisher SDK class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. init makes the given placements
 * available at once; playing one puts up a visible placeholder and reports start and end to the
 * event listeners.
 */
package com.vungle.publisher;

/** Play options; the stand-in has none to set. */
public class AdConfig {
}
