package app.challenge.view

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class DetailModel : EpoxyModelWithHolder<DetailHolder>()
