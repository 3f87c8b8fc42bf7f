/*
 * Keeps the status switch two-way in step with the view model's enabled flag, and turns taps on
 * four delay radio buttons and a clear button into view-model calls. Views are collected once in
 * the constructor. setViewModel, an observed flag change or invalidateAll sets dirty bits and
 * requests a rebind, and executeBindings later consumes those bits under a lock and pushes state
 * to the views. Click listeners are built once and routed through onCallbackClick by a numeric
 * source id, and each handler does nothing while no view model is set.
 */
package com.jalvator.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import com.jalvator.BR;
import com.jalvator.R;
import com.jalvator.generated.callback.OnClickListener;
import com.jalvator.viewmodel.DebugRakutenStatusViewModel;
import com.jalvator.widget.SolidTenantButton;

public class FragmentDebugRakutenStatusBindingImpl extends FragmentDebugRakutenStatusBinding implements OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the radio group's view id to slot 7 of the array that mapBindings fills.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.delayRadioGroup, 7);
  }

  private final ScrollView mboundView0;

  private final View.OnClickListener mCallback5;

  private final View.OnClickListener mCallback6;

  private final View.OnClickListener mCallback7;

  private final View.OnClickListener mCallback8;

  private final View.OnClickListener mCallback9;
  /**
   * Inverse side of the two-way switch binding: when the switch's checked state changes, it is
   * copied into the enabled flag. The change is dropped if either the view model or the flag is
   * null. Setting the flag fires the observer registered in executeBindings, which marks bit 0, so
   * the same value is pushed back to the switch.
   */
  private InverseBindingListener statusSwitchListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean statusSwitchChecked = statusSwitch.isChecked();
      DebugRakutenStatusViewModel viewModel = mViewModel;
      boolean viewModelEnabledGet = false;
      ObservableBoolean viewModelEnabled = null;
      if ((viewModel != null)) {
        viewModelEnabled = viewModel.getEnabled();
        if ((viewModelEnabled != null)) {
          viewModelEnabledGet = true;
        }
      }
      if (viewModelEnabledGet) {
        viewModelEnabled.set(statusSwitchChecked);
      }
    }
  };
  // bit 0: enabled flag changed, bit 1: view model changed, bit 2: full rebind
  private long mDirtyFlags = -1;

  public FragmentDebugRakutenStatusBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Eight slots: indices 0 to 6 for the bound views and 7 for the radio group. These slot
    // numbers must match the casts in the next constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentDebugRakutenStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1 reserves one observer slot, index 0, which is used for the enabled flag.
    super(bindingComponent, root, 1
        , (Switch) bindings[5]
        , (RadioButton) bindings[1]
        , (RadioButton) bindings[4]
        , (RadioButton) bindings[2]
        , (RadioButton) bindings[3]
        , (RadioGroup) bindings[7]
        , (SolidTenantButton) bindings[6]
        );
    // Clears the tags data binding used to find each view.
    this.statusSwitch.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.zeroDelayRadio.setTag(null);
    this.delay1500Radio.setTag(null);
    this.delay200Radio.setTag(null);
    this.delay500Radio.setTag(null);
    this.clearButton.setTag(null);
    setRootTag(root);
    // listeners
    mCallback5 = new OnClickListener(this, 1);
    mCallback6 = new OnClickListener(this, 5);
    mCallback7 = new OnClickListener(this, 3);
    mCallback8 = new OnClickListener(this, 4);
    mCallback9 = new OnClickListener(this, 2);
    // Forces the first executeBindings to attach listeners and set the switch.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, dropping other pending bits; 0x4 passes every mask in
      // executeBindings, so a full pass still covers them.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any other variable id, so the caller can tell it was not applied.
    if (BR.viewModel == variableId) {
      setViewModel((DebugRakutenStatusViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(DebugRakutenStatusViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the enabled flag registered in executeBindings.
        return onChangeViewModelStatus((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelStatus(ObservableBoolean ViewModelStatus, int fieldId) {
    switch (fieldId) {
      // Only a whole-object change (BR._all, which ObservableBoolean reports on set) marks bit 0;
      // other field ids are ignored.
      case BR._all: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock. A change that arrives while the views are updating then
      // sets fresh bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DebugRakutenStatusViewModel viewModel = mViewModel;
    ObservableBoolean viewModelStatus = null;
    // A missing view model or flag leaves the switch unchecked.
    boolean viewModelStatusValue = false;

    if ((dirtyFlags & 0x7L) != 0) {
        if (viewModel != null) {
          viewModelStatus = viewModel.getEnabled();
        }
        // Re-points observer slot 0 at the current flag, which moves it off a previous view
        // model's flag or clears it when the flag is null.
        updateRegistration(0, viewModelStatus);

        if (viewModelStatus != null) {
          viewModelStatusValue = viewModelStatus.get();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.statusSwitch, viewModelStatusValue);
    }
    // Listeners are attached only on a full rebind. A view model swap alone (0x2) does not
    // reattach them, but handlers read mViewModel at click time, so they reach the new model
    // anyway.
    if ((dirtyFlags & 0x4L) != 0) {
      // No plain change listener; the adapter calls the inverse listener's onChange on each
      // checked-state change.
      CompoundButtonBindingAdapter.setListeners(this.statusSwitch, (CompoundButton.OnCheckedChangeListener)null, statusSwitchListener);
      this.zeroDelayRadio.setOnClickListener(mCallback5);
      this.delay1500Radio.setOnClickListener(mCallback8);
      this.delay200Radio.setOnClickListener(mCallback9);
      this.delay500Radio.setOnClickListener(mCallback7);
      this.clearButton.setOnClickListener(mCallback6);
    }
  }

  @Override
  public final void onCallbackClick(int sourceId, View callbackArg_0) {
    // Example: tapping delay500Radio uses mCallback7, which was created with id 3, so
    // setStatus(500) runs.
    switch(sourceId) {
      case 1: {
        DebugRakutenStatusViewModel viewModel = mViewModel;
        boolean viewModelNonNull = false;
        if ((viewModel != null)) {
          viewModelNonNull = true;
        }
        if (viewModelNonNull) {
          viewModel.setStatus(0);
        }
        break;
      }
      case 5: {
        DebugRakutenStatusViewModel viewModel = mViewModel;
        boolean viewModelNonNull = false;
        if ((viewModel != null)) {
          viewModelNonNull = true;
        }
        if (viewModelNonNull) {
          // Id 5 belongs to the clear button, whose tap calls apply instead of setStatus.
          viewModel.apply();
        }
        break;
      }
      case 3: {
        DebugRakutenStatusViewModel viewModel = mViewModel;
        boolean viewModelNonNull = false;
        if ((viewModel != null)) {
          viewModelNonNull = true;
        }
        if (viewModelNonNull) {
          viewModel.setStatus(500);
        }
        break;
      }
      case 4: {
        DebugRakutenStatusViewModel viewModel = mViewModel;
        boolean viewModelNonNull = false;
        if ((viewModel != null)) {
          viewModelNonNull = true;
        }
        if (viewModelNonNull) {
          viewModel.setStatus(1500);
        }
        break;
      }
      case 2: {
        DebugRakutenStatusViewModel viewModel = mViewModel;
        boolean viewModelNonNull = false;
        if ((viewModel != null)) {
          viewModelNonNull = true;
        }
        if (viewModelNonNull) {
          viewModel.setStatus(200);
        }
        break;
      }
    }
  }
}
