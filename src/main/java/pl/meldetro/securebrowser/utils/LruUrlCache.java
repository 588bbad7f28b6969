package pl.meldetro.securebrowser.utils;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Fixed-capacity URL-to-timestamp map in access order, mirrored to preferences as numbered url_i
 * and timestamp_i keys.
 */
public class LruUrlCache {

    int capacity;
    private SharedPreferences prefs;
    private LinkedHashMap map;

    public LruUrlCache(int capacity, SharedPreferences prefs) {

        this.capacity = capacity;
        this.prefs = prefs;

        // initial size large enough for capacity entries at the 0.75 load factor
        int initialSize = (int) Math.ceil(this.capacity / .75f) + 1;
        // The true flag gives access order, so put and get move an entry to the end. The eldest
        // entry is then the least recently used.
        map = new LinkedHashMap(initialSize, .75f, true) {
            private static final long serialVersionUID = 1;
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                // Reads the field on every insert, so changing capacity affects later puts.
                return size() > LruUrlCache.this.capacity;
            }
        };
        
       this.loadEntries(this.capacity);
    }
    
    public List getUrls () {
    	List resultList = new LinkedList();
        for (Object entry : this.snapshotEntries()) {
        	resultList.add(((Map.Entry<String, Long>)entry).getKey());        
		}
        // Map order runs from eldest to newest, so the reversed list puts the most recent URL
        // first.
        Collections.reverse(resultList);
        return resultList;
    }
   
    /**
	 * Reads up to the given number of the most recently saved entries from
	 * preferences into the map.
	 * 
	 * @param capacity
	 * 						Number of saved entries to read.
	 */    
    public synchronized void loadEntries (int capacity) {
    	// Two keys per entry. This count assumes the preferences hold nothing but cache keys.
    	int howMany = this.prefs.getAll().size() / 2;
    	// Example: 30 keys make 15 entries, and capacity 10 reads indices 5 to 14. A negative
    	// start finds no keys, and those indices are skipped as "".
    	for (int i = howMany - capacity; i < howMany; i++) {
    		String url = this.prefs.getString("url_" + i, "");
    		if (!url.equals("")) {
    			Long timestamp = this.prefs.getLong("timestamp_" + i, 0);
    			// Ascending index order leaves the highest saved index as the most recent entry.
    			this.map.put(url, timestamp);
    		}
		}
    }
    
    /**
	 * Clears the preferences and saves all entries of the map to them.
	 */
    public void saveEntries () {
    	SharedPreferences.Editor editor = this.prefs.edit();
    	// Clearing first removes higher indices left by a larger earlier save, which would
    	// otherwise inflate the count in loadEntries.
    	editor.clear().commit();
    	int i = 0;
    	// Index 0 is the eldest entry, matching the order loadEntries restores.
    	for (Object entry : this.snapshotEntries()) {
        	editor.putString("url_" + i, ((Map.Entry<String, Long>)entry).getKey());
	        editor.putLong("timestamp_" + i, ((Map.Entry<String, Long>)entry).getValue());
	        i++;
		}
        editor.commit();
        
	}

    public synchronized void put(String key, Long value) {
        map.put(key, value);
    }

    public synchronized Collection snapshotEntries() {
        // A copy, so callers iterate outside the lock without concurrent modification errors.
        return new ArrayList(map.entrySet());
    }

}
