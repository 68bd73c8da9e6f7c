/*
 * Stand-in for the native PRILEVEX library: FblVersion, a version of the Fachbedeutungslisten with
 * the text "Fachbedeutungen [Land] H.U" ("alle" Länder when none is named). It is valid when the
 * model file has a list H.U and the Land is one that PrilevexHelper.gibBundesland knows.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.PrilevexHelper;
import de.belritor.prilevex.eBundesland;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FblVersionErsatz {
    /** Eine Version der Fachbedeutungslisten; eine Fachbedeutungsliste steht auf derselben. */
    static final class Fbl {
        final int haupt;
        final int unter;
        final String land;

        Fbl(int haupt, int unter, String land) {
            this.haupt = haupt;
            this.unter = unter;
            this.land = land == null || land.isEmpty() ? ALLE : land;
        }

        String text() {
            return "Fachbedeutungen " + (land.equals(ALLE) ? "" : land + " ") + haupt + "." + unter;
        }

        /** Die Codes der Liste mit ihren Texten; null, wenn das Modell die Liste nicht hat. */
        Map<String, String> codes() {
            return Modell.gib().fachbedeutungen.get(haupt + "." + unter);
        }

        boolean gueltig() {
            try {
                return codes() != null && (land.equals(ALLE) || !PrilevexHelper.gibBundesland(land).equals(eBundesland.bl_ohne));
            } catch (Exception ex) {
                return false;
            }
        }
    }

    private static final String ALLE = "alle";
    private static final Pattern TEXT = Pattern.compile("Fachbedeutungen (?:(.+) )?(\\d+)\\.(\\d+)");

    private FblVersionErsatz() {
    }

    public static FblVersion Erzeuge(int haupt, int unter) {
        return Erzeuge(haupt, unter, ALLE);
    }

    public static FblVersion Erzeuge(int haupt, int unter, String land) {
        return Griffe.verpacke(FblVersion.class, new Fbl(haupt, unter, land));
    }

    /** null, wenn der Text nicht die Form "Fachbedeutungen [Land] H.U" hat. */
    public static FblVersion Erzeuge(String text) {
        Matcher m = TEXT.matcher(text);
        return m.matches() ? Erzeuge(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), m.group(1)) : null;
    }

    public static String GibText(FblVersion selbst) throws Ausnahme {
        return Griffe.gib(selbst, Fbl.class).text();
    }

    public static boolean IstGueltig(FblVersion selbst) throws Ausnahme {
        return Griffe.gib(selbst, Fbl.class).gueltig();
    }

    public static int GibHauptversion(FblVersion selbst) throws Ausnahme {
        return Griffe.gib(selbst, Fbl.class).haupt;
    }

    public static int GibUnterversion(FblVersion selbst) throws Ausnahme {
        return Griffe.gib(selbst, Fbl.class).unter;
    }

    public static String GibBundesland(FblVersion selbst) throws Ausnahme {
        return Griffe.gib(selbst, Fbl.class).land;
    }
}
