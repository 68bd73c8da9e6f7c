/*
 * Stand-in for the native PRILEVEX library: Profil, a profile of the stand-in's own profile files
 * (Profile) or the standard profile of a version.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.ProfilEnumerator;

public final class ProfilErsatz {
    private ProfilErsatz() {
    }

    public static void SetzeProfildatei(String datei) throws Ausnahme {
        Profile.setzeDatei(datei);
    }

    public static Enumerator GibProfile() {
        return Griffe.verpacke(ProfilEnumerator.class, new Folge(Profile.alle(), p -> Griffe.verpacke(Profil.class, p)));
    }

    public static String GibName(Profil selbst) throws Ausnahme {
        return Griffe.gib(selbst, Profile.Profil.class).name;
    }

    public static String GibDateiname(Profil selbst) throws Ausnahme {
        return Griffe.gib(selbst, Profile.Profil.class).datei;
    }
}
