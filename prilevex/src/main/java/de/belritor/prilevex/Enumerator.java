/*
 * Base cursor over native sequences that also serves as a Java Iterator and Iterable. The state
 * lives on the native side behind the handle, so the Java object holds no position of its own.
 * Subclasses redeclare the native methods with concrete element types.
 */
package de.belritor.prilevex;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class Enumerator<T> extends PrilevexObjekt implements Iterable, Iterator {
    protected Enumerator(long id) {
        super(id);
    }

    protected native void Weiter_() throws Ausnahme;

    protected native boolean IstBeendet_() throws Ausnahme;

    protected native void ZumAnfang_() throws Ausnahme;

    public native eEnumeratorTyp GibEnumeratorTyp() throws Ausnahme;

    public void Weiter() throws Ausnahme {
        Weiter_();
    }

    public <T> T GibObjekt() throws Ausnahme {
        return this.GibObjekt_();
    }

    public boolean IstBeendet() throws Ausnahme {
        return this.IstBeendet_();
    }

    public void ZumAnfang() throws Ausnahme {
        ZumAnfang_();
    }

    protected native <T> T GibObjekt_() throws Ausnahme;
    
    /**
     * Returns this rather than a fresh iterator, so a for-each loop continues from the current
     * position; a second pass needs ZumAnfang first.
     */
    public Iterator iterator() {
        return this;
    }

    /**
     * The underlying sequence cannot be changed through the iterator, so removal is always
     * refused.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Any Ausnahme from the end test is reported as no further elements, so a failing cursor
     * silently ends a loop.
     */
    public boolean hasNext() {
        try {
            return !IstBeendet_();
        } catch (Ausnahme e) {
            return false;
        }
    }

    /**
     * Reads the current element before advancing: with three elements, the first call returns
     * element one and leaves the cursor on element two. Once the end is reached, and whenever
     * native code throws Ausnahme, the call ends in NoSuchElementException.
     */
    @SuppressWarnings("unchecked")
    public T next() throws NoSuchElementException {
        try {
            if (IstBeendet_()) {
                throw new NoSuchElementException();
            }

            T nxt = (T)GibObjekt_();
            // Advancing after the read keeps hasNext accurate for the next call; reversing these
            // steps would skip the first element.
            Weiter_();
            return nxt;
        } catch (Ausnahme e) {
            throw new NoSuchElementException();
        }
    }
}
