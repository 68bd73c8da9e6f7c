/*
 * Stand-in for the native PRILEVEX library: Geometrie (and its subclasses GeoPunkt, GeoLinie,
 * GeoFlaeche), a geometry value (Geo). Changes give a new geometry. WKT comes without the " Z"
 * mark, POINT(x y z); a geometry has no arcs, so interpolating leaves it as it is.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.FehlerLesen;
import de.belritor.prilevex.Geometrie;
import de.belritor.prilevex.GeometrieEnumerator;
import de.belritor.prilevex.KoordinatensystemUngueltig;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.prilevex.eLinientyp;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.io.ParseException;

public final class GeometrieErsatz {
    private GeometrieErsatz() {
    }

    private static Geo geo(Geometrie g) throws Ausnahme {
        return Griffe.gib(g, Geo.class);
    }

    private static Geometrie aussen(Geo g) {
        return (Geometrie) Wert.aussen(g);
    }

    /** Die Geometrie aus WKT; ihre Art ergibt sich aus dem Text. */
    public static Geometrie Erzeuge(eGeoTyp art, eKoordRefSys system, String wkt) throws Ausnahme {
        try {
            return aussen(Geo.lies(wkt, system));
        } catch (ParseException | IllegalArgumentException ex) {
            throw Fehler.neu(FehlerLesen.class, "keine Geometrie: " + wkt);
        }
    }

    public static Geometrie Erzeuge(eGeoTyp art, eKoordRefSys system, String wkt, eLinientyp linientyp) throws Ausnahme {
        return Erzeuge(art, system, wkt);
    }

    public static eGeoTyp GibGeometrietyp(Geometrie selbst) throws Ausnahme {
        return geo(selbst).art();
    }

    public static eKoordRefSys GibKoordRefSys(Geometrie selbst) throws Ausnahme {
        return geo(selbst).system;
    }

    public static double GibLaenge(Geometrie selbst) throws Ausnahme {
        return geo(selbst).form.getLength();
    }

    public static String GibWKT(Geometrie selbst) throws Ausnahme {
        return geo(selbst).wkt(-1).replace(" Z", "");
    }

    public static Geometrie Interpoliere(Geometrie selbst, double maxLaenge) throws Ausnahme {
        return aussen(geo(selbst));
    }

    public static Geometrie Wandle2D(Geometrie selbst) throws Ausnahme {
        Geo g = geo(selbst);
        try {
            return aussen(Geo.lies(g.wkt(2), g.system));
        } catch (ParseException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static Geometrie Transformiere(Geometrie selbst, eKoordRefSys ziel) throws Ausnahme {
        Geo g = ProjTransformiererErsatz.transformiere(geo(selbst), ziel);
        if (g == null)
            throw Fehler.neu(KoordinatensystemUngueltig.class, "Transformation aus " + UmgebungErsatz.name(geo(selbst).system)
                + " nach " + UmgebungErsatz.name(ziel) + " wird nicht unterstützt");
        return aussen(g);
    }

    public static String GibText(Geometrie selbst) throws Ausnahme {
        return geo(selbst).wkt(-1);
    }

    /** Die Teile einer Sammelgeometrie, eine einfache Geometrie als ihr einziger Teil. */
    public static Enumerator GibEnumerator(Geometrie selbst) throws Ausnahme {
        Geo g = geo(selbst);
        List<Geo> teile = new ArrayList<>();
        for (int i = 0; i < g.form.getNumGeometries(); i++)
            teile.add(new Geo(g.form.getGeometryN(i), g.system));
        return Griffe.verpacke(GeometrieEnumerator.class, new Folge(teile));
    }
}
