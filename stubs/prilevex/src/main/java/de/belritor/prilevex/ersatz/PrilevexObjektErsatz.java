/*
 * Stand-in for the native PRILEVEX library: the natives of PrilevexObjekt, the release of handles.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.PrilevexObjekt;

public final class PrilevexObjektErsatz {
    private PrilevexObjektErsatz() {
    }

    public static int gibKardMax_() {
        return Integer.MAX_VALUE;
    }

    public static void Vernichte(PrilevexObjekt selbst) {
        Griffe.entferne(selbst.GibIdentifizierer());
    }

    public static void Befreie(long griff) {
        Griffe.entferne(griff);
    }
}
