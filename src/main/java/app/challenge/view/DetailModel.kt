/*
 * Declares an item model bound to DetailHolder, with no attributes or bind logic.
 */
package app.challenge.view

import g.b.a.t as EpoxyModelWithHolder

abstract class DetailModel : EpoxyModelWithHolder<DetailHolder>()
