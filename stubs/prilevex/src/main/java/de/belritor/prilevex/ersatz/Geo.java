/*
 * Stand-in for the native PRILEVEX library: a geometry value, a JTS geometry with its coordinate
 * reference system. Points, lines and areas, also as multi geometries, are read and written as WKT.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eKoordRefSys;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;

final class Geo {
    final Geometry form;
    final eKoordRefSys system;

    Geo(Geometry form, eKoordRefSys system) {
        this.form = form;
        this.system = system;
    }

    static Geo lies(String wkt, eKoordRefSys system) throws ParseException {
        return new Geo(new WKTReader().read(wkt), system);
    }

    eGeoTyp art() {
        switch (form.getDimension()) {
            case 0:
                return eGeoTyp.Punkt;
            case 1:
                return eGeoTyp.Linie;
            default:
                return eGeoTyp.Flaeche;
        }
    }

    /** WKT in der Dimension 2 oder 3; -1 behält die Dimension der Geometrie. */
    String wkt(int dimension) {
        boolean mitZ = dimension == -1 ? hatZ() : dimension == 3;
        return new WKTWriter(mitZ ? 3 : 2).write(form);
    }

    private boolean hatZ() {
        return !form.isEmpty() && !Double.isNaN(form.getCoordinate().getZ());
    }
}
