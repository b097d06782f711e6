// Adapter: k.m.c.l_2 is the obfuscated name of kotlin.jvm.internal.Ref.DoubleRef (a final class, so this is a copy):
// the holder of a captured mutable double, b being its element (ShoppingListUpdater: the quantity of the new items).
package k.m.c;

public final class l_2 {
    public double b;
}
