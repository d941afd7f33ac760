/*
 * Insertion-ordered map that adds a put which rejects duplicates, reads by position and renames
 * keys in place. Each positional read copies all values into a new LinkedList, so its cost grows
 * with the size of the map.
 */
package a04_main;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SuperLinked<K,V> extends LinkedHashMap<K,V> {

    private final static Logger logger = LogManager.getLogger(SuperLinked.class.getName());

    /**
     * Logs and throws UnsupportedOperationException when the key is present, even with a null
     * value; otherwise it puts, so the return value is always null.
     */
    public V putControle(K key, V value) {
        if (containsKey(key)) {
            String msg = "valeur déjà en table ! => " + key;
            logger.info(msg);
            throw new UnsupportedOperationException(msg);
        }
        return super.put(key, value);
    }

    public V getAvantDernierValue() {
        int taille = this.size();
        if (taille >= 2) {
            return new LinkedList<>(this.values()).get(taille - 2);
        }
        return null;
    }


    public V getDernierValue() {
        if (isEmpty()) {
            return null;
        }
        return new LinkedList<>(this.values()).getLast();
    }


    /**
     * Returns null on an empty map; otherwise an index outside 0..size-1 makes LinkedList.get
     * throw.
     */
    public V getValueAt(int index) {
        if (isEmpty()) {
            return null;
        }

        return new LinkedList<>(this.values()).get(index);
    }


    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        int i = 0;
        for (Map.Entry<K,V> entry : entrySet()) {
            i++;
            // Calls toString on each key, so a null key throws here.
            ret.append(i).append(" ").append(entry.getKey().toString()).append(" ").append(entry.getValue()).append(" | ");
        }
        return ret.toString();
    }

    /**
     * Rebuilds the map so the renamed key keeps its position: keys A,B,C with B renamed to X give
     * A,X,C. If newLib is already a key, the two entries merge at the earlier position and keep
     * the later entry's value.
     */
    public void changeK(K oldLib, K newLib) {
        if (oldLib.equals( newLib)) return;
        SuperLinked<K,V> ns = new SuperLinked<>();
        for (Map.Entry<K,V> entry : entrySet()) {
            ns.put(entry.getKey(), entry.getValue());
        }
        this.clear();
        for (Map.Entry<K,V> entry : ns.entrySet()) {
            K sCode = entry.getKey();
            if (sCode.equals(oldLib)) sCode = newLib;
            this.put(sCode, entry.getValue());
        }
    }
}
