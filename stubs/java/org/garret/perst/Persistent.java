// Replacement for Perst's Persistent: the plain base class of objects the app stores.
package org.garret.perst;

public class Persistent {
}
