package app.store

import androidx.fragment.app.Fragment

import app.model.Store

/** The store whose sheet is shown, and the fragment showing it (what StoreNavigateListener needs to start directions). */
class StoreItemHolder(val store: Store, val fragment: Fragment)
