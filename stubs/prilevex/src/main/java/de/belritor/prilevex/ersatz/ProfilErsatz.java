/*
 * Stand-in for the native PRILEVEX library: Profil, a profile of the stand-in's own profile files
 * (Profile) or the standard profile of a version.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Eigenschaft;
import de.belritor.prilevex.EigenschaftEnumerator;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.ObjektartEnumerator;
import de.belritor.prilevex.PrilevexObjekt;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.ProfilEnumerator;
import de.belritor.prilevex.ProfilFehler;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eTyp;

import java.util.ArrayList;
import java.util.List;

public final class ProfilErsatz {
    private ProfilErsatz() {
    }

    public static void SetzeProfildatei(String datei) throws Ausnahme {
        Profile.setzeDatei(datei);
    }

    public static Enumerator GibProfile() throws Ausnahme {
        return Griffe.verpacke(ProfilEnumerator.class, new Folge(Profile.alle(), p -> Griffe.verpacke(Profil.class, p)));
    }

    public static String GibName(Profil selbst) throws Ausnahme {
        return Griffe.gib(selbst, Profile.Profil.class).name;
    }

    public static String GibDateiname(Profil selbst) throws Ausnahme {
        return Griffe.gib(selbst, Profile.Profil.class).datei;
    }

    public static Profil Erzeuge(String name, Version version) throws Ausnahme {
        Modell.Stand stand = Griffe.gib(version, Modell.Stand.class);
        Profile.Profil p = Profile.finde(name, stand);
        if (p == null)
            throw Fehler.neu(ProfilFehler.class, "Profil " + name + " zu Version " + stand.text() + " ist unbekannt");
        return Griffe.verpacke(Profil.class, p);
    }

    public static Profil GibStandardprofil(Version version) throws Ausnahme {
        return Griffe.verpacke(Profil.class, Profile.standard(Griffe.gib(version, Modell.Stand.class)));
    }

    /** Die Objektarten, die das Profil zulässt. */
    public static Enumerator GibObjektarten(Profil selbst) throws Ausnahme {
        return Griffe.verpacke(ObjektartEnumerator.class, new Folge(arten(Griffe.gib(selbst, Profile.Profil.class)),
            t -> Griffe.verpacke(Objektart.class, t)));
    }

    private static List<Modell.Typ> arten(Profile.Profil p) {
        List<Modell.Typ> res = new ArrayList<>(p.stand.typen.values());
        res.removeIf(t -> p.arten != null && !p.arten.containsKey(t.name));
        return res;
    }

    /** Ob das Profil die Objektart zulässt, oder bei einer Eigenschaft die Objektart, zu der sie gehört. */
    public static boolean IstZugelassen(Profil selbst, Object objekt) throws Ausnahme {
        Modell.Typ t = objekt instanceof Eigenschaft ? Griffe.gib((Eigenschaft) objekt, Modell.Merkmal.class).typ
            : Griffe.gib((Objektart) objekt, Modell.Typ.class);
        return arten(Griffe.gib(selbst, Profile.Profil.class)).stream().anyMatch(a -> a.name.equals(t.name));
    }

    /** {mindestens, höchstens}: 1 für eine Pflichteigenschaft, unbegrenzt für eine mehrwertige, 0 Werte, wenn nicht zugelassen. */
    public static Integer[] GibKardinalitaet_(Profil selbst, Eigenschaft eigenschaft) throws Ausnahme {
        Modell.Merkmal m = Griffe.gib(eigenschaft, Modell.Merkmal.class);
        Profile.Regel r = Profile.regel(Griffe.gib(selbst, Profile.Profil.class), m);
        int hoechstens = !IstZugelassen(selbst, eigenschaft) ? 0 : m.mehrwertig ? PrilevexObjekt.kard_max : 1;
        return new Integer[] {m.pflicht || r != null && r.pflicht ? 1 : 0, hoechstens};
    }

    /** Die Einträge einer Schlüsseltabelle: das Profil schränkt die des Modells nicht ein. */
    public static AnyType GibKennungen(Profil selbst, Objektart art) throws Ausnahme {
        return ObjektartErsatz.GibKennungen(art);
    }

    public static AnyType GibEintraege(Profil selbst, Objektart art, Eigenschaft eigenschaft) throws Ausnahme {
        return EigenschaftErsatz.GibTabellenwerte(eigenschaft);
    }

    /** Die Eigenschaften der Objektart, wenn das Profil sie zulässt, sonst keine. */
    public static Enumerator GibEigenschaften(Profil selbst, Objektart art) throws Ausnahme {
        Modell.Typ t = Griffe.gib(art, Modell.Typ.class);
        return Griffe.verpacke(EigenschaftEnumerator.class, new Folge(IstZugelassen(selbst, art) ? new ArrayList<>(t.merkmale.values()) : List.of(),
            m -> Griffe.verpacke(Eigenschaft.class, m)));
    }

    /** Die Eigenschaften der Objektart, auf die die Eigenschaft verweist. */
    public static Enumerator GibEigenschaften(Profil selbst, Eigenschaft eigenschaft) throws Ausnahme {
        Modell.Merkmal m = Griffe.gib(eigenschaft, Modell.Merkmal.class);
        Modell.Typ ziel = m.art.equals(eTyp.objectType) ? m.typ.stand.typ(m.ziel) : null;
        return ziel == null ? Griffe.verpacke(EigenschaftEnumerator.class, new Folge(List.of()))
            : GibEigenschaften(selbst, Griffe.verpacke(Objektart.class, ziel));
    }

    /** Obergrenze der Eigenschaft: {Double, Boolean ausschließlich}; ohne Grenze Double.MAX_VALUE. */
    public static Object[] GibObergrenze_(Profil selbst, Eigenschaft eigenschaft) throws Ausnahme {
        Profile.Regel r = Profile.regel(Griffe.gib(selbst, Profile.Profil.class), Griffe.gib(eigenschaft, Modell.Merkmal.class));
        return grenze(r == null ? null : r.oben, Double.MAX_VALUE);
    }

    /** Untergrenze der Eigenschaft: {Double, Boolean ausschließlich}; ohne Grenze -Double.MAX_VALUE. */
    public static Object[] GibUntergrenze_(Profil selbst, Eigenschaft eigenschaft) throws Ausnahme {
        Profile.Regel r = Profile.regel(Griffe.gib(selbst, Profile.Profil.class), Griffe.gib(eigenschaft, Modell.Merkmal.class));
        return grenze(r == null ? null : r.unten, -Double.MAX_VALUE);
    }

    /** Obergrenze der Eigenschaft, bei der der Enumerator steht. */
    public static Object[] GibObergrenze_(Profil selbst, Enumerator<?> stelle) throws Ausnahme {
        return GibObergrenze_(selbst, (Eigenschaft) Griffe.gib(stelle, Folge.class).objekt());
    }

    public static Object[] GibUntergrenze_(Profil selbst, Enumerator<?> stelle) throws Ausnahme {
        return GibUntergrenze_(selbst, (Eigenschaft) Griffe.gib(stelle, Folge.class).objekt());
    }

    private static Object[] grenze(Profile.Grenze g, double offen) {
        return g == null ? new Object[] {offen, false} : new Object[] {g.wert, g.ausschliesslich};
    }
}
