package com.jalvator.util.comparator;

import com.jalvator.data.StoreModel;

import java.text.Collator;
import java.util.Comparator;

/** Stores in alphabetical order of their names, ignoring case and accents; stores without a name last. */
public class StoreModelNameComparator implements Comparator<StoreModel> {

    private final Collator collator = Collator.getInstance();

    public StoreModelNameComparator() {
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(StoreModel first, StoreModel second) {
        String name1 = first.getName();
        String name2 = second.getName();
        if (name1 == null || name2 == null) {
            return name1 == name2 ? 0 : name1 == null ? 1 : -1;
        }
        return collator.compare(name1.trim(), name2.trim());
    }
}
