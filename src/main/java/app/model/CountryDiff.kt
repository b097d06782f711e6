package app.model

import e.t.d.q.d_2

object CountryDiff {

  val diffCallback: d_2<Country> = object : d_2<Country>() {

    override fun a(oldItem: Country, newItem: Country): Boolean {
      return oldItem == newItem
    }

    override fun b(oldItem: Country, newItem: Country): Boolean {
      return oldItem.id == newItem.id
    }

  }

}
