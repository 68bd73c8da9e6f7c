/*
 * Stand-in for the native PRILEVEX library: Datenbestand, the objects of one model version.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.ExportEnumerator;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.NichtInBELRITORVersion;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Objektartfilter;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class DatenbestandErsatz {
    private DatenbestandErsatz() {
    }

    public static Datenbestand Erzeuge(Version version) throws Ausnahme {
        return Griffe.verpacke(Datenbestand.class, new Bestand(Griffe.gib(version, Modell.Stand.class)));
    }

    public static int GibAnzahl(Datenbestand selbst) throws Ausnahme {
        return Griffe.gib(selbst, Bestand.class).objekte.size();
    }

    public static Version GibVersion(Datenbestand selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, Griffe.gib(selbst, Bestand.class).stand);
    }

    public static Enumerator GibEnumerator(Datenbestand selbst) throws Ausnahme {
        return Griffe.verpacke(ExportEnumerator.class, new Folge(Griffe.gib(selbst, Bestand.class).objekte));
    }

    public static FblVersion GibFblVersion(Datenbestand selbst) throws Ausnahme {
        return Griffe.verpacke(FblVersion.class, Griffe.gib(selbst, Bestand.class).fbl);
    }

    public static void SetzeFbl(Datenbestand selbst, Fachbedeutungsliste liste) throws Ausnahme {
        Griffe.gib(selbst, Bestand.class).fbl = liste == null ? null : Griffe.gib(liste, FblVersionErsatz.Fbl.class);
    }

    public static Profil GibProfil(Datenbestand selbst) throws Ausnahme {
        Bestand b = Griffe.gib(selbst, Bestand.class);
        return Griffe.verpacke(Profil.class, b.profil != null ? b.profil : Profile.standard(b.stand));
    }

    public static void SetzeProfil(Datenbestand selbst, Profil profil) throws Ausnahme {
        Griffe.gib(selbst, Bestand.class).profil = profil == null ? null : Griffe.gib(profil, Profile.Profil.class);
    }

    public static boolean IstGueltig(Datenbestand selbst, boolean pruefeProfil, boolean pruefeFbl) throws Ausnahme {
        Bestand b = Griffe.gib(selbst, Bestand.class);
        return Pruefung.pruefe(b, pruefeProfil ? b.profil : null, pruefeFbl ? b.fbl : null);
    }

    public static Enumerator GibEnumerator(Datenbestand selbst, Objektartfilter filter) throws Ausnahme {
        ObjektartfilterErsatz.Filter f = Griffe.gib(filter, ObjektartfilterErsatz.Filter.class);
        List<Bestand.Objekt> objekte = new ArrayList<>(Griffe.gib(selbst, Bestand.class).objekte);
        objekte.removeIf(o -> !f.enthaelt(o.typ));
        return Griffe.verpacke(ExportEnumerator.class, new Folge(objekte));
    }

    /**
     * Trägt jedes Objekt in die Objektart gleichen Namens der Zielversion, mit den Werten der
     * Eigenschaften gleichen Namens und Typs; was nicht zu übertragen ist, wird gemeldet.
     */
    public static void Migriere(Datenbestand quelle, Version ziel, Datenbestand zielbestand) throws Ausnahme {
        Bestand q = Griffe.gib(quelle, Bestand.class);
        Bestand z = Griffe.gib(zielbestand, Bestand.class);
        Griffe.gib(ziel, Modell.Stand.class);
        List<String> meldungen = new ArrayList<>();
        Map<Bestand.Objekt, Bestand.Objekt> neu = new IdentityHashMap<>();
        for (Bestand.Objekt o : q.objekte) {
            Modell.Typ typ = z.stand.typ(o.typ.name);
            if (typ == null)
                meldungen.add(o.text() + ": Objektart " + o.typ.name + " gibt es in Version " + z.stand.text() + " nicht");
            else
                neu.put(o, z.neu(typ));
        }
        for (Bestand.Objekt o : q.objekte) {
            Bestand.Objekt n = neu.get(o);
            for (Map.Entry<String, Wert> e : n == null ? Map.<String, Wert>of().entrySet() : o.werte.entrySet()) {
                Modell.Merkmal m = n.typ.merkmal(e.getKey());
                Wert w = e.getValue();
                boolean passt = m != null && m.art.equals(w.art) && (m.mehrwertig || w.werte.size() < 2);
                Wert k = passt ? new Wert(m.art, m.mehrwertig) : null;
                for (Object x : passt ? w.werte : List.of()) {
                    Object y = x instanceof Bestand.Objekt ? neu.get(x) : x;
                    if (y != null)
                        k.werte.add(y);
                }
                if (passt && k.werte.size() == w.werte.size())
                    n.werte.put(m.name, k);
                else
                    meldungen.add(o.text() + ": Eigenschaft " + e.getKey() + " ist in Version " + z.stand.text() + " nicht übernommen");
            }
        }
        for (String text : meldungen)
            UmgebungErsatz.Melde(-1, "Migration: " + text, eMeldTyp.warnung, eProtokollTyp.meldungen);
    }

    /** Transformiert jede Geometrie in das System; eine, bei der das nicht geht, wird gemeldet. */
    public static void Transformiere(Datenbestand selbst, eKoordRefSys system) throws Ausnahme {
        for (Bestand.Objekt o : Griffe.gib(selbst, Bestand.class).objekte) {
            for (Map.Entry<String, Wert> e : o.werte.entrySet()) {
                List<Object> werte = e.getValue().werte;
                for (int i = 0; i < werte.size(); i++) {
                    if (!(werte.get(i) instanceof Geo) || ((Geo) werte.get(i)).system.equals(system))
                        continue;
                    Geo neu = ProjTransformiererErsatz.transformiere((Geo) werte.get(i), system);
                    if (neu != null)
                        werte.set(i, neu);
                    else
                        UmgebungErsatz.Melde(-1, o.text() + ": " + e.getKey() + " ist nicht aus " + UmgebungErsatz.name(((Geo) werte.get(i)).system)
                            + " zu transformieren", eMeldTyp.warnung, eProtokollTyp.meldungen);
                }
            }
        }
    }

    public static int GibAnzahlObjekte(Datenbestand selbst, String art) throws Ausnahme {
        return (int) Griffe.gib(selbst, Bestand.class).objekte.stream().filter(o -> o.typ.name.equalsIgnoreCase(art)).count();
    }

    /** Die Namen der Objektarten, die im Bestand Objekte haben. */
    public static String[] GibObjektarten_(Datenbestand selbst) throws Ausnahme {
        return Griffe.gib(selbst, Bestand.class).objekte.stream().map(o -> o.typ.name).distinct().toArray(String[]::new);
    }

    /** Ein neues, leeres Objekt der Objektart im Bestand. */
    public static Fachobjekt FuegeHinzu(Datenbestand selbst, Objektart art) throws Ausnahme {
        Bestand b = Griffe.gib(selbst, Bestand.class);
        Modell.Typ t = b.stand.typ(Griffe.gib(art, Modell.Typ.class).name);
        if (t == null)
            throw Fehler.neu(NichtInBELRITORVersion.class, "Objektart " + Griffe.gib(art, Modell.Typ.class).name + " gibt es in Version "
                + b.stand.text() + " nicht");
        return Griffe.verpacke(Fachobjekt.class, b.neu(t));
    }
}
