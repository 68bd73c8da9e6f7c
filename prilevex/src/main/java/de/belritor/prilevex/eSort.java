/*
 * Defines six eSort values with codes 0 to 5, from ohne to chronologisch. enumFabrik creates each
 * one and stores it in a static map keyed by its code, which getEnum and GibAlleCodes then read.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eSort 
	 extends de.belritor.prilevex.Aufzaehlung
{ 
	private eSort( int code ) {
		super(code);
	}
	private static eSort enumFabrik( int code ) {
		eSort o = new eSort(code);
		// The map is created lazily because enumFabrik first runs from the constant initializers
		// below, while enumMap still holds null.
		if ( enumMap == null ) enumMap = new HashMap<Integer, eSort>();
		enumMap.put( new Integer(code), o );
		return o;
	}    private static Map<Integer, eSort> enumMap = null;
    public static eSort getEnum( Integer value ) throws Exception {
        if (enumMap.containsKey(value))
        {
            return enumMap.get(value);
        }
        throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eSort");
    }
    @Override
    public Set<Integer> GibAlleCodes()
    {
        return enumMap.keySet();
    }

     public static final eSort ohne = enumFabrik( 0 );
     public static final eSort alphanumerisch = enumFabrik( 1 );
     public static final eSort numerisch = enumFabrik( 2 );
     public static final eSort klassenweise = enumFabrik( 3 );
     public static final eSort normiert = enumFabrik( 4 );
     public static final eSort chronologisch = enumFabrik( 5 );

}
