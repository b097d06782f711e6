/*
 * Empty abstract base class that StoreDao extends; it declares no members.
 */
package app.data.local;

public abstract class DaoBase2 {
}
