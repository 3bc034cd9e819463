/*
 * Binds the three payment-choice views of a PayView from the given source into its fields, and
 * clears them again in reset. ButterKnife.inject on a PayView runs inject.
 */
package com.calnotix.pinban.teacher.widget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;

public class PayView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calnotix.pinban.teacher.widget.PayView target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cbWechat'");
    target.cbWechat = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'cbAlipay'");
    target.cbAlipay = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rg_pay, "field 'rgPay'");
    target.rgPay = (RadioGroup) view;
  }

  /**
   * Nulls each bound field so the PayView no longer keeps references to its child views.
   */
  public static void reset(com.calnotix.pinban.teacher.widget.PayView target) {
    target.cbWechat = null;
    target.cbAlipay = null;
    target.rgPay = null;
  }
}
