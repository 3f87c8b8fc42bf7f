/*
 * Turns category responses into CategoryModel objects, in input order, dropping every response
 * whose isValid is false.
 */
package com.jalvator.mapper

import com.jalvator.api.responses.CategoryResponse
import com.jalvator.data.CategoryModel

object CategoryModelMapper {
    fun map(responseList: List<CategoryResponse.Category>): List<CategoryModel> {
        return responseList
                .asSequence()
                .filter { it.isValid }
                .map { CategoryModel(it) }
                .toList()
    }
}
