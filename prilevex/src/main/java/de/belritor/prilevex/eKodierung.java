/*
 * Maps encoding codes 0 to 4 to singleton instances. Each constant registers in a static map while
 * the class initializes, so getEnum can turn a stored integer back into a constant and
 * GibAlleCodes can list all five codes.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eKodierung  extends Aufzaehlung {

	private eKodierung(int code) {
		super(code);
	}
	
	private static eKodierung enumFabrik(int code) {
		eKodierung o = new eKodierung(code);
		if (enumMap==null) enumMap = new HashMap<Integer, eKodierung>();
		enumMap.put(code,o);
		return (o);
	}
	
	private static Map<Integer,eKodierung> enumMap=null;
	
	/**
	 * Valid codes are 0..4; for example, 1 gives UTF8. Anything else, including null, throws a
	 * checked Exception.
	 */
	public static eKodierung getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) return enumMap.get(value);
		else throw new Exception("Wert " + value + " ist nicht verfÃ¼gbar in AufzÃ¤hlung eKodierung");
	}
	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	}
	public static final eKodierung ISOLATIN1 = enumFabrik(0);
	public static final eKodierung UTF8 = enumFabrik(1);
	public static final eKodierung WINDOWS1252 = enumFabrik(2);
	public static final eKodierung UTF16LE = enumFabrik(3);
	public static final eKodierung UTF16BE = enumFabrik(4);
}
