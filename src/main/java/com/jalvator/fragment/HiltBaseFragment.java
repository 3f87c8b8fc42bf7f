package com.jalvator.fragment;

/**
 * Base of the MVP screens whose dependencies Hilt injects: such a screen names this class in its
 * {@code @AndroidEntryPoint} and extends the Hilt_ class that Hilt generates over it.
 */
public abstract class HiltBaseFragment extends BaseFragment {
}
