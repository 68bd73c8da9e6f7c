/*
 * Stand-in for the native PRILEVEX library: Objektart, an object type of one model version. A name
 * that the version does not know, in any case, gives an unconfigured type without properties. The
 * kinds of a type (key table and so on) come from the model file; it has no abstract, conceptual
 * or derived types.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.EigenschaftEnumerator;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.ObjektartEnumerator;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eFbGeoTyp;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eTyp;

import java.util.ArrayList;
import java.util.List;

public final class ObjektartErsatz {
    private ObjektartErsatz() {
    }

    public static Objektart Gib(String name, Version version) throws Ausnahme {
        Modell.Stand s = Griffe.gib(version, Modell.Stand.class);
        Modell.Typ typ = s.typ(name);
        return Griffe.verpacke(Objektart.class, typ != null ? typ : new Modell.Typ(name, 0, s));
    }

    public static Enumerator GibEnumerator(Version version) throws Ausnahme {
        return Griffe.verpacke(ObjektartEnumerator.class, new Folge(new ArrayList<>(Griffe.gib(version, Modell.Stand.class).typen.values()),
            t -> Griffe.verpacke(Objektart.class, t)));
    }

    private static Modell.Typ typ(Objektart o) throws Ausnahme {
        return Griffe.gib(o, Modell.Typ.class);
    }

    public static String GibName(Objektart selbst) throws Ausnahme {
        return typ(selbst).name;
    }

    public static int GibOID(Objektart selbst) throws Ausnahme {
        return typ(selbst).oid;
    }

    public static String GibSchemaname(Objektart selbst) throws Ausnahme {
        return typ(selbst).stand.modell.name;
    }

    public static Version GibVersion(Objektart selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, typ(selbst).stand);
    }

    /** Die Eigenschaften der Objektart (alle, mit den impliziten). */
    public static Eigenschaft[] GibEigenschaften_(Objektart selbst, boolean alleVersionen) throws Ausnahme {
        List<Eigenschaft> res = new ArrayList<>();
        for (Modell.Merkmal m : typ(selbst).merkmale.values())
            res.add(Griffe.verpacke(Eigenschaft.class, m));
        return res.toArray(new Eigenschaft[0]);
    }

    public static Objektart[] GibBasisobjektarten_(Objektart selbst) throws Ausnahme {
        typ(selbst);
        return new Objektart[0];
    }

    public static Objektart[] GibUnterobjektarten_(Objektart selbst) throws Ausnahme {
        typ(selbst);
        return new Objektart[0];
    }

    /** Die vorbelegten Einträge einer Schlüsseltabelle: das Modell belegt keine vor. */
    public static AnyType GibKennungen(Objektart selbst) throws Ausnahme {
        typ(selbst);
        return Griffe.verpacke(AnyType.class, new Wert(eTyp.nilType, true));
    }

    public static boolean HatFachbedeutung(Objektart selbst) throws Ausnahme {
        return typ(selbst).merkmale.values().stream().anyMatch(m -> m.fachbedeutung);
    }

    /** Hat die Objektart eine Geometrie dieser Art (Ohne: keine)? */
    public static boolean HatGeometrie(Objektart selbst, eGeoTyp art) throws Ausnahme {
        List<eGeoTyp> arten = new ArrayList<>();
        typ(selbst).merkmale.values().forEach(m -> arten.add(m.geoTyp()));
        arten.removeIf(eGeoTyp.Ohne::equals);
        return art.equals(eGeoTyp.Ohne) ? arten.isEmpty() : arten.contains(art);
    }

    public static boolean HatGeometrie(Objektart selbst, eGeoTyp art, boolean inBasisarten) throws Ausnahme {
        return HatGeometrie(selbst, art);
    }

    /** Die Art der Symbole zur Fachbedeutung, nach der ersten Geometrie der Objektart. */
    public static eFbGeoTyp GibSymbolart(Objektart selbst) throws Ausnahme {
        for (Modell.Merkmal m : typ(selbst).merkmale.values()) {
            eGeoTyp g = m.geoTyp();
            if (!g.equals(eGeoTyp.Ohne))
                return g.equals(eGeoTyp.Punkt) ? eFbGeoTyp.fb_Typ_Punkt : g.equals(eGeoTyp.Linie) ? eFbGeoTyp.fb_Typ_Linie
                    : g.equals(eGeoTyp.Flaeche) ? eFbGeoTyp.fb_Typ_Flaeche : eFbGeoTyp.fb_Typ_Volumen;
        }
        return eFbGeoTyp.fb_Typ_ohne;
    }

    /** Ist die Objektart eine der Objektarten ihrer Version? */
    public static boolean IstKonfiguriert(Objektart selbst) throws Ausnahme {
        Modell.Typ t = typ(selbst);
        return t.stand.typ(t.name) == t;
    }

    public static boolean IstInstanzierbar(Objektart selbst) throws Ausnahme {
        return IstKonfiguriert(selbst);
    }

    public static boolean IstSchluesseltabelle(Objektart selbst) throws Ausnahme {
        return typ(selbst).ist("schluesseltabelle");
    }

    public static boolean IstAufzaehlung(Objektart selbst) throws Ausnahme {
        return typ(selbst).ist("aufzaehlung");
    }

    public static boolean IstKonzeptionell(Objektart selbst) throws Ausnahme {
        return typ(selbst).ist("konzeptionell");
    }

    public static boolean IstFachdatentyp(Objektart selbst) throws Ausnahme {
        return typ(selbst).ist("fachdatentyp");
    }

    public static boolean IstGeometriemodell(Objektart selbst) throws Ausnahme {
        return typ(selbst).ist("geometriemodell");
    }

    public static boolean IstErweiterbar(Objektart selbst) throws Ausnahme {
        return typ(selbst).ist("erweiterbar");
    }

    public static Enumerator GibEigenschaften(Objektart selbst) throws Ausnahme {
        return Griffe.verpacke(EigenschaftEnumerator.class, new Folge(new ArrayList<>(typ(selbst).merkmale.values()),
            m -> Griffe.verpacke(Eigenschaft.class, m)));
    }
}
