/*
 * Defines the eTyp values as shared instances with codes 10 to 32, from nilType through geometry
 * kinds such as gMultiSolidType. Each constant is passed through enumFabrik, which adds it to a
 * static map keyed by its code; getEnum turns a code back into its instance and GibAlleCodes
 * reports every registered code.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eTyp 
	 extends de.belritor.prilevex.Aufzaehlung
{ 
	private eTyp( int code ) {
		super(code);
	}
	private static eTyp enumFabrik( int code ) {
		eTyp o = new eTyp(code);
		if ( enumMap == null ) enumMap = new HashMap<Integer, eTyp>();
		// Codes must be unique, because a second put with the same code would replace the first
		// entry and getEnum would then return the later constant.
		enumMap.put( new Integer(code), o );
		return o;
	}    private static Map<Integer, eTyp> enumMap = null;
    public static eTyp getEnum( Integer value ) throws Exception {
        // Codes below 10 or above 32 are not keys, so getEnum(5) throws while getEnum(12) returns
        // doubleType.
        if (enumMap.containsKey(value))
        {
            return enumMap.get(value);
        }
        throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eTyp");
    }
    @Override
    public Set<Integer> GibAlleCodes()
    {
        return enumMap.keySet();
    }

     /**
      * Numbering starts at 10, not 0, so a code of 0 is not a valid eTyp.
      */
     public static final eTyp nilType = enumFabrik( 10 );
     public static final eTyp intType = enumFabrik( 11 );
     public static final eTyp doubleType = enumFabrik( 12 );
     public static final eTyp floatType = enumFabrik( 13 );
     public static final eTyp boolType = enumFabrik( 14 );
     public static final eTyp dateType = enumFabrik( 15 );
     public static final eTyp koordType = enumFabrik( 16 );
     public static final eTyp stringType = enumFabrik( 17 );
     public static final eTyp objectType = enumFabrik( 18 );
     public static final eTyp geoType = enumFabrik( 19 );
     public static final eTyp binaryType = enumFabrik( 20 );
     public static final eTyp longIntType = enumFabrik( 21 );
     public static final eTyp gPointType = enumFabrik( 22 );
     public static final eTyp gPathType = enumFabrik( 23 );
     public static final eTyp gLineType = enumFabrik( 24 );
     public static final eTyp gCubicType = enumFabrik( 25 );
     public static final eTyp gArcType = enumFabrik( 26 );
     public static final eTyp gSurfaceType = enumFabrik( 27 );
     public static final eTyp gSolidType = enumFabrik( 28 );
     public static final eTyp gMultiPointType = enumFabrik( 29 );
     public static final eTyp gMultiLineType = enumFabrik( 30 );
     public static final eTyp gMultiSurfaceType = enumFabrik( 31 );
     public static final eTyp gMultiSolidType = enumFabrik( 32 );

}
