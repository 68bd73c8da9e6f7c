/*
 * Abstract cancel callback: subclasses answer Empfange in Java, and construction registers the
 * object with native code through a handle, as for Fortschrittswaechter.
 */
package de.belritor.prilevex;

public abstract class Abbruchsignal extends PrilevexObjekt {
    protected Abbruchsignal(long id) {
        super(id);
    }

    protected Abbruchsignal() {
        this(init());
        finish();
    }

    private static native long init();

    private native void finish();

    /**
     * @return true, wenn abgebrochen werden soll
     */
    public abstract boolean Empfange() throws Ausnahme;
}
