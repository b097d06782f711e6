/*
 * Holds a HowTo and its step videos; the no-arg constructor leaves both unset.
 */
package app.model

class HowToResponse () {
    lateinit var howTo: HowTo
    lateinit var steps: List<HowToVideo>

    constructor(howTo: HowTo, steps: List<HowToVideo>) : this() {
        this.howTo = howTo
        this.steps = steps
    }
}
