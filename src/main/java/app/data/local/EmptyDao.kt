/*
 * Declares an empty abstract class with no members, usable only as a supertype.
 */
package app.data.local

abstract class EmptyDao
