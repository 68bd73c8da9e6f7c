/*
 * Provides the two eRootTag values belritor (0) and feature (1) as shared instances, registered by
 * code in a static map during class initialization for lookup by getEnum.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eRootTag 
	 extends de.belritor.prilevex.Aufzaehlung
{ 
	private eRootTag( int code ) {
		super(code);
	}
	private static eRootTag enumFabrik( int code ) {
		eRootTag o = new eRootTag(code);
		if ( enumMap == null ) enumMap = new HashMap<Integer, eRootTag>();
		enumMap.put( new Integer(code), o );
		return o;
	}    private static Map<Integer, eRootTag> enumMap = null;
    public static eRootTag getEnum( Integer value ) throws Exception {
        if (enumMap.containsKey(value))
        {
            return enumMap.get(value);
        }
        throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eRootTag");
    }
    @Override
    public Set<Integer> GibAlleCodes()
    {
        // Returns the map's live key view rather than a copy, so it reflects every registered
        // constant, here {0, 1}.
        return enumMap.keySet();
    }

     public static final eRootTag belritor = enumFabrik( 0 );
     public static final eRootTag feature = enumFabrik( 1 );

}
