/*
 * Declares the typed binding for a debug status screen: seven public view references filled in by
 * a generated subclass, a protected view-model slot, and inflate helpers. The inflate helpers go
 * through DataBindingUtil, so the concrete binding built for the layout is the one returned.
 */
package com.jalvator.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.jalvator.R;
import com.jalvator.viewmodel.DebugRakutenStatusViewModel;
import com.jalvator.widget.SolidTenantButton;

public abstract class FragmentDebugRakutenStatusBinding extends ViewDataBinding {
  public final Switch statusSwitch;

  public final RadioButton zeroDelayRadio;

  public final RadioButton delay1500Radio;

  public final RadioButton delay200Radio;

  public final RadioButton delay500Radio;

  public final RadioGroup delayRadioGroup;

  public final SolidTenantButton clearButton;

  protected DebugRakutenStatusViewModel mViewModel;

  /**
   * Receives views that the subclass has already located. The first three arguments go to
   * ViewDataBinding, where the local field count sizes its table of observed fields.
   */
  protected FragmentDebugRakutenStatusBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Switch statusSwitch, RadioButton zeroDelayRadio,
      RadioButton delay1500Radio, RadioButton delay200Radio, RadioButton delay500Radio,
      RadioGroup delayRadioGroup, SolidTenantButton clearButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusSwitch = statusSwitch;
    this.zeroDelayRadio = zeroDelayRadio;
    this.delay1500Radio = delay1500Radio;
    this.delay200Radio = delay200Radio;
    this.delay500Radio = delay500Radio;
    this.delayRadioGroup = delayRadioGroup;
    this.clearButton = clearButton;
  }

  /**
   * Implemented by the concrete binding, which stores the model, marks it dirty and schedules a
   * rebind.
   */
  public abstract void setViewModel(DebugRakutenStatusViewModel viewModel);

  public static FragmentDebugRakutenStatusBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component, so any binding adapters registered on
    // it apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDebugRakutenStatusBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // The cast holds because DataBindingUtil creates the class generated for this layout id.
    return (FragmentDebugRakutenStatusBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_debug_rakuten_status, root, attachToRoot, component);
  }
}
