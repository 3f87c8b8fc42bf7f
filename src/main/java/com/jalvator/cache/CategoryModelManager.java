/*
 * Holds one process-wide map of categories keyed by id in an AtomicReference. loadCategories
 * replaces the map wholesale with a name-ordered one, reset swaps in an empty map, and the getters
 * read whichever map is current. Until reset or loadCategories has run, the reference holds null,
 * so getCategory and getCategoriesByType would throw NullPointerException.
 */
package com.jalvator.cache;

import com.jalvator.data.CategoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class CategoryModelManager {
    private static AtomicReference<Map<Long, CategoryModel>> cache = new AtomicReference<>();



    public static void reset (){
        cache.set(new HashMap<Long, CategoryModel>());
    }

    public static Map<Long, CategoryModel> getCategoryMap() {
        return cache.get();
    }

    public static void loadCategories(List<CategoryModel> categories) {
        Map<Long, CategoryModel> loaded = new HashMap<>();
        if(categories!=null) {
            for (CategoryModel c : categories) {
                if (c != null) {
                    // Ids become long keys. Null entries are skipped, and a later category with
                    // the same id overwrites an earlier one.
                    loaded.put((long) c.getCategoryId(), c);
                }
            }
        }
        Map<Long, CategoryModel> sorted = sortCategories(loaded);
        cache.set(sorted);
    }

    public static CategoryModel getCategory(long id){
        return cache.get().get(id);
    }

    /**
     * Results follow the current map's iteration order, so after loadCategories they come out in
     * name order; after reset the list is empty.
     */
    public static List<CategoryModel> getCategoriesByType(int parentCategoryId){
        List<CategoryModel> categories = new ArrayList<>();
        for(Map.Entry<Long, CategoryModel> entry : getCategoryMap().entrySet()){
            if (parentCategoryId == entry.getValue().getParentCategoryId()){
                categories.add(entry.getValue());
            }
        }
        return categories;
    }


    // Returns the categories ordered by name, keyed by their ids.
    private static LinkedHashMap sortCategories(Map<Long, CategoryModel> cmap){
        // For each model in name order, finds the id key whose stored model has the same category
        // id and puts that pair into an insertion-ordered map. Example: loaded {3: Beta, 7: Alpha}
        // gives modelList [Alpha, Beta] and ids [3, 7]. Alpha matches key 7 and Beta matches key
        // 3, giving the order {7: Alpha, 3: Beta}.
        List<Long> ids = new ArrayList<>(cmap.keySet());
        List<CategoryModel> modelList = new ArrayList<>(cmap.values());
        Collections.sort(ids);
        Collections.sort(modelList, new Comparator<CategoryModel>() {
            @Override
            public int compare(CategoryModel a, CategoryModel b) {
                // Order is whatever the names' compareTo defines. A null name on the left side
                // throws.
                return a.getCategoryName().compareTo(b.getCategoryName());
            }
        });
        LinkedHashMap sortedMap = new LinkedHashMap();
        for (CategoryModel c: modelList) {
            for( long i: ids){
                if(cmap.get(i).getCategoryId() == c.getCategoryId()){
                    // Removing the matched id from both the map and the list stops a later model
                    // from matching the same key. The break right after leaves the inner loop
                    // before the changed list is iterated again. Note that cmap is the caller's
                    // map and is emptied as entries match.
                    cmap.remove(i);
                    ids.remove(i);
                    sortedMap.put(i,c);
                    break;
                }
            }

        }
        return sortedMap;
    }

}
