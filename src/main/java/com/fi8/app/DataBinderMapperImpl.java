/*
 * Turns a layout resource id plus an inflated root view into the matching generated binding, and
 * translates between root tags, layout ids and variable names. getDataBinder first maps the
 * resource id to a private number from 1 to 8 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks
 * the root view's tag against the one string that layout accepts before constructing the binding.
 * getLayoutId runs the other way, from tag to resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup, whose entries mirror BR. The tag strings appear both in
 * getDataBinder and in InnerLayoutIdLookup, so adding or renaming a layout must change both.
 */
package com.fi8.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.databinding.ActivityAlarmBindingImpl;
import com.fi8.app.databinding.ActivityLoginBindingImpl;
import com.fi8.app.databinding.ActivityQuickJoinRequestAcceptCodeBindingImpl;
import com.fi8.app.databinding.ActivityQuickJoinRequestBindingImpl;
import com.fi8.app.databinding.ActivityRequestBindingImpl;
import com.fi8.app.databinding.FragmentResetPasswordBindingImpl;
import com.fi8.app.databinding.FragmentSignUpBindingImpl;
import com.fi8.app.databinding.FragmentWebviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Written as the data binding compiler would: maps each data-bound layout, by its root tag, to its
 * binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can mean "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYALARM = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYQUICKJOINREQUEST = 3;

  private static final int LAYOUT_ACTIVITYQUICKJOINREQUESTACCEPTCODE = 4;

  private static final int LAYOUT_ACTIVITYREQUEST = 5;

  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 6;

  private static final int LAYOUT_FRAGMENTSIGNUP = 7;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 8;

  /**
   * Keyed by R.layout id and valued by the private numbers above; sized for the eight data-bound
   * layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fi8.app.R.layout.activity_alarm, LAYOUT_ACTIVITYALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fi8.app.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fi8.app.R.layout.activity_quick_join_request, LAYOUT_ACTIVITYQUICKJOINREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fi8.app.R.layout.activity_quick_join_request_accept_code, LAYOUT_ACTIVITYQUICKJOINREQUESTACCEPTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fi8.app.R.layout.activity_request, LAYOUT_ACTIVITYREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fi8.app.R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fi8.app.R.layout.fragment_sign_up, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fi8.app.R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_webview yields 8, while a layout id from another module is
    // absent and yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 skips the switch and returns null, leaving the merged mapper to try the other
    // mappers it holds.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Once the layout id has matched, a missing tag is an error rather than a miss: it throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALARM: {
          // Each case accepts only the exact tag of its own layout, so a view tagged for a
          // different layout throws rather than receiving the wrong binding class.
          if ("layout/activity_alarm_0".equals(tag)) {
            return new ActivityAlarmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUICKJOINREQUEST: {
          if ("layout/activity_quick_join_request_0".equals(tag)) {
            return new ActivityQuickJoinRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quick_join_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUICKJOINREQUESTACCEPTCODE: {
          if ("layout/activity_quick_join_request_accept_code_0".equals(tag)) {
            return new ActivityQuickJoinRequestAcceptCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quick_join_request_accept_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUEST: {
          if ("layout/activity_request_0".equals(tag)) {
            return new ActivityRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETPASSWORD: {
          if ("layout/fragment_reset_password_0".equals(tag)) {
            return new FragmentResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if ("layout/fragment_sign_up_0".equals(tag)) {
            return new FragmentSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP; the switch covers all
    // eight numbers the lookup can return.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root, so none binds several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same as an unknown tag, so callers test one value for "no layout".
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_login_0" yields R.layout.activity_login; a tag from another
    // module's layout is absent and yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0 and 1, so callers get null for a variable
    // this module does not declare.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is the only dependency, so its bindings are also reachable through
    // the merged mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested class is initialised on first use, so this table is built only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag and built on the first getLayoutId
   * call; its keys must stay identical to the tags tested in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_alarm_0", com.fi8.app.R.layout.activity_alarm);
      sKeys.put("layout/activity_login_0", com.fi8.app.R.layout.activity_login);
      sKeys.put("layout/activity_quick_join_request_0", com.fi8.app.R.layout.activity_quick_join_request);
      sKeys.put("layout/activity_quick_join_request_accept_code_0", com.fi8.app.R.layout.activity_quick_join_request_accept_code);
      sKeys.put("layout/activity_request_0", com.fi8.app.R.layout.activity_request);
      sKeys.put("layout/fragment_reset_password_0", com.fi8.app.R.layout.fragment_reset_password);
      sKeys.put("layout/fragment_sign_up_0", com.fi8.app.R.layout.fragment_sign_up);
      sKeys.put("layout/fragment_webview_0", com.fi8.app.R.layout.fragment_webview);
    }
  }
}
