/*
 * Defines six eTypkennzeichner values with codes 0 to 5, from qBasistyp to qTypkategorie. Each is
 * registered by enumFabrik in a static map keyed by code, for lookup through getEnum and listing
 * through GibAlleCodes.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eTypkennzeichner 
	 extends de.belritor.prilevex.Aufzaehlung
{ 
	private eTypkennzeichner( int code ) {
		super(code);
	}
	private static eTypkennzeichner enumFabrik( int code ) {
		eTypkennzeichner o = new eTypkennzeichner(code);
		if ( enumMap == null ) enumMap = new HashMap<Integer, eTypkennzeichner>();
		enumMap.put( new Integer(code), o );
		return o;
	}    private static Map<Integer, eTypkennzeichner> enumMap = null;
    public static eTypkennzeichner getEnum( Integer value ) throws Exception {
        if (enumMap.containsKey(value))
        {
            return enumMap.get(value);
        }
        throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eTypkennzeichner");
    }
    @Override
    public Set<Integer> GibAlleCodes()
    {
        // The returned set is the map's own key view, not a copy, so removing a code from it would
        // also make getEnum reject that code.
        return enumMap.keySet();
    }

     public static final eTypkennzeichner qBasistyp = enumFabrik( 0 );
     public static final eTypkennzeichner qDezimalstellen = enumFabrik( 1 );
     public static final eTypkennzeichner qMaxLaenge = enumFabrik( 2 );
     public static final eTypkennzeichner qHatFesteLaenge = enumFabrik( 3 );
     public static final eTypkennzeichner qMasseinheit = enumFabrik( 4 );
     public static final eTypkennzeichner qTypkategorie = enumFabrik( 5 );

}
