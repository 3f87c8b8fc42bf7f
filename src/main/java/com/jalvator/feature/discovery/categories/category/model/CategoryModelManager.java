/*
 * Builds and holds the app-wide category cache. storeCategories turns a list of category models
 * into a map keyed by category id whose iteration order follows category name, then swaps it into
 * an AtomicReference that other classes read. Readers get either the previous map or the fully
 * built new one, because the map is only published after it is complete.
 */
package com.jalvator.feature.discovery.categories.category.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class CategoryModelManager
{
    /**
     * Null until storeCategories first runs, so readers must store categories first or check for
     * null.
     */
    public static final AtomicReference<Map<Long, CategoryModel>> categoryMap = new AtomicReference<>();

    // Stores the categories keyed by id, in order of category name.
    public static void storeCategories(List models) {
        HashMap hashedCategories = new HashMap();
        Iterator iHashMapCategories = models.iterator();

        while(iHashMapCategories.hasNext()) {
            CategoryModel model = (CategoryModel)iHashMapCategories.next();
            if (model != null) {
                // Null entries are skipped, and a later model with the same categoryId replaces an
                // earlier one.
                hashedCategories.put((long) model.categoryId, model);
            }
        }

        ArrayList keysList = new ArrayList(hashedCategories.keySet());
        ArrayList valuesAl = new ArrayList(hashedCategories.values());
        Collections.sort(keysList);
        Collections.sort(valuesAl, new CategoryNameComparator());
        LinkedHashMap<Long, CategoryModel> mHashMap = new LinkedHashMap();
        Iterator iValues = valuesAl.iterator();

        while(iValues.hasNext()) {
            CategoryModel alvalue = (CategoryModel)iValues.next();
            Iterator iHashedCategories = keysList.iterator();

            while(iHashedCategories.hasNext()) {
                Long inner = (Long)iHashedCategories.next();
                // Keys are the models' own ids, so this finds the key of the current value, and
                // removing it stops later passes from matching it. For example, B (id 1) and A (id
                // 2) come out in the order 2, 1.
                if ((long) ((CategoryModel)hashedCategories.get(inner)).categoryId == alvalue.categoryId) {
                    hashedCategories.remove(inner);
                    keysList.remove(inner);
                    mHashMap.put((long) inner, alvalue);
                    break;
                }
            }
        }

        categoryMap.set(mHashMap);
    }

    static class CategoryNameComparator implements Comparator<CategoryModel>
    {
        public CategoryNameComparator()
        {
            super();
        }

        @Override
        public final int compare(CategoryModel first, CategoryModel second)
        {
            // Plain String.compareTo, so the order is case-sensitive, and every categoryName must
            // be non-null.
            return first.categoryName.compareTo(second.categoryName);
        }
    }
}
