/*
 * Lists the four profile kinds, including NONE, for other code to switch on.
 */
package app.terms

enum class ProfileType {
    COLLECTION_REWARD, LOYALTY, DIGITAL_PRIZES, NONE
}
