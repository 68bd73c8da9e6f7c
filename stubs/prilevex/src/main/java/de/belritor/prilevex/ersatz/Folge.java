/*
 * Stand-in for the native PRILEVEX library: the state of an Enumerator, a copy of the elements
 * and a position. Elements are handed out as AnyType.Gib hands out values.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.EndeErreicht;

import java.util.ArrayList;
import java.util.List;

final class Folge {
    private final List<Object> elemente;
    private int stelle = 0;

    Folge(List<?> elemente) {
        this.elemente = new ArrayList<>(elemente);
    }

    Object objekt() throws Ausnahme {
        if (beendet())
            throw Fehler.neu(EndeErreicht.class, "Enumerator ist am Ende");
        return Wert.aussen(elemente.get(stelle));
    }

    void weiter() {
        if (!beendet())
            stelle++;
    }

    boolean beendet() {
        return stelle >= elemente.size();
    }

    void zumAnfang() {
        stelle = 0;
    }
}
