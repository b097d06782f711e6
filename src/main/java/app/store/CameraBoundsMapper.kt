package app.store

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData

import app.repository.RecipeRepository
import app.repository.Resource
import app.repository.StoreLocationResource

import g.h.a.e.j.h.e_2

object CameraBoundsMapper: Function<e_2, MutableLiveData<Resource<List<Map<String, Any>>>>> {
    override fun apply(cameraBounds: e_2): MutableLiveData<Resource<List<Map<String, Any>>>> {
        RecipeRepository.getInstance()
        StoreLocationResource(
            cameraBounds.f.b.b,
            cameraBounds.f.b.c,
            cameraBounds.f.c.b,
            cameraBounds.f.c.c
        ).apply {
            load(false)
            return result
        }
    }
}
