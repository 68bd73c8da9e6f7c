/*
 * Defines the eTypKategorie values as shared instances, each with a fixed integer code, from
 * kUnbekannt (-1) through kLineLocation (34). enumFabrik builds each constant and records it in a
 * static map keyed by that code, so getEnum can recover the instance from a stored integer and
 * GibAlleCodes can list every code. The codes are not contiguous: 0 to 13 run in sequence, then 14
 * to 19 are skipped and numbering resumes at 20.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eTypKategorie 
	 extends de.belritor.prilevex.Aufzaehlung
{ 
	private eTypKategorie( int code ) {
		super(code);
	}
	private static eTypKategorie enumFabrik( int code ) {
		eTypKategorie o = new eTypKategorie(code);
		// The null check lets the first constant initializer create the map and later ones reuse
		// it; all of them run after the field's own null initializer.
		if ( enumMap == null ) enumMap = new HashMap<Integer, eTypKategorie>();
		enumMap.put( new Integer(code), o );
		return o;
	}    private static Map<Integer, eTypKategorie> enumMap = null;
    public static eTypKategorie getEnum( Integer value ) throws Exception {
        // Lookup goes by Integer equality, so getEnum(-1) returns kUnbekannt, getEnum(20) returns
        // kSchluessel, and a skipped code such as 15 throws.
        if (enumMap.containsKey(value))
        {
            return enumMap.get(value);
        }
        throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eTypKategorie");
    }
    @Override
    public Set<Integer> GibAlleCodes()
    {
        return enumMap.keySet();
    }

     public static final eTypKategorie kUnbekannt = enumFabrik( -1 );
     public static final eTypKategorie kObjektart = enumFabrik( 0 );
     public static final eTypKategorie kGanz = enumFabrik( 1 );
     public static final eTypKategorie kReell = enumFabrik( 2 );
     public static final eTypKategorie kReellFixiert = enumFabrik( 3 );
     public static final eTypKategorie kText = enumFabrik( 4 );
     public static final eTypKategorie kTextLaenge = enumFabrik( 5 );
     public static final eTypKategorie kTextFixiert = enumFabrik( 6 );
     public static final eTypKategorie kAbgeleitet = enumFabrik( 7 );
     public static final eTypKategorie kLogisch = enumFabrik( 8 );
     public static final eTypKategorie kBinaer = enumFabrik( 9 );
     public static final eTypKategorie kKoordinate = enumFabrik( 10 );
     public static final eTypKategorie kGeometrie = enumFabrik( 11 );
     public static final eTypKategorie kGanzLang = enumFabrik( 12 );
     public static final eTypKategorie kReellEinfach = enumFabrik( 13 );
     /**
      * Numbering jumps from 13 to 20 here, so codes 14 to 19 belong to no category.
      */
     public static final eTypKategorie kSchluessel = enumFabrik( 20 );
     public static final eTypKategorie kAufzaehlung = enumFabrik( 21 );
     public static final eTypKategorie kKonzeptOA = enumFabrik( 22 );
     public static final eTypKategorie kDatum = enumFabrik( 23 );
     public static final eTypKategorie kUhrzeit = enumFabrik( 24 );
     public static final eTypKategorie kPunkt = enumFabrik( 25 );
     public static final eTypKategorie kLinie = enumFabrik( 26 );
     public static final eTypKategorie kFlaeche = enumFabrik( 27 );
     public static final eTypKategorie kVolumen = enumFabrik( 28 );
     public static final eTypKategorie kMultiPunkt = enumFabrik( 29 );
     public static final eTypKategorie kMultiLinie = enumFabrik( 30 );
     public static final eTypKategorie kMultiFlaeche = enumFabrik( 31 );
     public static final eTypKategorie kMultiVolumen = enumFabrik( 32 );
     public static final eTypKategorie kPointLocation = enumFabrik( 33 );
     public static final eTypKategorie kLineLocation = enumFabrik( 34 );

}
