/*
 * Holds an APN's row ID and display text, both set only in the constructor.
 * ApnManager.getInternetApns fills the name as "name (new line) APN".
 */
package pl.meldetro.securebrowser.utils;

public class ApnEntry {
    final ApnManager manager;
    private long id;
    private String name;

    public ApnEntry(ApnManager manager, long id, String name) {
        this.manager = manager;
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
