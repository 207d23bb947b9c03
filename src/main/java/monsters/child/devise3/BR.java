/*
 * Holds the single binding-variable constant, _all, with id 0.
 */
package monsters.child.devise3;

public class BR {
    public static final int _all = 0;
}
