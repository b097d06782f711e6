/*
 * Three load states carried by Resource and set by its factories.
 */
package app.repository;

public enum Status2 {
    SUCCESS,
    ERROR,
    LOADING,
}
