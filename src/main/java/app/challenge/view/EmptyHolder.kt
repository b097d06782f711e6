/*
 * An item holder that binds no views of its own.
 */
package app.challenge.view

import app.platform.ItemViewHolder

class EmptyHolder : ItemViewHolder()
