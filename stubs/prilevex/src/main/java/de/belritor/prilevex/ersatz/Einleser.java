/*
 * Stand-in for the native PRILEVEX library: what the readers of its file formats share. A reader
 * hands each object and each value as text to this class, which builds the data set, resolves the
 * references once all objects are read and reports the errors: the details on meldungen, the
 * phrase that the programs look for once on statuszeilen. The version is read before loading.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.VersionUngueltig;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;
import de.belritor.prilevex.eTyp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class Einleser {
    static final String SCHEMAFEHLER = "Es gab Fehler bei der Validierung";
    static final String LADEFEHLER = "Es gab Fehler beim Laden der Daten";

    /** Ein Verweis, der erst nach dem Lesen aller Objekte aufgelöst wird; steht bis dahin im Wert. */
    private static final class Verweis {
        final Wert wert;
        final Modell.Merkmal merkmal;
        final String ziel;
        final String ort;

        Verweis(Wert wert, Modell.Merkmal merkmal, String ziel, String ort) {
            this.wert = wert;
            this.merkmal = merkmal;
            this.ziel = ziel;
            this.ort = ort;
        }
    }

    final String name;
    protected final List<String> schemafehler = new ArrayList<>();
    protected final List<String> ladefehler = new ArrayList<>();
    protected final Map<String, Bestand.Objekt> nachId = new HashMap<>();
    private final List<Verweis> verweise = new ArrayList<>();
    private Modell.Stand stand = null;
    protected Bestand bestand;

    Einleser(String name) {
        this.name = name;
    }

    /** Die Version der Quelle; null, wenn sie nicht in diesem Format ist (Fehler in den Listen). */
    protected abstract Modell.Stand version();

    /** Liest die Objekte der Quelle über objekt und eigenschaft in den bestand. */
    protected abstract void lies();

    Modell.Stand stand() throws Ausnahme {
        if (stand == null) {
            stand = version();
            melde();
        }
        return stand;
    }

    Bestand lade() throws Ausnahme {
        if (stand() == null)
            throw Fehler.neu(VersionUngueltig.class, name + " enthält keine BELRITOR-Version");
        bestand = new Bestand(stand);
        lies();
        verknuepfe();
        melde();
        return bestand;
    }

    /** Ein neues Objekt der Art mit der GML-Id (oder ohne); null, wenn die Version die Art nicht kennt. */
    protected Bestand.Objekt objekt(String ort, String art, String id) {
        Modell.Typ typ = bestand.stand.typ(art);
        if (typ == null) {
            ladefehler.add(ort + ": Objektart " + art + " gibt es in Version " + bestand.stand.text() + " nicht");
            return null;
        }
        Bestand.Objekt o = id == null ? bestand.neu(typ) : bestand.neu(typ, id);
        if (id != null && nachId.put(id, o) != null)
            ladefehler.add(ort + ": id " + id + " ist mehrfach vergeben");
        return o;
    }

    /** Ein Wert der Eigenschaft: ref die Id des Ziels eines Verweises, srs der Name des Systems einer Geometrie. */
    protected void eigenschaft(Bestand.Objekt o, String ort, String name, String ref, String srs, String text) {
        Modell.Merkmal m = o.typ.merkmal(name);
        if (m == null || m.name.equals(Modell.INTERN_ID)) {
            ladefehler.add(ort + ": Objektart " + o.typ.name + " hat keine Eigenschaft " + name);
            return;
        }
        Wert w = o.werte.get(m.name);
        if (w != null && !m.mehrwertig) {
            ladefehler.add(ort + ": Eigenschaft " + m.name + " hat nur einen Wert");
            return;
        }
        Object wert;
        try {
            if (m.art.equals(eTyp.objectType))
                wert = ref;
            else if (m.art.equals(eTyp.geoType))
                wert = Geo.lies(text, srs == null ? eKoordRefSys.Undefiniert : Modell.konstante(eKoordRefSys.class, srs));
            else
                wert = Wert.lies(m.art, text);
        } catch (Exception ex) {
            wert = null;
        }
        if (wert == null) {
            ladefehler.add(ort + ": Wert \"" + (ref != null ? ref : text) + (srs != null ? "\" (" + srs + ")" : "\"")
                + " passt nicht zur Eigenschaft " + m.name + " (" + UmgebungErsatz.name(m.art) + ")");
            return;
        }
        if (w == null) {
            w = new Wert(m.art, m.mehrwertig);
            o.werte.put(m.name, w);
        }
        if (m.art.equals(eTyp.objectType)) {
            Verweis v = new Verweis(w, m, ref, ort);
            verweise.add(v);
            wert = v;
        }
        w.werte.add(wert);
    }

    private void verknuepfe() {
        for (Verweis v : verweise) {
            Bestand.Objekt ziel = nachId.get(v.ziel);
            int i = v.wert.werte.indexOf(v);
            if (ziel != null && ziel.typ.name.equals(v.merkmal.ziel)) {
                v.wert.werte.set(i, ziel);
                continue;
            }
            v.wert.werte.remove(i);
            ladefehler.add(v.ort + ": Verweis " + v.merkmal.name + " auf " + v.ziel + " führt zu keinem Objekt der Art "
                + v.merkmal.ziel);
        }
        bestand.objekte.forEach(o -> o.werte.values().removeIf(w -> w.werte.isEmpty()));
    }

    /** Meldet die Fehler auf meldungen und je Art einmal den Satz auf statuszeilen. */
    private void melde() throws Ausnahme {
        melde(name, schemafehler, SCHEMAFEHLER);
        melde(name, ladefehler, LADEFEHLER);
    }

    /**
     * Meldet die Fehler, vor jedem den Namen ihrer Quelle (wenn es einen gibt), auf meldungen und
     * einmal den Satz auf statuszeilen; leert die Liste.
     */
    static void melde(String name, List<String> fehler, String satz) throws Ausnahme {
        if (fehler.isEmpty())
            return;
        for (String f : fehler)
            UmgebungErsatz.Melde(-1, name == null ? f : name + ": " + f, eMeldTyp.fehler, eProtokollTyp.meldungen);
        UmgebungErsatz.Melde(-1, name == null ? satz : satz + " (" + name + ")", eMeldTyp.fehler, eProtokollTyp.statuszeilen);
        fehler.clear();
    }
}
