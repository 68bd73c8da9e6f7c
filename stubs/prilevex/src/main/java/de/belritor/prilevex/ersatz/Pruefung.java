/*
 * Stand-in for the native PRILEVEX library: the check of a data set (Datenbestand.IstGueltig).
 * Each object is checked against the model (values of the property's type, one value where only
 * one is allowed, required properties), against the data set's profile (admitted object types,
 * required properties, limits of number values) and against its Fachbedeutungsliste (known
 * meaning codes). Each finding is reported with the object on meldungen; findings of the model or
 * the list end in "Es gab Fehler bei der Validierung", those of the profile in "Es gab Fehler bei
 * der Prüfung gegen das Profil" on statuszeilen.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Pruefung {
    static final String PROFILFEHLER = "Es gab Fehler bei der Prüfung gegen das Profil";

    private final List<String> modellfehler = new ArrayList<>();
    private final List<String> profilfehler = new ArrayList<>();

    private Pruefung() {
    }

    /** Prüft den Bestand; das Profil und die Liste nur, wenn sie gesetzt sind. Wahr ohne Befund. */
    static boolean pruefe(Bestand b, Profile.Profil profil, FblVersionErsatz.Fbl fbl) throws Ausnahme {
        Pruefung p = new Pruefung();
        for (Bestand.Objekt o : b.objekte) {
            String objekt = o.text();
            p.modell(o, objekt, fbl);
            if (profil != null && profil.arten != null)
                p.profil(o, objekt, profil);
        }
        boolean gueltig = p.modellfehler.isEmpty() && p.profilfehler.isEmpty();
        Einleser.melde(null, p.modellfehler, Einleser.SCHEMAFEHLER);
        Einleser.melde(null, p.profilfehler, PROFILFEHLER);
        return gueltig;
    }

    private void modell(Bestand.Objekt o, String objekt, FblVersionErsatz.Fbl fbl) {
        for (Modell.Merkmal m : o.typ.merkmale.values()) {
            Wert w = o.werte.get(m.name);
            List<Object> werte = w == null ? List.of() : w.werte;
            if (m.pflicht && werte.isEmpty())
                modellfehler.add(objekt + ": Pflichteigenschaft " + m.name + " fehlt");
            if (!m.mehrwertig && werte.size() > 1)
                modellfehler.add(objekt + ": Eigenschaft " + m.name + " hat " + werte.size() + " Werte, erlaubt ist einer");
            for (Object x : werte) {
                if (!passt(m, x))
                    modellfehler.add(objekt + ": Wert " + Wert.text(x, -1) + " passt nicht zur Eigenschaft " + m.name
                        + " (" + UmgebungErsatz.name(m.art) + ")");
                else if (m.fachbedeutung && fbl != null && !fbl.codes().containsKey(x))
                    modellfehler.add(objekt + ": Fachbedeutung " + x + " der Eigenschaft " + m.name + " gibt es in " + fbl.text() + " nicht");
            }
        }
    }

    private void profil(Bestand.Objekt o, String objekt, Profile.Profil profil) {
        Map<String, Profile.Regel> regeln = profil.arten.get(o.typ.name);
        if (regeln == null) {
            profilfehler.add(objekt + ": Objektart " + o.typ.name + " ist im Profil " + profil.name + " nicht zugelassen");
            return;
        }
        regeln.forEach((name, regel) -> {
            Wert w = o.werte.get(name);
            List<Object> werte = w == null ? List.of() : w.werte;
            if (regel.pflicht && werte.isEmpty())
                profilfehler.add(objekt + ": Eigenschaft " + name + " fehlt, sie ist im Profil " + profil.name + " Pflicht");
            for (Object x : werte) {
                if (!(x instanceof Number))
                    continue;
                double zahl = ((Number) x).doubleValue();
                if (ausserhalb(zahl, regel.unten, -1))
                    profilfehler.add(objekt + ": " + name + " " + x + " liegt unter der Untergrenze " + text(regel.unten)
                        + " des Profils " + profil.name);
                if (ausserhalb(zahl, regel.oben, 1))
                    profilfehler.add(objekt + ": " + name + " " + x + " liegt über der Obergrenze " + text(regel.oben)
                        + " des Profils " + profil.name);
            }
        });
    }

    /** Liegt die Zahl jenseits der Grenze, unterhalb (seite -1) oder oberhalb (seite 1)? */
    private static boolean ausserhalb(double zahl, Profile.Grenze g, int seite) {
        if (g == null)
            return false;
        int vergleich = Double.compare(zahl, g.wert) * seite;
        return vergleich > 0 || vergleich == 0 && g.ausschliesslich;
    }

    private static String text(Profile.Grenze g) {
        return g.wert + (g.ausschliesslich ? " (ausschließlich)" : "");
    }

    private static boolean passt(Modell.Merkmal m, Object x) {
        return m.art.equals(Wert.art(x)) && (!(x instanceof Bestand.Objekt) || ((Bestand.Objekt) x).typ.name.equals(m.ziel));
    }
}
