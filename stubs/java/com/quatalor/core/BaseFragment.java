// Stand-in for the autofill SDK's (com.quatalor, not served) BaseFragment: the base of the SDK's own app screens,
// which the SDK's activities are told about when one shows.
package com.quatalor.core;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
