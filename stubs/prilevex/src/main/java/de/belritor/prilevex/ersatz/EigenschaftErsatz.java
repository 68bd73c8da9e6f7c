/*
 * Stand-in for the native PRILEVEX library: Eigenschaft, a property of an object type. InternId is
 * its one implicit property; the model file has no ordered, inverse or artificial properties and
 * no value tables.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.EigenschaftFehlt;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eEinheitTyp;
import de.belritor.prilevex.eTyp;

public final class EigenschaftErsatz {
    private EigenschaftErsatz() {
    }

    public static Eigenschaft Gib(String name, Objektart art) throws Ausnahme {
        Modell.Typ t = Griffe.gib(art, Modell.Typ.class);
        Modell.Merkmal m = t.merkmal(name);
        if (m == null)
            throw Fehler.neu(EigenschaftFehlt.class, "Objektart " + t.name + " hat keine Eigenschaft " + name);
        return Griffe.verpacke(Eigenschaft.class, m);
    }

    private static Modell.Merkmal m(Eigenschaft e) throws Ausnahme {
        return Griffe.gib(e, Modell.Merkmal.class);
    }

    public static String GibName(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).name;
    }

    public static int GibOID(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).oid;
    }

    public static eTyp GibTyp(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).art;
    }

    public static eEinheitTyp GibEinheit(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).einheit;
    }

    /** Die Objektart, auf die ein Verweis zeigt; null bei anderen Eigenschaften. */
    public static Objektart GibAssoziation(Eigenschaft selbst) throws Ausnahme {
        Modell.Merkmal m = m(selbst);
        return m.art.equals(eTyp.objectType) ? Griffe.verpacke(Objektart.class, m.typ.stand.typ(m.ziel)) : null;
    }

    public static Objektart GibObjektart(Eigenschaft selbst) throws Ausnahme {
        return Griffe.verpacke(Objektart.class, m(selbst).typ);
    }

    public static Objektart GibHerkunft(Eigenschaft selbst) throws Ausnahme {
        return GibObjektart(selbst);
    }

    public static String GibInverse(Eigenschaft selbst) throws Ausnahme {
        m(selbst);
        return "";
    }

    public static Version GibVersion(Eigenschaft selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, m(selbst).typ.stand);
    }

    public static AnyType GibTabellenwerte(Eigenschaft selbst) throws Ausnahme {
        m(selbst);
        return Griffe.verpacke(AnyType.class, new Wert(eTyp.nilType, true));
    }

    public static boolean HatFachbedeutung(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).fachbedeutung;
    }

    public static boolean IstImplizit(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).name.equals(Modell.INTERN_ID);
    }

    public static boolean IstKennung(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).kennung;
    }

    public static boolean IstLangtext(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).langtext;
    }

    public static boolean IstMehrwertig(Eigenschaft selbst) throws Ausnahme {
        return m(selbst).mehrwertig;
    }

    public static boolean IstOptional(Eigenschaft selbst) throws Ausnahme {
        return !m(selbst).pflicht;
    }

    public static boolean IstGeordnet(Eigenschaft selbst) throws Ausnahme {
        m(selbst);
        return false;
    }

    public static boolean IstInvers(Eigenschaft selbst) throws Ausnahme {
        m(selbst);
        return false;
    }

    public static boolean IstKuenstlich(Eigenschaft selbst) throws Ausnahme {
        m(selbst);
        return false;
    }
}
