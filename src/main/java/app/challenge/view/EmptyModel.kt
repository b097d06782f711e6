package app.challenge.view

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class EmptyModel : EpoxyModelWithHolder<EmptyHolder>()
