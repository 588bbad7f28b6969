// Stand-in for the obfuscated popup library a.a.a: the item-click listener.
// a(popup, position of the item in the list, id of the item).
package a.a.a;

public interface f {
    void a(d popup, int position, int itemId);
}
