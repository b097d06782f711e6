/*
 * Loads the recipes whose ids are in dataIds through RecipeListResource and republishes each
 * update with its data trimmed and ordered to match dataIds. The result is a MediatorLiveData fed
 * by the resource's result, and Widget's init stores it as liveResource.
 */
package app.home.widget.base

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.model.Recipe
import app.repository.RecipeListResource
import app.repository.RecipeRepository
import app.repository.Resource
import org.json.JSONObject

abstract class FilteredWidget(`object`: JSONObject) : Widget<Recipe>(`object`) {
    override fun loadResource(): LiveData<Resource<List<Recipe>>>? {
        RecipeRepository.getInstance()

        val assetLiveData =
            RecipeListResource(dataIds)
        assetLiveData.load(false)
        val listLiveData =
            assetLiveData.result

        // Keeps the first recipe matching each id, in dataIds order. Ids with no recipe are
        // dropped, and a repeated id repeats its recipe. Example: dataIds [5, 2, 9] with loaded
        // recipes 2 and 5 gives [5, 2]. Status, error and message pass through unchanged.
        val assetMapper =
            Function<Resource<List<Recipe>>, Resource<List<Recipe>>> { resource ->
                // データがあれば、dataIds の順に一致するアイテムのみを抽出
                if (resource != null && resource.data != null) {
                    val data =
                        ArrayList<Recipe>()

                    for (i in dataIds.indices) {
                        val position =
                            dataIds[i]
                        resource.data.firstOrNull { it.recipeId == position }
                            ?.let { data.add(it) }
                    }

                    return@Function Resource<List<Recipe>>(
                        resource.status, data.toList(), resource.error, resource.message
                    )
                } else {
                    // A null resource, or one with null data, passes through as it is.
                    resource
                }

            }
        val resultLiveData =
            MediatorLiveData<Resource<List<Recipe>>>()

        resultLiveData.addSource(
            listLiveData
        ) { resultLiveData.value = assetMapper.apply(it as Resource<List<Recipe>>?) }

        return resultLiveData
    }
}
