/*
 * Declares an empty public class with no declared fields or methods.
 */
package monsters.child.devise3;

public class DataBindingTriggerClass {}
