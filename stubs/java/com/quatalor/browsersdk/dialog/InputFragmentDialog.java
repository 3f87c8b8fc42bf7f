// Stand-in for the autofill SDK's (com.quatalor, not served) InputFragmentDialog: the picker dialog of a field that is not typed in (a date, a selection); it lists the
// field's choices and hands the picked one back to the hosting screen ("element.value", "element.key").
package com.quatalor.browsersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class InputFragmentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String key = args.getString("element.key");
        ArrayList<String> choices = args.getStringArrayList("element.choices");
        final String[] items = choices != null ? choices.toArray(new String[0]) : new String[0];
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("element.title"))
                .setItems(items, (dialog, which) -> {
                    if (getTargetFragment() != null) {
                        Intent data = new Intent().putExtra("element.value", items[which]).putExtra("element.key", key);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                })
                .create();
    }
}
