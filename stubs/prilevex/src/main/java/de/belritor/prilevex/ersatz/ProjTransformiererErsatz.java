/*
 * Stand-in for the native PRILEVEX library: ProjTransformierer, the coordinate transformation of
 * Umgebung.GibTransformierer, through org.locationtech.proj4j with the EPSG code of each
 * eKoordRefSys. A system is supported when proj4j knows its code; x and y are transformed, a
 * height is kept as it is.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.ProjTransformierer;
import de.belritor.prilevex.eKoordRefSys;

import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.CoordinateSequenceFilter;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public final class ProjTransformiererErsatz {
    static final CRSFactory SYSTEME = new CRSFactory();

    private ProjTransformiererErsatz() {
    }

    public static boolean IstUnterstuetzt(ProjTransformierer selbst, eKoordRefSys system) {
        return system(system) != null;
    }

    /** Das System des Codes; null, wenn proj4j es nicht kennt. */
    private static CoordinateReferenceSystem system(eKoordRefSys system) {
        try {
            return SYSTEME.createFromName("EPSG:" + system.GibCode());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** Die Geometrie im Zielsystem; null, wenn eines der beiden Systeme nicht unterstützt ist. */
    static Geo transformiere(Geo geo, eKoordRefSys ziel) {
        CoordinateReferenceSystem von = system(geo.system);
        CoordinateReferenceSystem nach = system(ziel);
        if (von == null || nach == null)
            return null;
        CoordinateTransform t = new CoordinateTransformFactory().createTransform(von, nach);
        Geometry form = geo.form.copy();
        form.apply(new CoordinateSequenceFilter() {
            @Override
            public void filter(CoordinateSequence folge, int i) {
                ProjCoordinate p = t.transform(new ProjCoordinate(folge.getX(i), folge.getY(i)), new ProjCoordinate());
                folge.setOrdinate(i, CoordinateSequence.X, p.x);
                folge.setOrdinate(i, CoordinateSequence.Y, p.y);
            }

            @Override
            public boolean isDone() {
                return false;
            }

            @Override
            public boolean isGeometryChanged() {
                return true;
            }
        });
        return new Geo(form, ziel);
    }
}
